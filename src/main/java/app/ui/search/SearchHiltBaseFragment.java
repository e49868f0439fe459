/*
 * Base class for SearchConversationsFragment that ties a BaseFragment to Hilt, following the same
 * steps as HiltBaseFragment. Attaching wraps the host context in a FragmentContextWrapper once and
 * then runs injectIfNeeded(); the Activity overload first checks that the host activity hasn't
 * changed. The wrapper is what getContext() returns and what the layout inflater is cloned with. A
 * lazily created FragmentComponentManager supplies generatedComponent().
 */
package app.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.annotation.MainThread;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.conversations.SearchConversationsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import app.ui.fragment.BaseFragment;

public abstract class SearchHiltBaseFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    public ContextWrapper contextWrapper;
    public boolean disableContext;
    /**
     * Volatile pairs with the double-checked locking in componentManager(), so a reader outside
     * the lock never sees a half-built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock;
    /**
     * Guards injectIfNeeded() so its step runs at most once per fragment instance, across both
     * onAttach overloads.
     */
    public boolean injected;

    public SearchHiltBaseFragment() {
        disableContext = false;
        componentLock = new Object();
        injected = false;
    }

    @Override
    @androidx.annotation.CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    @androidx.annotation.CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes only when no wrapper exists yet or FragmentComponentManager.findActivity of the existing wrapper is this same
        // activity.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        // Placed after the state check so a rejected reattach neither builds a wrapper nor
        // injects.
        initContextWrapper();
        injectIfNeeded();
    }

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            // disableContext is fixed at wrapper creation and later decides whether getContext()
            // may return the wrapper while no host context exists.
            disableContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Called to inject the fragment if needed.
     */
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException when the component isn't a SearchFragmentInjector or this
            // object isn't a SearchConversationsFragment; injected is already true by then.
            SearchFragmentInjector injector = (SearchFragmentInjector) generatedComponent();
            SearchConversationsFragment fragment = (SearchConversationsFragment) this;
            // Only the casts and the null check of the injector are performed.
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The outer check avoids locking after first creation, and the inner check under
        // componentLock prevents two threads from creating separate managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // Returns null when there is no host context unless the flag disabled that; otherwise it
        // ensures the wrapper exists and returns it.
        if (super.getContext() == null && !disableContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here get a FragmentContextWrapper around the inflater, tying them to this
        // fragment rather than only to the activity.
        return inflater.cloneInContext(
                new dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so view models registered in the Hilt view-model map, such
        // as SearchConversationsViewModel, are built through Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
