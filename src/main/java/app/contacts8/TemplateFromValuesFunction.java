/*
 * Function that casts its input to ContentValues and returns
 * SecureContactDao.getMemberIdFromValues for it; the int constructor ignores its argument.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final class TemplateFromValuesFunction implements Function {
    public TemplateFromValuesFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return SecureContactDao.getMemberIdFromValues((ContentValues) obj);
    }

    public TemplateFromValuesFunction(int i) {
    }
}
