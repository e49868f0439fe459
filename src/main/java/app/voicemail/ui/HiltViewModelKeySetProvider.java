package app.voicemail.ui;

import inject.GeneratedModule;
import inject.Provider;
import inject.QualifierKeys;
import inject.ScopedMarker;

/**
 * Supplies the key-set flag. The value is always true.
 */
@ScopedMarker
@QualifierKeys("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@GeneratedModule
public final class HiltViewModelKeySetProvider implements Provider<Boolean> {
    @Override
    public Boolean get() {
        return getBoolean();
    }

    /**
     * Always returns the one shared instance. The holder class creates it on first use, and class
     * initialization keeps this thread-safe.
     */
    public static HiltViewModelKeySetProvider create() {
        return Holder.INSTANCE;
    }

    public static boolean getBoolean() {
        return true;
    }

    public static final class Holder {
        public static final HiltViewModelKeySetProvider INSTANCE = new HiltViewModelKeySetProvider();
    }
}
