/*
 * Function that casts its input to ContentValues and returns SecureContactDao.describeUrl for it;
 * the int constructor ignores its argument.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final class ValuesToSummaryMapper implements Function {
    public ValuesToSummaryMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return SecureContactDao.describeUrl((ContentValues) obj);
    }

    public ValuesToSummaryMapper(int i) {
    }
}
