/*
 * Adapts CallLogDao.getUniqueId as a raw Function that casts each input to ContentValues and
 * returns that call's result; neither constructor keeps state.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final /* synthetic */ class ContentValuesMapper2 implements Function {
    public ContentValuesMapper2() {
    }

    @Override
    public final Object apply(Object obj) {
        return CallLogDao.getUniqueId((ContentValues) obj);
    }

    public ContentValuesMapper2(int i) {
    }
}
