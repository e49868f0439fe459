package app.di2;

import com.dravenex.sl2_valritor.CTAppExtension;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point on the singleton component. ValritorAppBase casts the root component to this type to
 * inject the application.
 */
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = CTAppExtension.class
)
public interface ExtensionInjector {
  /**
   * Fills the application's injected fields, such as stringProvider.
   */
  void inject(CTAppExtension uncheckedApp);
}
