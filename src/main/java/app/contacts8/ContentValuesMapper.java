/*
 * Adapts RecordDao.fromContentValues to a raw Function; an input that is not ContentValues throws
 * ClassCastException.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final class ContentValuesMapper implements Function {

    public ContentValuesMapper() {}

    @Override
    public final Object apply(Object o) {
        return RecordDao.fromContentValues((ContentValues) o);
    }

    public ContentValuesMapper(int i) {}
}
