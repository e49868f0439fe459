/*
 * Casts each input to ContentValues and converts it with ContactDao.fromContentValues, returning
 * that result.
 */
package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

public final class ValuesToConverter implements Function {
    @Override
    public final Object apply(Object object) {
        return ContactDao.fromContentValues((ContentValues) object);
    }
}
