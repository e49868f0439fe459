/*
 * Lazily creates one ComponentManager per activity and uses its generated component to inject the
 * concrete SearchActivity once the activity's context becomes available. The constructor registers
 * that context callback. componentManager() builds the manager under double-checked locking. On
 * create, a holder is taken from the manager and given the default view-model creation extras if
 * it needs them, and on destroy those extras are cleared. The default view-model factory is
 * wrapped through Hilt's DefaultViewModelFactories.
 */
package app.search;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.CallSuper;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.search.SearchActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.Objects;

import managers.ComponentHolder;
import managers.ComponentManager;

public abstract class BaseSearchActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    public ComponentHolder componentHolder;
    /**
     * Volatile, so the unsynchronized first null check in componentManager() sees a fully built
     * manager published by another thread.
     */
    public volatile ComponentManager componentManager;

    public final Object lock = new Object();
    /**
     * Set before the injection work, so a second context-available callback returns without
     * injecting again.
     */
    public boolean injected = false;

    /**
     * Creates a new BaseSearchActivity. Also registers a {@link OnContextAvailableListener}
     * that runs {@link #injectSearchActivity()} when the context is available.
     */
    public BaseSearchActivity() {
        // Registered in the constructor, so the listener is in place before the activity's context
        // is attached and the callback fires.
        registerContextListener();
    }

    /** Registers a callback which runs the injection step when a context is ready */
    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectSearchActivity();
                    }
                });
    }

    private void initComponentHolder() {
        componentHolder = componentManager().newHolder();
        // Only a holder that reports needsInit receives the creation extras; an already
        // initialized holder is left as it is.
        if (componentHolder.needsInit()) {
            componentHolder.init(this.getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Returns a generated componentManager based on the override of {@link
     * #createComponentManager()}.
     */
    @Override
    public final ComponentManager componentManager() {
        if (componentManager == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating a manager.
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    /** Creates a new componentManager for this activity. */
    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    public void injectSearchActivity() {
        if (!injected) {
            injected = true;
            // Injects the activity's dependencies through the generated component.
            SearchActivityComponent component = (SearchActivityComponent) generatedComponent();
            // The runtime object must be a SearchActivity; any other subclass would throw
            // ClassCastException here.
            SearchActivity activity = (SearchActivity) this;
            Objects.requireNonNull(component);
            component.injectActivity(activity);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the fallback for Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Runs after super.onMAMCreate, so the base activity's own creation steps finish before
        // the holder is set up.
        initComponentHolder();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        if (componentHolder != null) {
            // Releases the holder's creation extras.
            componentHolder.extras = null;
        }
    }
}
