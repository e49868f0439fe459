/*
 * A Dagger Factory for the Hilt view model key set entry that always supplies true; create hands
 * out one shared instance held in the nested Holder class, which the JVM initializes on first
 * access.
 */
package app.voicemail.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class HiltViewModelKeySetProvider implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return getBoolean();
    }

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
