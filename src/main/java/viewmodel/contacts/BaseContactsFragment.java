/*
 * Hilt base for the contacts search fragment: it lazily builds one FragmentComponentManager, wraps
 * the host context so lookups see the fragment's component, and on first attach fetches that
 * component and casts itself. Both onAttach overloads run the same context setup and one-time
 * step, so getContext returns the wrapper only after attach. The layout inflater and the default
 * view-model factory are routed through the same component.
 */
package viewmodel.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.CallSuper;

import androidx.annotation.MainThread;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.contacts.SearchContactsFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.ui.fragment.BaseFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class BaseContactsFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    public boolean hasInjectedContext = false;
    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injectionDone = false;

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager is built, and
        // the inner one stops two racing threads from each creating a manager. The volatile field
        // makes the built manager visible to other threads.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }


    @CallSuper
    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        injectOnce();
    }
    @CallSuper
    @MainThread
    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper is built only once, so re-attaching to a different activity fails here
        // rather than keeping a wrapper tied to the old one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeContext();
        injectOnce();
    }

    private void initializeContext() {
        if (contextWrapper == null) {
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            hasInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectOnce() {
        if (injectionDone) {
           return;
        }
        // Set before the casts, so a failing cast is not retried on a later attach.
        injectionDone = true;
        // only the casts are done here; nothing is injected into the fragment
        SearchContactsFragmentComponent component = (SearchContactsFragmentComponent) generatedComponent();
        SearchContactsFragment fragment = (SearchContactsFragment) this;
    }


    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a context wrapper tied to the fragment, not the
        // bare host.
        return layoutInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(layoutInflater, this));
    }
    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // After detach the base context is null, so this returns null unless the flag was set at
        // attach. In that case the existing wrapper is returned unchanged.
        if (super.getContext() == null && !this.hasInjectedContext) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt view models of this fragment are built through the component; other classes fall
        // back to the default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
