/*
 * Supplies a Boolean that is always true for the Hilt view model key set, through a single shared
 * instance.
 */
package app.profile2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class KeySetProvider implements Factory<Boolean> {
    public static KeySetProvider getInstance() {
        // InstanceHolder is a nested class, so the instance is created when it is first accessed
        // here and reused afterwards.
        return KeySetProvider.InstanceHolder.instance;
    }

    public static boolean isEnabled() {
        return true;
    }

    public Boolean asBoolean() {
        return Boolean.TRUE;
    }

    @Override
    public Boolean get() {
        // Returns the same constant as asBoolean, so every provision of this key yields true.
        return Boolean.TRUE;
    }

    public static final class InstanceHolder {
        public static final KeySetProvider instance = new KeySetProvider();
    }
}
