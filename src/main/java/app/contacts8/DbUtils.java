/*
 * Static forwarders to BaseDao's cursor readers and its positive-number test. Callers that hold
 * this name reach the same code. Nothing here keeps state or alters a result.
 */
package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/** The stores' cursor helpers under the name some of them use: BaseDao's. */
public final class DbUtils {
    /**
     * The private constructor stops instances; every member is static.
     */
    private DbUtils() {
    }

    public static ArrayList<ContentValues> cursorToContentValuesList(Cursor cursor) {
        return BaseDao.cursorToContentValuesList(cursor);
    }

    public static ContentValues cursorToSingleContentValues(@NonNull Cursor cursor) {
        return BaseDao.cursorToSingleContentValues(cursor);
    }

    /**
     * A column read as null can be passed straight in, and BaseDao.isPositive's own rule decides
     * the answer for it.
     */
    public static boolean isPositive(@Nullable Integer number) {
        return BaseDao.isPositive(number);
    }
}
