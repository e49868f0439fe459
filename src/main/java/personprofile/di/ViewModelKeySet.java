/*
 * Dagger factory whose every path yields true: get, getValue and isEnabled all return it.
 * getInstance hands out one shared instance, created when KeySetHolder is first loaded.
 */
package personprofile.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ViewModelKeySet implements Factory {
    public static final class KeySetHolder {
        public static final ViewModelKeySet INSTANCE = new ViewModelKeySet(0);
    }

    public static ViewModelKeySet getInstance() {
        return KeySetHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return true;
    }

    public Boolean getValue() {
        return Boolean.TRUE;
    }

    @Override
    public Object get() {
        return true;
    }

    public ViewModelKeySet() {
    }

    /**
     * The int only distinguishes this constructor from the no-argument one and is ignored.
     */
    public ViewModelKeySet(int i) {
    }
}
