// Stand-in for Hilt's generated ApplicationContextModule_ProvideContextFactory: reads the @ApplicationContext Context from the module.
package dagger.hilt.android.internal.modules;

import android.content.Context;
import dagger.internal.Preconditions;

public final class ApplicationContextModule_ProvideContextFactory {
  private ApplicationContextModule_ProvideContextFactory() {
  }

  public static Context provideContext(ApplicationContextModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
