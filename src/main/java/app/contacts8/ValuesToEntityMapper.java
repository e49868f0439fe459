/*
 * Function that casts its input to ContentValues and returns SecureContactDao.describeSipUrl for
 * it; the int constructor ignores its argument.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final class ValuesToEntityMapper implements Function {
    public ValuesToEntityMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return SecureContactDao.describeSipUrl((ContentValues) obj);
    }

    public ValuesToEntityMapper(int i) {
    }
}
