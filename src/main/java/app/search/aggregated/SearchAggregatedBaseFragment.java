/*
 * Gives a fragment Hilt dependency injection: it creates the fragment's component on first use,
 * wraps the host context so Hilt can find that component, and injects the fragment once when it is
 * attached. Both onAttach overloads run ensureContext and then inject, in that order. getContext,
 * the layout inflater and the view-model factory all hand out Hilt-aware versions, so views and
 * view models get their dependencies from the same component.
 */
package app.search.aggregated;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.hilt.aggregated.SearchAggregatedFragmentInjector;
import app.ui.fragment.BaseFragment;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.aggregated.SearchAggregatedFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Hilt base of SearchAggregatedFragment, in the shape of the other search fragments' bases: it owns the
 * fragment component, wraps the context, injects once through SearchAggregatedFragmentInjector and gives
 * ViewModelProvider the Hilt factory that makes SearchAggregatedViewModel.
 */
public abstract class SearchAggregatedBaseFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    public ContextWrapper contextWrapper;
    public boolean hasContext = false;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            // When Hilt's getContext fix is disabled, hasContext is true and getContext keeps
            // returning the wrapper even after the host context is gone.
            hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a second attach does not inject again. The cast
            // means only SearchAggregatedFragment may extend this class.
            injected = true;
            ((SearchAggregatedFragmentInjector) generatedComponent()).inject((SearchAggregatedFragment) this);
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking on a volatile field: the lock is taken only while the manager is
        // still missing, and the second check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment reattached to a different activity fails here, because its wrapper and
        // injected objects belong to the first activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasContext) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
