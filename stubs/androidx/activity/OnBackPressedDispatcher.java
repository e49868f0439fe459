// Stand-in for androidx.activity's OnBackPressedDispatcher: hands a back press to the latest enabled callback, else to the fallback.
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks sit in one list with the newest last, and onBackPressed scans it from the end.
 */
public final class OnBackPressedDispatcher {
    private final Runnable fallback;
    private final List<OnBackPressedCallback> callbacks = new ArrayList<>();

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public OnBackPressedDispatcher() {
        this(null);
    }

    public void addCallback(final OnBackPressedCallback callback) {
        callbacks.add(callback);
        callback.addRemover(() -> callbacks.remove(callback));
    }

    /** The callback takes part only while the owner is at least STARTED, and goes when it is destroyed. */
    public void addCallback(LifecycleOwner owner, final OnBackPressedCallback callback) {
        final Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        final LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                callbacks.remove(callback);
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                // Unlike androidx, which drops only this lifecycle registration, this runs every
                // one of the callback's removers, so it also leaves any other dispatcher.
                callback.remove();
            }
        };
        lifecycle.addObserver(observer);
        callback.addRemover(() -> {
            callbacks.remove(callback);
            lifecycle.removeObserver(observer);
        });
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback callback = callbacks.get(i);
            if (callback.isEnabled()) {
                callback.handleOnBackPressed();
                return;
            }
        }
        if (fallback != null) {
            fallback.run();
        }
    }
}
