/*
 * Base fragment that connects a fragment to Hilt's fragment component. Each onAttach overload
 * calls super, wraps the host context once in a FragmentContextWrapper, then resolves the
 * component through a component manager that is built lazily under a lock. getContext and
 * onGetLayoutInflater return wrapped contexts, so lookups and inflated views see this fragment's
 * component. The default view model factory is also routed through Hilt.
 */
package app.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.fragment.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.annotation.MainThread;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class BaseHiltFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    /**
     * Copied from the context-fix flag when the wrapper is first built. When true, getContext
     * keeps returning the wrapper even after the host context has gone null.
     */
    public boolean hasHiltContext = false;
    /**
     * Guards only the creation of componentManager; reads of a manager that is already set skip
     * it.
     */
    public final Object componentLock = new Object();
    /**
     * Set before the component is resolved, so a repeat onAttach skips the lookup.
     */
    public boolean injected = false;
    /**
     * This is volatile because componentManager() checks it outside the lock. Without volatile, another thread
     * could see a half-built manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Built once and kept, so later attaches reuse it; this is why onAttach(Activity) checks that
     * it still points at the same activity.
     */
    public ContextWrapper contextWrapper;

    @Override
    @androidx.annotation.CallSuper
    public void onAttach(Context context) {
        // Super runs first so super.getContext() is non-null when the wrapper is built.
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    @androidx.annotation.CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment reattached to a different activity fails here rather than keeping a wrapper
        // around the old one.
        Preconditions.checkState(
                this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        ensureContextWrapper();
        injectIfNeeded();
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // Uses super.getContext() rather than getContext(), because getContext() calls back
            // into this method and would loop.
            this.contextWrapper = new dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            this.hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            // Second check inside the lock, so two threads that both saw null build only one
            // manager.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable hook; componentManager() calls it at most once per fragment.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }


    @Override
    public Context getContext() {
        // Example: after detach, super.getContext() is null. With the flag false this returns
        // null; with it true, the wrapper is returned.
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt view models are created from the component's map, and other classes fall back to
        // the superclass factory.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    public void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            // Only resolves the generated component; nothing is injected.
            FragmentInjector entryPoint = (FragmentInjector) this.generatedComponent();
            // This cast requires the concrete fragment to be a ConversationFragment; any other
            // subclass gets a ClassCastException on first attach.
            ConversationFragment fragment = (ConversationFragment) this;
            entryPoint.getClass();
        }

    }

    @Override
    public final Object generatedComponent() {
        // The first call creates the component manager through componentManager().
        return this.componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the inflater in a fresh FragmentContextWrapper, so views inflated
        // through it get a context tied to this fragment.
        return superInflater.cloneInContext(new dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper(superInflater, this));
    }
}
