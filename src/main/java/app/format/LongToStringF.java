/*
 * Kotlin Function1 that casts its argument to Long and returns it as decimal text, so -7L yields
 * "-7".
 */
package app.format;

import kotlin.jvm.functions.Function1;

public final class LongToStringF implements Function1 {
    public LongToStringF() {
    }

    @Override
    public final Object invoke(Object obj) {
        return String.valueOf(((Long) obj).longValue());
    }

    // The argument is unused.
    public LongToStringF(int i) {
    }
}
