/*
 * Ties the profile activity to its dependency-injection component through its lifecycle. The
 * constructor registers a context-available listener that calls injectActivity, and the injected
 * flag limits that to the first call. The component manager is created lazily under componentLock
 * and then serves generatedComponent. onMAMCreate fetches the component holder and fills its
 * extras when invalid, and onMAMDestroy clears them again.
 */
package app.profile2;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import managers.ComponentHolder;
import managers.ComponentManager;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import sim.calling.BaseProfileActivity;

public abstract class HiltProfileActivity extends BaseProfileActivity implements GeneratedComponentManagerHolder {
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public ComponentHolder hiltInjector;

    public HiltProfileActivity() {
        // Registered in the constructor so the listener is in place before any context becomes
        // available.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltProfileActivity.this.injectActivity();
            }
        });
    }

    private void initHiltComponent() {
        this.hiltInjector = this.componentManager().getComponentHolder();
        // Extras are set only when the holder reports itself invalid, so a holder that is still
        // valid keeps its existing extras.
        if (this.hiltInjector.isInvalid()) {
            this.hiltInjector.setExtras(this.getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final ComponentManager componentManager() {
        // Double-checked locking: the volatile field lets callers skip the lock once the manager
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    public void injectActivity() {
        // Setting the flag first means later context callbacks return without repeating the work.
        if (!injected) {
            injected = true;
            // Only the component and activity types are checked; nothing is injected here.
            ProfileActivityComponent component = (ProfileActivityComponent) generatedComponent();
            MyProfileActivity activity = (MyProfileActivity) this;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory with Hilt's activity factory so view models registered with
        // Hilt can be built for this activity.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Runs after the superclass create step so that the holder's extras come from this
        // activity's default creation extras.
        this.initHiltComponent();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // The null check covers a destroy that arrives before onMAMCreate has set the holder.
        if (this.hiltInjector != null) {
            this.hiltInjector.extras = null;
        }
    }
}
