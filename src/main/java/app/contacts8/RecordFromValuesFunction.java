/*
 * Exposes CallLogDao.toIdUniqueIdPair as a Function, letting ContentValues rows be mapped wherever
 * a Function is accepted; both constructors build identical objects.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final class RecordFromValuesFunction implements Function<ContentValues, Object> {
    public RecordFromValuesFunction() {
    }

    public RecordFromValuesFunction(int i) {
    }

    @Override
    public final Object apply(ContentValues it) {
        return CallLogDao.toIdUniqueIdPair(it);
    }
}
