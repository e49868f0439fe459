package app.data2;

import android.content.ContentValues;

import api.AttachedFile;

import java.util.function.Function;

/**
 * Input must be ContentValues; anything else throws ClassCastException. The int constructor
 * ignores its argument.
 */
public final class ContentValuesToEntityMapper implements Function {
    public ContentValuesToEntityMapper() {}

    @Override
    public final Object apply(Object obj) {
        final ContentValues values = (ContentValues) obj;
        final AttachedFile file = new AttachedFile(values);
        return file;
    }

    public ContentValuesToEntityMapper(int i) {}
}
