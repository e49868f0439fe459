/*
 * Dagger factory that supplies the value true under the HiltViewModelMap.KeySet qualifier, boxed
 * to a Boolean by get().
 */
package app.search;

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

    /**
     * The nested holder class is loaded on the first call, so INSTANCE is created once, lazily,
     * under the class-loading rules.
     */
    public static KeySetProvider getInstance() {
        return KeySetProvider_java_InstanceHolder.INSTANCE;
    }

    public static boolean alwaysTrue() {
        return true;
    }

    public Boolean getBoolean(){
        return alwaysTrue();
    }

    @Override
    public Object get() {
        return getBoolean();
    }

    public KeySetProvider(int i) {
    }

    public static final class KeySetProvider_java_InstanceHolder {
        public static final KeySetProvider INSTANCE = new KeySetProvider(0);
    }
}
