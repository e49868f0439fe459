/*
 * Dagger factory for the HiltViewModelMap.KeySet-qualified flag: get and keySet both return TRUE.
 * getInstance returns a single instance that the nested holder builds lazily on first use.
 */
package ui.verify;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"})
@ScopeMetadata
public final class ViewModelKeySetSupplier implements Factory {

    public static final class Holder {
        public static final ViewModelKeySetSupplier INSTANCE = new ViewModelKeySetSupplier(0);
    }

    public ViewModelKeySetSupplier() {
    }

    public static ViewModelKeySetSupplier getInstance() {
        return Holder.INSTANCE;
    }

    public static boolean isEnabled() {
        return true;
    }

    public Boolean keySet() {
        return Boolean.TRUE;
    }

    @Override
    public Object get() {
        return Boolean.TRUE;
    }

    // Used by the holder; the int parameter carries nothing and exists only to give a distinct
    // signature.
    public ViewModelKeySetSupplier(int i) {
    }
}
