package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Reading query results into ContentValues; the stores use it, and it uses BaseDao's readers.
 * Every method closes the cursor.
 */
public final class CursorUtils {
    private CursorUtils() {
    }

    /** Every row of the cursor; empty when it has none or cannot be read. */
    public static ArrayList<ContentValues> cursorToContentValuesList(Cursor cursor) {
        return BaseDao.cursorToContentValuesList(cursor);
    }

    public static ArrayList<ContentValues> toContentValuesList(Cursor cursor) {
        return BaseDao.cursorToContentValuesList(cursor);
    }

    /** The first row of the cursor; null when it has none or cannot be read. */
    public static ContentValues cursorToSingleContentValues(Cursor cursor) {
        return BaseDao.cursorToSingleContentValues(cursor);
    }
}
