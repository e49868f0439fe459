package app.bridge;

import android.util.Pair;

import java.util.function.Function;

/**
 * Maps each pair through {@link ConfigUpdateHandler#getFirstKey}.
 */
public final class PairMapper implements
        Function {
    public PairMapper() {}

    @Override
    public final Object apply(Object arg0) {
        // This is a raw Pair cast. Any other argument type throws ClassCastException.
        return ConfigUpdateHandler.getFirstKey((Pair) arg0);
    }

    public PairMapper(int i) {}
}
