package elrinia;

import t30.l_2;

public final class PhoneMapper implements l_2 {

    public PhoneMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast without a check, so any other type throws ClassCastException.
        return BemsElriNiaId.Companion.configureJson((k50.g_2) obj);
    }

    public PhoneMapper(int i) {
    }
}
