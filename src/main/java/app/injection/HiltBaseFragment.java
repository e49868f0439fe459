/*
 * Base class for VCardDataSelectorBottomDialog that connects the bottom sheet to Hilt. On attach
 * it lets the superclass attach, wraps the host context in a FragmentContextWrapper once, then
 * runs injectIfNeeded(). getContext() and the layout inflater hand out that wrapper. A
 * FragmentComponentManager created lazily under a lock backs generatedComponent(), which
 * injectIfNeeded() casts to SettingsFragmentInjector.
 */
package app.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.annotation.MainThread;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import app.ui.fragment.BaseBottomSheetFragment;

public abstract class HiltBaseFragment extends BaseBottomSheetFragment implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked null check in componentManager() sees a fully published manager
     * once another thread has set it.
     */
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper componentContext;
    /**
     * Set before either cast in injectIfNeeded(), so a second onAttach never repeats the step,
     * even if the first attempt threw.
     */
    public boolean injected;
    public final Object componentLock;
    public boolean disableContext;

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
        dagger.hilt.internal.Preconditions.checkState(componentContext == null ||
                FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Kept after the state check so a rejected reattach neither builds a wrapper nor injects.
        initContextWrapper();
        injectIfNeeded();
    }

    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            SettingsFragmentInjector injector = (SettingsFragmentInjector) generatedComponent();
            // Both casts throw ClassCastException if the component isn't a
            // SettingsFragmentInjector or the subclass isn't VCardDataSelectorBottomDialog.
            VCardDataSelectorBottomDialog fragment = (VCardDataSelectorBottomDialog) this;
            // Only the casts and the null check of the injector are performed.
            injector.getClass();
        }
    }

    @Override
    public Context getContext() {
        // With no host context null is returned, unless the FragmentGetContextFix flag disabled
        // that behaviour; in that case the wrapper is returned anyway.
        if (super.getContext() == null && !disableContext) {
            return null;
        }
        initContextWrapper();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloning with a FragmentContextWrapper makes views inflated by this fragment see the
        // wrapped context rather than the bare activity.
        return inflater.cloneInContext(new dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    public final void initContextWrapper() {
        if (componentContext == null) {
            componentContext = new dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            // The flag is read only here, alongside the one-time wrapper creation, so it reflects
            // the context present at first attach.
            disableContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once set, and the inner one stops
        // two threads from both creating a manager.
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

    public HiltBaseFragment() {
        disableContext = false;
        componentLock = new Object();
        injected = false;
    }
}
