package messaging.newmessage;

import f20.e_2;
import f20.h_2;
import f20.w_2;
import f20.x_2;

@e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class HiltViewModelKeySet implements h_2 {

    public HiltViewModelKeySet() {}

    public HiltViewModelKeySet(int i) {}

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the class loader
     * guarantees a single instance.
     */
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
