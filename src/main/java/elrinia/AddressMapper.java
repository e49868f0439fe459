package elrinia;

import t30.l_2;

public final class AddressMapper implements l_2 {

    public AddressMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast without a check, so any other type throws ClassCastException.
        return BemsElriNia.Companion.configureJson((k50.g_2) obj);
    }

    public AddressMapper(int i) {
    }
}
