package app.format;

import t30.l_2;

public final class LongToStringF implements l_2 {
    public LongToStringF() {
    }

    @Override
    public final Object invoke(Object obj) {
        // Throws ClassCastException for any argument that is not a Long, and NullPointerException
        // on null.
        return String.valueOf(((Long) obj).longValue());
    }

    // The argument is unused.
    public LongToStringF(int i) {
    }
}
