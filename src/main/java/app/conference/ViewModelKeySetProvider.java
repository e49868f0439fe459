package app.conference;

import f20.e_2;
import f20.h_2;
import f20.w_2;
import f20.x_2;

@e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class ViewModelKeySetProvider implements h_2 {
    public ViewModelKeySetProvider() {
    }

    /**
     * The instance is created when InstanceHolder is first loaded, so every caller shares it.
     */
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
        // Autoboxes to Boolean.TRUE, the same value getValue() returns.
        return true;
    }

    public ViewModelKeySetProvider(int i) {
    }

    public static final class InstanceHolder {
        /**
         * Uses the int constructor; its argument is ignored.
         */
        public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider(0);
    }
}
