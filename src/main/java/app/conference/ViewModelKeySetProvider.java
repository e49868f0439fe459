/*
 * Dagger factory for the Hilt view model key-set flag, shared through one singleton. get, getValue
 * and isEnabled all yield true. The InstanceHolder class is loaded only when getInstance first
 * runs, which gives lazy, thread-safe creation without locking.
 */
package app.conference;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ViewModelKeySetProvider implements Factory {
    public ViewModelKeySetProvider() {
    }

    public static ViewModelKeySetProvider getInstance() {
        return InstanceHolder.INSTANCE;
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

    public ViewModelKeySetProvider(int i) {
    }

    public static final class InstanceHolder {
        /**
         * Created through the int constructor, which behaves the same as the no-argument one.
         */
        public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider(0);
    }
}
