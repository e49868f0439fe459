/*
 * Wraps Group.getMemberId as a Function over ContentValues, so callers that take a Function can
 * map rows through it; neither constructor keeps state.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final class ParticipantFromValuesFunction implements Function<ContentValues, Object> {
    public ParticipantFromValuesFunction() {
    }

    public ParticipantFromValuesFunction(int i) {
    }

    @Override
    public final Object apply(ContentValues it) {
        return Group.getMemberId(it);
    }
}
