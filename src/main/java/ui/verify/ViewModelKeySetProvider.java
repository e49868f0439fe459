/*
 * Dagger factory for a HiltViewModelMap.KeySet-qualified Boolean that always yields TRUE from both
 * get and keySet. One shared instance is created lazily by the nested holder class on the first
 * getInstance call.
 */
package ui.verify;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"})
@ScopeMetadata
public final class ViewModelKeySetProvider implements Factory {

    public static final class Holder {
        public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider(0);
    }

    public ViewModelKeySetProvider() {
    }

    public static ViewModelKeySetProvider getInstance() {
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

    // The int argument only tells this constructor apart from the public one; its value is
    // ignored.
    public ViewModelKeySetProvider(int i) {
    }
}
