package app.format;

import t30.l_2;

public final class LongToStringK implements l_2 {
    public LongToStringK() {
    }

    @Override
    public final Object invoke(Object obj) {
        // Requires a non-null Long; anything else throws.
        return String.valueOf(((Long) obj).longValue());
    }

    // The argument is unused.
    public LongToStringK(int i) {
    }
}
