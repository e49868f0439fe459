package elrinia;

import kotlin.jvm.functions.Function1;

public final class AddressMapper implements Function1 {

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
