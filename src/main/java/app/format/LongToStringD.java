package app.format;

import t30.l_2;

public final class LongToStringD implements l_2 {
    public LongToStringD() {
    }

    @Override
    public final Object invoke(Object obj) {
        // Throws ClassCastException unless obj is a Long, and NullPointerException on null.
        return String.valueOf(((Long) obj).longValue());
    }

    // The argument is unused.
    public LongToStringD(int i) {
    }
}
