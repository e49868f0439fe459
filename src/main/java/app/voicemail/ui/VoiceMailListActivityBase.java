/*
 * Base activity that wires Hilt injection into the voicemail list activity. The constructor
 * registers a context-available listener that runs inject once; inject casts the lazily built
 * component to VoiceMailListComponent and injects this object as a VoiceMailListActivity.
 * onMAMCreate then gets the ComponentHolder from the same ComponentManager and gives it the
 * default view model creation extras when it reports invalid, and onMAMDestroy clears those
 * extras. View models come from Hilt's activity factory wrapped around the default one.
 */
package app.voicemail.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.annotation.CallSuper;

import managers.ComponentHolder;
import managers.ComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class VoiceMailListActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked lock in componentManager() publishes a fully built manager to
     * other threads.
     */
    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public ComponentHolder injector;

    public VoiceMailListActivityBase() {
        // Registered in the constructor so injection runs as soon as the activity's context
        // becomes available.
        registerOnContextAvailable();
    }

    private void registerOnContextAvailable() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final ComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        injectMembers();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        if (injector != null) {
            injector.extras = null;
        }
    }

    private void injectMembers() {
        injector = componentManager().getHolder();
        if (injector.isInvalid()) {
            injector.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public void inject() {
        // The flag makes inject run once; a second context-available callback does nothing.
        if (!injected) {
            injected = true;
            VoiceMailListComponent component = ((VoiceMailListComponent) generatedComponent());
            // Assumes the concrete class is VoiceMailListActivity; any other subclass would throw
            // ClassCastException here.
            VoiceMailListActivity activity = (VoiceMailListActivity) this;
            component.inject(activity);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
