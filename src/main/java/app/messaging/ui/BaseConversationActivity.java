/*
 * Gives the conversation activity Hilt injection and Hilt-aware view models. The constructor
 * registers a listener so inject() runs once the activity has a context; inject() reaches the
 * component through componentManager(), which builds the manager lazily. On create, the
 * saved-state holder from that same manager gets default creation extras if it is invalid, and on
 * destroy those extras are dropped. The view-model factory wraps the superclass factory with
 * Hilt's activity factory.
 */
package app.messaging.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.BaseMessagingActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/** Hilt base for {@link CTConversationActivity}: owns the component manager and injects once a context is available. */
public abstract class BaseConversationActivity extends BaseMessagingActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * volatile plus componentLock gives double-checked locking in componentManager(). Without volatile, another
     * thread could see a partly built manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    /**
     * Private monitor for the one-time creation of componentManager, so no other code can contend
     * for the lock.
     */
    public final Object componentLock = new Object();
    /**
     * Guards inject() so repeated context-available callbacks inject only once. It is neither
     * volatile nor locked, so it relies on main-thread calls.
     */
    public boolean injected = false;
    /**
     * Null until onMAMCreate runs, which is why onMAMDestroy checks it before clearing extras.
     */
    public SavedStateHandleHolder viewModelComponent;


    public BaseConversationActivity() {
        super();
        // Registered in the constructor so the listener is in place before the activity receives
        // its context, which is when injection must happen.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initViewModelComponent() {
        this.viewModelComponent = componentManager().getSavedStateHandleHolder();
        // A valid holder already has its extras, so only an invalid one is given the default
        // creation extras.
        if (!this.viewModelComponent.isInvalid()) return;
        this.viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
    }


    public void inject() {
        if (!injected) {
            // Set before injecting, so a reentrant call is a no-op; if inject throws, the flag
            // stays set and no retry happens.
            injected = true;
            ActivityInjector injector = ((ActivityInjector) (generatedComponent()));
            // Only a CTConversationActivity subclass can pass this cast; any other subclass fails
            // here with ClassCastException.
            final CTConversationActivity ctConversationActivity = (CTConversationActivity) this;
            injector.inject(ctConversationActivity);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // The first call builds the component manager, so generatedComponent() can be used before
        // onMAMCreate.
        return componentManager().generatedComponent();
    }

    @Override
    @androidx.annotation.CallSuper
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Runs after the superclass create so getDefaultViewModelCreationExtras() is read from a
        // created activity.
        initViewModelComponent();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();

        if (this.viewModelComponent != null) {
            this.viewModelComponent.extras = null;
        }
    }


    @Override
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // The unlocked first check skips synchronization on every call once the manager exists.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * componentManager() calls this at most once per instance, under componentLock.
     */
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

}
