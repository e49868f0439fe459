/*
 * Function that casts its input to ContentValues and returns ConversationDao.getParticipantId for
 * it; the int constructor ignores its argument.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final class ValuesToItemMapper implements Function {
    public ValuesToItemMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ConversationDao.getParticipantId((ContentValues) obj);
    }

    public ValuesToItemMapper(int i) {
    }
}
