package app.format;

import t30.l_2;

public final class LongToStringJ implements l_2 {
    public LongToStringJ() {
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Long argument throws ClassCastException; null throws NullPointerException.
        return String.valueOf(((Long) obj).longValue());
    }

    // The argument is unused.
    public LongToStringJ(int i) {
    }
}
