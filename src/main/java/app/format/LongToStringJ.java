/*
 * Kotlin Function1 that casts its argument to Long and returns its decimal String; a non-Long
 * argument throws ClassCastException.
 */
package app.format;

import kotlin.jvm.functions.Function1;

public final class LongToStringJ implements Function1 {
    public LongToStringJ() {
    }

    @Override
    public final Object invoke(Object obj) {
        return String.valueOf(((Long) obj).longValue());
    }

    // The argument is unused.
    public LongToStringJ(int i) {
    }
}
