/*
 * Base for NewMessageActivity that wires it to Hilt. The constructor registers a callback that
 * injects the activity once its context is available, using a component manager that
 * componentManager() builds lazily. onMAMCreate takes the SavedStateHandleHolder from that same
 * manager and supplies default creation extras when the holder is invalid; onMAMDestroy drops
 * those extras. The default ViewModel factory is wrapped by Hilt so view models come from the
 * activity's component.
 */
package messaging.newmessage;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class HiltNewMessageActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Declared volatile so that a thread which sees the field as non-null also sees a fully built
     * manager under the double-checked lock in componentManager().
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHolder;

    public HiltNewMessageActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltNewMessageActivity.this.injectActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        initSavedStateHolder();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // Releases any creation extras the holder still keeps once the activity is destroyed.
        SavedStateHandleHolder componentHolder = this.savedStateHolder;
        if (componentHolder != null) {
            componentHolder.extras = null;
        }
    }

    private void initSavedStateHolder() {
        SavedStateHandleHolder componentHolder = componentManager().getSavedStateHandleHolder();
        this.savedStateHolder = componentHolder;
        if (componentHolder.isInvalid()) {
            this.savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Checked again inside the lock so that two threads which both saw null still
                // create only one manager.
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!this.injected) {
            // The flag is set before inject runs, so a repeated callback does nothing. The cast
            // requires the runtime class to be NewMessageActivity.
            this.injected = true;
            ((NewMessageActivityComponent) generatedComponent()).inject((NewMessageActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
