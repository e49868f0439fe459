/*
 * Adapts CallLogDao.fromContentValues into a Function, so code that takes a Function can turn each
 * ContentValues row into an object.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final class MessageFromValuesFunction implements Function<ContentValues, Object> {
    public MessageFromValuesFunction() {
    }

    public MessageFromValuesFunction(int i) {
    }

    @Override
    public final Object apply(ContentValues it) {
        return CallLogDao.fromContentValues(it);
    }
}
