/*
 * Base activity that wires Hilt injection into the conference call profile screen. The constructor
 * registers a context-available listener that calls inject. inject casts the generated component
 * to ConferenceProfileInjector and passes this activity cast to ConferenceCallProfileActivity, so
 * the concrete activity must be that class. One lazily created component manager serves inject,
 * generatedComponent and initComponent. onMAMCreate runs initComponent, which seeds the
 * saved-state holder with default creation extras when it is invalid, and onMAMDestroy clears
 * those extras.
 */
package app.conference;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class ConferenceProfileBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder viewModelComponentHolder;

    public ConferenceProfileBaseActivity() {
        // Ensure injection occurs once the activity context is set.
        initContextListener();
    }

    public final void initContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check inside componentLock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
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

    public final void initComponent() {
        viewModelComponentHolder = componentManager().getSavedStateHandleHolder();
        // Only an invalid holder gets extras, so a holder that is already valid keeps the extras
        // it has.
        if (viewModelComponentHolder.isInvalid()) {
            viewModelComponentHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public void inject() {
        // The flag guards against injecting twice if the context listener fires more than once.
        if (!injected) {
            injected = true;
            ((ConferenceProfileInjector) generatedComponent()).injectActivity((ConferenceCallProfileActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory in Hilt's activity factory so Hilt-registered view models
        // can be built, with the superclass factory as the fallback.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @androidx.annotation.CallSuper
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Runs after super.onMAMCreate, so the component manager and default creation extras are
        // available when the holder is set up.
        initComponent();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // The holder is null if initComponent never ran, so the check avoids a
        // NullPointerException on destroy.
        if (viewModelComponentHolder != null) {
            viewModelComponentHolder.extras = null;
        }
    }
}
