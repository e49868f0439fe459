/*
 * Sets ignoreUnknownKeys on a kotlinx JsonBuilder, so decoding skips unrecognised keys, then
 * returns Unit; the int constructor ignores its argument.
 */
package elrinia;

import kotlin.jvm.functions.Function1;

public final class AddressMapper implements Function1 {

    public AddressMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        ((kotlinx.serialization.json.JsonBuilder) obj).setIgnoreUnknownKeys(true);
        return kotlin.Unit.INSTANCE;
    }

    public AddressMapper(int i) {
    }
}
