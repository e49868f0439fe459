/*
 * A Function that casts its input to ContentValues and returns ConfigStore.fromValues of it; the
 * int constructor ignores its argument.
 */
package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

public final class RecordMapper implements Function {
    public RecordMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ConfigStore.fromValues((ContentValues) obj);
    }

    public RecordMapper(int i) {
    }
}
