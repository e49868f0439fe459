package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/** The stores' cursor helpers under the name some of them use: BaseDao's. */
public final class CursorMapper {
    private CursorMapper() {
    }

    public static ArrayList<ContentValues> cursorToContentValuesList(Cursor cursor) {
        return BaseDao.cursorToContentValuesList(cursor);
    }

    public static ContentValues cursorToSingleContentValues(@NonNull Cursor cursor) {
        return BaseDao.cursorToSingleContentValues(cursor);
    }
}
