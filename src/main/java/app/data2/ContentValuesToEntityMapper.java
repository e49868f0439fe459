/*
 * Function that turns one ContentValues row into an AttachedFile by passing the row to the
 * AttachedFile constructor. It keeps no state, and the int constructor ignores its argument.
 */
package app.data2;

import android.content.ContentValues;

import api.AttachedFile;

import java.util.function.Function;

public final class ContentValuesToEntityMapper implements Function<ContentValues, AttachedFile> {
    public ContentValuesToEntityMapper() {}

    @Override
    public final AttachedFile apply(ContentValues values) {
        final AttachedFile file = new AttachedFile(values);
        return file;
    }

    public ContentValuesToEntityMapper(int i) {}
}
