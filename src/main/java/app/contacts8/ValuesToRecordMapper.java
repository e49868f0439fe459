/*
 * Function that casts its input to ContentValues and returns
 * ConversationDao.getMembersWithUnreadUrgentMsgs for it; the int constructor ignores its argument.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final class ValuesToRecordMapper implements Function {
    public ValuesToRecordMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ConversationDao.getMembersWithUnreadUrgentMsgs((ContentValues) obj);
    }

    public ValuesToRecordMapper(int i) {
    }
}
