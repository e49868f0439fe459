/*
 * Hilt base activity for MyNumbersActivity that owns the activity component manager and performs
 * member injection. The constructor registers a context-available listener that calls
 * injectMembers, which reaches the component through generatedComponent and componentManager,
 * creating the manager on first use. On create the saved-state holder is taken from the same
 * manager and given default creation extras when invalid; on destroy those extras are dropped.
 * View models are built through Hilt's activity factory wrapping the inherited one.
 */
package app.mynumbers.di;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersActivity;

public abstract class MyNumbersBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  /**
   * Volatile so the double-checked creation in componentManager publishes a fully built manager to
   * other threads.
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
  public dagger.hilt.android.internal.managers.SavedStateHandleHolder viewModelHolder;

  public final Object componentLock = new Object();
  public boolean injected = false;

  public MyNumbersBaseActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectMembers();
          }
        });
  }

  @androidx.annotation.CallSuper
  @Override
  public void onMAMCreate(Bundle savedInstanceState) {
    super.onMAMCreate(savedInstanceState);
    initViewModelHolder();
  }

  private void initViewModelHolder() {
    viewModelHolder = componentManager().getSavedStateHandleHolder();
    // Default creation extras are set only when the holder reports itself invalid, leaving a valid
    // holder's extras untouched.
    if (viewModelHolder.isInvalid()) viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
  }

  @Override
  public void onMAMDestroy() {
    super.onMAMDestroy();
    // The holder is assigned only in initViewModelHolder, so it is still null if create never
    // reached that point.
    if (viewModelHolder != null) {
      viewModelHolder.extras = null;
    }
  }

  @Override
  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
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

  // Member injection runs only once per instance.
  public void injectMembers() {
    if (!injected) {
      injected = true;
      ((MyNumbersActivityInjector) generatedComponent()).inject((MyNumbersActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
