/*
 * Dagger factory for the Hilt view-model key-set qualifier; get, getEnabled and isEnabled all
 * return true. getInstance returns one shared instance, which the nested holder class creates the
 * first time it is loaded. The int constructor builds the same object as the no-argument one.
 */
package messaging.newmessage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class HiltViewModelKeySet implements Factory {

    public HiltViewModelKeySet() {}

    public HiltViewModelKeySet(int i) {}

    public static final class HiltViewModelKeySetHolder {
        public static final HiltViewModelKeySet INSTANCE = new HiltViewModelKeySet(0);
    }

    public static HiltViewModelKeySet getInstance() {
        return HiltViewModelKeySetHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return true;
    }

    public Boolean getEnabled() {
        return Boolean.TRUE;
    }

    @Override
    public Object get() {
        return Boolean.TRUE;
    }
}
