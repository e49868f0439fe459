/*
 * Untyped Function adapter that casts each input to android.util.Pair and returns whatever
 * DocumentCache.createShareFile builds from that pair.
 */
package app.callrecord;

import android.util.Pair;

import java.util.function.Function;

public final class PairFirstMapper implements Function {
    public PairFirstMapper() {
    }

    @Override
    public final Object apply(Object input) {
        Pair pair = (Pair) input;
        return DocumentCache.createShareFile(pair);
    }

    public PairFirstMapper(int i) {
    }
}
