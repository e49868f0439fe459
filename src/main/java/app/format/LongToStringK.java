/*
 * Kotlin Function1 that casts its argument to Long and returns its decimal String, so 0L yields
 * "0".
 */
package app.format;

import kotlin.jvm.functions.Function1;

public final class LongToStringK implements Function1 {
    public LongToStringK() {
    }

    @Override
    public final Object invoke(Object obj) {
        return String.valueOf(((Long) obj).longValue());
    }

    // The argument is unused.
    public LongToStringK(int i) {
    }
}
