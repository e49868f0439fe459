/*
 * Converts a Pair of a Long and an Integer into a MessageStatusUpdate through
 * MessageStatusUpdate.fromPair.
 */
package app.navigation;

import android.util.Pair;

import app.message.MessageStatusUpdate;

import java.util.function.Function;

public final class PairFunction implements Function<Pair<Long, Integer>, MessageStatusUpdate> {
    @Override
    public final MessageStatusUpdate apply(Pair<Long, Integer> p) {
        return MessageStatusUpdate.fromPair(p);
    }
}
