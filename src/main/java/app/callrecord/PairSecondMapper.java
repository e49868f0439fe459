/*
 * Untyped Function adapter that casts each input to android.util.Pair and returns what
 * DocumentCache.getPairPath derives from that pair.
 */
package app.callrecord;

import android.util.Pair;

import java.util.function.Function;

public final class PairSecondMapper implements Function {
    public PairSecondMapper() {
    }

    @Override
    public final Object apply(Object input) {
        Pair pair = (Pair) input;
        return DocumentCache.getPairPath(pair);
    }

    public PairSecondMapper(int i) {
    }
}
