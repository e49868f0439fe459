/*
 * Stores one last-update time per member and module in TABLE_LAST_UPDATE, using the helper
 * inherited from DatabaseAccess through a lazily created shared instance. The read opens the
 * database, runs one parameterised query and closes the helper in a finally block. Both writes
 * return early when PrefsStore reports no logged-in user. Otherwise they run inside a transaction
 * that commits only if no exception was thrown. Errors are logged with LogHelper and never
 * rethrown, so callers see null or no change instead.
 */
package app.contacts8;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.PrefsStore;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;

public class LastUpdateStore extends DatabaseAccess {
    /**
     * Log tag passed to every LogHelper error call in this class.
     */
    public static final String TAG = "f0";

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static LastUpdateStore instance;

    public LastUpdateStore() throws NullPointerException {
    }

    /**
     * Synchronized on the class so concurrent first calls cannot create two instances.
     */
    public synchronized static LastUpdateStore getInstance() {
        if (instance == null) {
            instance = new LastUpdateStore();
        }

        return instance;
    }

    /**
     * Alias that returns the same shared instance as getInstance.
     */
    public static LastUpdateStore getInstance11() {
        return getInstance();
    }

    // Returns null if there is no entry for this member/module combination,
    // otherwise the stored last update time.
    public @Nullable
    Long getLastUpdateTime(long memberId, String moduleName) {
        SQLiteDatabase db = helper.openDatabase();
        if (db != null) {
            try {
                // memberId is concatenated as a number, while moduleName is bound through the ?
                // argument, so the module string needs no quoting.
                String query = "SELECT " + DatabaseTable.LastUpdateColumns.LAST_UPDATE.name() +
                    " FROM " + DatabaseTable.TABLE_LAST_UPDATE.name() +
                    " WHERE " + DatabaseTable.LastUpdateColumns.MEMBER_ID.name() + "=" + memberId +
                    " AND " + DatabaseTable.LastUpdateColumns.MODULE_NAME.name() + "=?";

                ContentValues cv = CursorUtils.cursorToSingleContentValues(db.rawQuery(query,
                    new String[]{moduleName}));

                // A row whose LAST_UPDATE was cleared by resetLastUpdateTimeForAllMembers still
                // contains the key, and getAsLong returns null for that stored null.
                if (cv != null && cv.containsKey(DatabaseTable.LastUpdateColumns.LAST_UPDATE.name())) {
                    return cv.getAsLong(DatabaseTable.LastUpdateColumns.LAST_UPDATE.name());
                }
            } catch (Exception e) {
                // Errors fall through to the final null return, so a failure looks the same to the
                // caller as a missing entry.
                LogHelper.logErrorWithException(TAG, null, "getLastUpdateTime", e);
            } finally {
                helper.close();
            }
        }

        return null;
    }

    // Clears the last update time of the given module for all members.
    @SuppressWarnings("WeakerAccess")
    public void resetLastUpdateTimeForAllMembers(String moduleName) {
        SQLiteDatabase db = helper.openDatabase();

        // With no logged-in user, nothing is written.
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return;
        }

        ContentValues cv = new ContentValues();
        // Rows are kept with SQL NULL instead of being deleted, so each member/module pair stays
        // in the table and getLastUpdateTime returns null for it.
        cv.putNull(DatabaseTable.LastUpdateColumns.LAST_UPDATE.name());
        String whereClause = DatabaseTable.LastUpdateColumns.MODULE_NAME.name() + "=?";

        if (db != null) {
            try {
                db.beginTransaction();
                // The where clause has no member filter, so every row with this module name is
                // cleared.
                db.update(
                    DatabaseTable.TABLE_LAST_UPDATE.name(),
                    cv,
                    whereClause,
                    new String[]{String.valueOf(moduleName)});

                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "resetLastUpdateTimeForAllMembers", e);
            } finally {
                // Without setTransactionSuccessful, endTransaction rolls back, so a failed update
                // leaves all rows unchanged.
                db.endTransaction();
                helper.close();
            }
        }
    }

    // Sets the last update time for a given member and module; if the member/module combination
    // does not exist, adds it.
    public void updateLastUpdateTime(long memberId, String moduleName, long epoch) {
        SQLiteDatabase db = helper.openDatabase();

        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(DatabaseTable.LastUpdateColumns.LAST_UPDATE.name(), epoch);
        // Both memberId and moduleName are bound as string arguments here, unlike the read query,
        // which inlines memberId.
        String whereClause = DatabaseTable.LastUpdateColumns.MEMBER_ID.name() + "=? AND " + DatabaseTable.LastUpdateColumns.MODULE_NAME.name() + "=?";
        if (db != null) {
            try {
                int result;

                db.beginTransaction();
                result = db.update(
                    DatabaseTable.TABLE_LAST_UPDATE.name(),
                    cv,
                    whereClause,
                    new String[]{String.valueOf(memberId), String.valueOf(moduleName)});
                // update returns the number of rows changed, and 0 means no row exists for this
                // pair. The same cv, now with both key columns added, is then inserted, which
                // gives an upsert in two steps inside one transaction.
                if (result <= 0) {
                    //record does not exists, insert it
                    cv.put(DatabaseTable.LastUpdateColumns.MEMBER_ID.name(), memberId);
                    cv.put(DatabaseTable.LastUpdateColumns.MODULE_NAME.name(), moduleName);

                    db.insert(
                        DatabaseTable.TABLE_LAST_UPDATE.name(), null, cv);
                }
                // Reached whether or not the insert worked, because SQLiteDatabase.insert reports
                // failure by returning -1 instead of throwing.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateLastUpdateTime", e);
            } finally {
                db.endTransaction();
                helper.close();
            }
        }
    }
}
