/*
 * Base activity that builds a Hilt activity component manager on first use and runs injection
 * once, when the activity first gets a context. The constructor registers a context-available
 * listener, and that listener calls injectActivity, which reaches the component through
 * componentManager() and generatedComponent(). On create, the saved-state handle holder is fetched
 * and, if invalid, given the default view-model creation extras. On destroy, those extras are
 * cleared. View models are created through a Hilt factory that wraps the default one.
 */
package app.audio2;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice.ForwardCallActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  /**
   * volatile is required for the double-checked locking in componentManager() to publish a fully built manager.
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
  public dagger.hilt.android.internal.managers.SavedStateHandleHolder componentHolder;
  /**
   * Monitor for the double-checked locking in componentManager(); it guards only the creation of
   * the manager.
   */
  public final Object lock = new Object();
  /**
   * Set before the component lookup, so a later context callback skips injection.
   */
  public boolean injected = false;

  public HiltBaseActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private void initComponentHolder() {
    componentHolder = componentManager().getSavedStateHandleHolder();
    // The extras are only filled when the holder reports itself invalid; a valid holder keeps what
    // it already has.
    if (componentHolder.isInvalid()) {
      componentHolder.setExtras(this.getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    // The outer null check avoids taking the lock once the manager exists; the inner one, under
    // the lock, stops two threads from each building a manager.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  public void injectActivity() {
    if (!injected) {
      injected = true;
      ForwardCallActivityInjector injector = (ForwardCallActivityInjector) generatedComponent();
      // Nothing is injected here; only the component and activity types and a non-null component are checked.
      ForwardCallActivity activity = (ForwardCallActivity) this;
      injector.getClass();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so that Hilt can build view models bound in its view-model
    // component and fall back to the default factory for others.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  @androidx.annotation.CallSuper
  public void onMAMCreate(Bundle savedInstanceState) {
    super.onMAMCreate(savedInstanceState);
    // Runs after the superclass create step; if injection has not already built the component
    // manager, componentManager() builds it here.
    initComponentHolder();
  }

  @Override
  public void onMAMDestroy() {
    super.onMAMDestroy();
    // Null when destroyed before create finished; field extras is cleared so it no longer holds its
    // reference.
    if(componentHolder != null){
      componentHolder.extras = null;
    }
  }
}
