/*
 * Base activity that performs dependency injection for the messaging templates screen. The
 * constructor registers a context listener; when the context arrives, the members are injected
 * once through the component from a lazily created ActivityComponentManager. On create, after the
 * superclass runs, the saved-state holder is taken from that manager and given view-model extras
 * when invalid; on destroy those extras are cleared. The view-model factory is wrapped so that
 * injected view models can be created.
 */
package app.templates;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.messaging_templates.MessagingTemplatesActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class MessagingTemplatesHiltActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder
{
  /**
   * Volatile so the double-checked lock in componentManager() publishes a fully built manager to
   * other threads.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  public SavedStateHandleHolder componentHolder;
  public boolean injected = false;

  public MessagingTemplatesHiltActivity() {
    // Registered in the constructor so that injection happens when the context attaches, before
    // onCreate code in the subclass runs.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectMembers();
      }
    });
  }

  private void initComponentManager() {
    this.componentHolder = componentManager().getSavedStateHandleHolder();
    // An invalid holder needs the default creation extras before view models can read saved state.
    if (this.componentHolder.isInvalid()) {
      this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unsynchronized check avoids the lock once the manager exists,
    // and the second check stops two threads from both creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void injectMembers() {
    // The flag prevents repeated context events from injecting twice; the cast requires that the
    // runtime class be a MessagingTemplatesActivity, or a ClassCastException is thrown.
    if (!injected) {
      injected = true;
      ((MessagingTemplatesInjector) generatedComponent()).injectActivity((MessagingTemplatesActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  @CallSuper
  public void onMAMCreate(Bundle bundle) {
    super.onMAMCreate(bundle);
    initComponentManager();
  }

  @Override
  public void onMAMDestroy() {
    super.onMAMDestroy();
    // componentHolder is set only in onMAMCreate, so it can still be null here.
    if (componentHolder != null) {
      componentHolder.extras = null;
    }
  }
}
