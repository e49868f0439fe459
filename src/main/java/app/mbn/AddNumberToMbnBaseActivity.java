/*
 * Gives AddNumberToMbnActivity its dependency-injection setup through Dagger Hilt. The constructor
 * registers a listener that calls inject once a context exists. inject asks the component of the
 * lazily built ActivityComponentManager to inject the activity, and does so a single time.
 * onMAMCreate then obtains the SavedStateHandleHolder from the same manager, and onMAMDestroy
 * clears its extras.
 */
package app.mbn;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.CallSuper;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.comfirm_number.AddNumberToMbnActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class AddNumberToMbnBaseActivity extends com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * Volatile, so the double-checked creation in componentManager publishes a fully built manager
     * to other threads.
     */
    public volatile ActivityComponentManager generatedComponentManager;

    public final Object componentLock = new Object();

    /**
     * Set before the injection call, so a repeat call does nothing, even one made during
     * injection.
     */
    public boolean injected = false;

    private void initComponentManager() {
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        // Extras are set only while the holder reports itself invalid, so a valid holder keeps
        // what it already has.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * The runtime object must be an AddNumberToMbnActivity, or the cast in the injection call
     * fails with ClassCastException.
     */
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((AddNumberToMbnInjector) generatedComponent()).injectActivity((AddNumberToMbnActivity) this);
        }
    }

    private void setupContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                AddNumberToMbnBaseActivity.this.inject();
            }
        });
    }

    public AddNumberToMbnBaseActivity() {
        setupContextListener();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.generatedComponentManager == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two managers.
            synchronized (this.componentLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = createComponentManager();
                }
            }
        }
        return this.generatedComponentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public SavedStateHandleHolder savedStateHandleHolder;

    @Override
    @CallSuper
    public void onMAMCreate(Bundle bundle) {
        super.onMAMCreate(bundle);
        initComponentManager();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            // Drops the extras reference on destroy; the null check covers an activity destroyed
            // before onMAMCreate assigned the holder.
            savedStateHandleHolder.extras = null;
        }
    }
}
