/*
 * Kotlin Function1 that casts its argument to Long and returns its decimal String, so 42L yields
 * "42".
 */
package app.format;

import kotlin.jvm.functions.Function1;

public final class LongToStringD implements Function1 {
    public LongToStringD() {
    }

    @Override
    public final Object invoke(Object obj) {
        return String.valueOf(((Long) obj).longValue());
    }

    // The argument is unused.
    public LongToStringD(int i) {
    }
}
