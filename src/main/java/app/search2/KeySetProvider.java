/*
 * Factory for the HiltViewModelMap.KeySet qualifier whose get, like isEnabled and getEnabledFlag,
 * always yields true. getInstance returns one shared instance that is created when KeySetHolder is
 * first loaded.
 */
package app.search2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class KeySetProvider implements Factory {

    public KeySetProvider() {
    }

    @Override
    public Object get() {
        return Boolean.TRUE;
    }

    public static KeySetProvider getInstance() {
        return KeySetHolder.INSTANCE;
    }

    /**
     * The nested holder defers creating INSTANCE until getInstance first touches it; JVM class
     * initialization runs only once.
     */
    public static final class KeySetHolder {
        public static final KeySetProvider INSTANCE = new KeySetProvider(0);

    }

    public static boolean isEnabled() {
        return true;
    }

    public Boolean getEnabledFlag() {
        return Boolean.TRUE;
    }

    public KeySetProvider(int i) {
    }
}
