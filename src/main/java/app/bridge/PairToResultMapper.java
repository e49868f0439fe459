/*
 * Extracts the first element of an android.util.Pair and drops the second; a null argument throws
 * NullPointerException.
 */
package app.bridge;

import android.util.Pair;

import java.util.function.Function;

public final class PairToResultMapper implements Function {

    public PairToResultMapper() {}

    @Override
    public final Object apply(Object pair) {
        return ((Pair) pair).first;
    }

    public PairToResultMapper(int i) {}
}
