/*
 * Casts its argument to k50.g_2 and returns whatever BemsElriNiaId.Companion.configureJson returns
 * for it; the int argument is ignored.
 */
package elrinia;

import kotlin.jvm.functions.Function1;

public final class PhoneMapper implements Function1 {

    public PhoneMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return BemsElriNiaId.Companion.configureJson((k50.g_2) obj);
    }

    public PhoneMapper(int i) {
    }
}
