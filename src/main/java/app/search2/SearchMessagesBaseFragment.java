/*
 * Adds Hilt fragment injection to SearchMessagesFragment. Both onAttach overloads wrap the host
 * context in a FragmentContextWrapper and then inject once, using a component manager built lazily
 * under componentLock. getContext and onGetLayoutInflater hand out wrapped contexts, so views and
 * lookups reach the fragment's component. onAttach(Activity) rejects a second attach to a
 * different activity.
 */
package app.search2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import app.ui.fragment.BaseFragment;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.messages.SearchMessagesFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class SearchMessagesBaseFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    public volatile FragmentComponentManager generatedComponentManager;
    public boolean hasContext = false;

    /**
     * Builds the wrapper only once; hasContext records the FragmentGetContextFix flag, read from
     * the host context at that moment.
     */
    private void ensureContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            this.hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!this.injected) {
            // Set before the call, so a later onAttach does nothing; the cast requires the runtime
            // object to be a SearchMessagesFragment.
            this.injected = true;
            ((SearchMessagesInjector) generatedComponent()).injectFragment((SearchMessagesFragment) this);
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (this.generatedComponentManager == null) {
            synchronized (this.componentLock) {
                // Re-checked under the lock, so concurrent first callers share one manager.
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = createComponent();
                }
            }
        }
        return this.generatedComponentManager;
    }

    public FragmentComponentManager createComponent() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // Returns null only when the base fragment has no context and the flag from ensureContext
        // is unset; otherwise callers get the wrapper, not the raw context.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        ensureContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public ContextWrapper contextWrapper;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public boolean injected = false;

    public final Object componentLock = new Object();

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Passes on the first attach, when there is no wrapper yet, or on a re-attach to the same
        // activity; a different activity fails the check with the given message.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater carries the fragment wrapper, so views it inflates see this
        // fragment's context.
        return onGetLayoutInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(onGetLayoutInflater, this));
    }
}
