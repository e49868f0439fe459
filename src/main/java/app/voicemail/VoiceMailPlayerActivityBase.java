/*
 * Gives the voicemail player screen its Hilt component: a component manager built once on first
 * use, a single injection of the screen into that component, and a holder that keeps view-model
 * creation extras from onMAMCreate until onMAMDestroy.
 */
package app.voicemail;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.CallSuper;

import app.hilt.aggregated.VoiceMailRecordPlayerActivityInjector;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player.VoiceMailRecordPlayerActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import managers.ComponentHolder;
import managers.ComponentManager;

/**
 * Hilt base of the voicemail player screen: holds the activity's component and injects the
 * activity once a context is available.
 */
public abstract class VoiceMailPlayerActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile, so a thread that sees it non-null also sees the fully built manager made under
     * componentLock.
     */
    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Set before the injection runs, so a second context-available event does not inject again.
     */
    public boolean injected = false;

    public ComponentHolder injector;

    public VoiceMailPlayerActivityBase() {
        // Injection runs as soon as a context is available, before subclass code uses the fields.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final ComponentManager componentManager() {
        // Double-checked: the unlocked read skips the lock once the manager exists, and the read
        // under the lock stops two threads from each making one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Runs after super.onMAMCreate; a holder that reports itself invalid takes this activity's
        // default creation extras.
        injector = componentManager().getHolder();
        if (injector.isInvalid()) {
            injector.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        if (injector != null) {
            // Null when onMAMCreate never ran; otherwise the holder drops the extras it was given
            // for this screen.
            injector.extras = null;
        }
    }

    /**
     * The casts hold only when the concrete class is VoiceMailRecordPlayerActivity and its
     * component implements VoiceMailRecordPlayerActivityInjector; otherwise a ClassCastException
     * is thrown.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((VoiceMailRecordPlayerActivityInjector) generatedComponent())
                    .inject((VoiceMailRecordPlayerActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt view models are built by injection; others fall back to the default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
