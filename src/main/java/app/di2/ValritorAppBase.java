/*
 * Owns the Hilt root component and injects the application once. The component manager builds
 * DaggerAppComponent from the application context when it is first requested. injectOnce then
 * casts that component to ExtensionInjector and this object to CTAppExtension, so the concrete
 * subclass must be a CTAppExtension or the cast throws.
 */
package app.di2;

import androidx.annotation.CallSuper;

import app.base.BaseApplication;

import com.dravenex.sl2_valritor.CTAppExtension;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class ValritorAppBase extends BaseApplication implements GeneratedComponentManagerHolder {
  public boolean injected = false;

  public final ApplicationComponentManager injector = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
          .applicationContextModule(new ApplicationContextModule(ValritorAppBase.this)).build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return injector;
  }

  public void injectOnce() {
    if (!injected) {
      injected = true;
      ((ExtensionInjector) injector.generatedComponent()).inject((CTAppExtension) this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return injector.generatedComponent();
  }

  @CallSuper
  @Override
  public void onMAMCreate() {
    // Injection runs before super.onMAMCreate, so injected fields are already set when the base
    // class's creation logic runs.
    injectOnce();
    super.onMAMCreate();
  }
}
