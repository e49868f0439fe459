/*
 * Gives a fragment Hilt's context wrapper and component manager and injects it as the messaging
 * template list fragment when it is attached. On attach, initContext builds a
 * FragmentContextWrapper around the base context once, then inject casts the lazily created
 * component to ListComponent and injects this, which requires this object to be a
 * ListMessagingTemplatesFragment. getContext and onGetLayoutInflater hand out the wrapper, so
 * inflated views and lookups resolve through the fragment's component. The default ViewModel
 * factory is routed through Hilt's fragment factory, and the component manager is created once and
 * then shared.
 */
package app.messaging.template;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.ui.fragment.BaseFragment;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.list.ListMessagingTemplatesFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class HiltBaseFragment extends BaseFragment implements GeneratedComponentManagerHolder {

    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;

    public boolean contextCreated = false;
    public final Object lock = new Object();

    public boolean injected = false;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A repeat attach passes only when the existing wrapper's activity is this same activity;
        // a different activity fails the state check, since the wrapper and component stay bound
        // to the first one.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    /**
     * Creates the fragment context wrapper once, on first use.
     */
    private void initContext() {
        if (contextWrapper == null) {
            // Uses super.getContext() because this class's own getContext returns the wrapper and
            // would call back into initContext.
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets other threads see a fully built manager
        // without taking the lock.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponent();
                }
            }
        }

        return componentManager;
    }

    /**
     * Creates the component manager for this fragment.
     */
    public FragmentComponentManager createComponent() {
        return new FragmentComponentManager(this);
    }
    @Override
    public Context getContext() {
        // Returns null only when the base context is gone and contextCreated is false; with the
        // flag true, the wrapper is still returned after detach.
        if (super.getContext() == null && !contextCreated) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            // Set before injecting, so a second onAttach does not inject again.
            injected = true;


            ((ListComponent) generatedComponent()).inject((ListMessagingTemplatesFragment) this);

        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's context means views inflated here see the fragment's component
        // through their context.
        return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }
}
