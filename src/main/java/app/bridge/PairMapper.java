package app.bridge;

import android.util.Pair;

import java.util.function.Function;

/**
 * Maps each pair to its first element.
 */
public final class PairMapper implements
        Function {
    public PairMapper() {}

    @Override
    public final Object apply(Object arg0) {
        // This is a raw Pair cast. Any other argument type throws ClassCastException.
        return ((Pair) arg0).first;
    }

    public PairMapper(int i) {}
}
