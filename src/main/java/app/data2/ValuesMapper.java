/*
 * A Function that casts its input to ContentValues and returns ConversationService.subjectOf of
 * it; the int constructor ignores its argument.
 */
package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

public final class ValuesMapper implements Function {
    public ValuesMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ConversationService.subjectOf((ContentValues) obj);
    }

    public ValuesMapper(int i) {
    }
}
