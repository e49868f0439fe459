package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/** The stores' cursor helpers under the name some of them use: BaseDao's. */
public final class QueryUtils {
    private QueryUtils() {
    }

    public static ArrayList<ContentValues> cursorToContentValuesList(Cursor cursor) {
        return BaseDao.cursorToContentValuesList(cursor);
    }

    public static ContentValues cursorToSingleContentValues(@NonNull Cursor cursor) {
        return BaseDao.cursorToSingleContentValues(cursor);
    }

    /** The LIKE clause matching text anywhere, with the text as an escaped literal. */
    @Nullable
    public static String mapTokenToQueryString(@NonNull String token) {
        return BaseDao.buildLikeClause(token);
    }
}
