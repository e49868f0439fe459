/*
 * Keeps a capped table of event log rows in the SQLite database reached through the inherited
 * dbHelper, with one lazily created shared instance. Every method opens the database and closes it
 * in a finally block, so nothing stays open between calls. An insert counts the rows and trims a
 * batch before adding the new row, all in one transaction. Reads come back as ContentValues lists
 * built by CursorUtils.
 */
package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.DatabaseTable;
import app.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class EventLogStore extends SecureLineDb {
    public static final String TAG = "s";
    public static EventLogStore instance;
    public final int maxRecords = 1000;
    public final int trimBatchSize = 500;

    /**
     * Creates the instance on the first call; the method and the block both lock the class
     * monitor, so concurrent first calls still get one instance.
     */
    public static synchronized EventLogStore getInstance() {
        EventLogStore eventLogStore;
        synchronized (EventLogStore.class) {
            if (instance == null) {
                instance = new EventLogStore();
            }
            eventLogStore = instance;
        }
        return eventLogStore;
    }

    /**
     * Returns null, not an empty list, when the database cannot be opened or the query throws, so
     * callers must check for it.
     */
    @Deprecated
    public ArrayList<ContentValues> getAllEventLogs() {
        SQLiteDatabase sQLiteDatabase = dbHelper.openDatabase();
        if (sQLiteDatabase != null) {
            try {
                return CursorUtils.cursorToContentValuesList(sQLiteDatabase.rawQuery("SELECT * FROM " + DatabaseTable.TABLE_EVENT_LOGS.name(), (String[]) null));
            } catch (Exception e11) {
                LogHelper.logErrorWithException(TAG, null, "getAllEventLogs", e11);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Returns true only when at least one row was removed, so clearing an already empty table
     * commits but reports false; an exception rolls back through endTransaction and yields false.
     */
    public boolean deleteAllRecords() {
        SQLiteDatabase d11 = dbHelper.openDatabase();
        if (d11 != null) {
            boolean z11 = false;
            try {
                d11.beginTransaction();
                if (d11.compileStatement("DELETE FROM " + DatabaseTable.TABLE_EVENT_LOGS.name()).executeUpdateDelete() > 0) {
                    z11 = true;
                }
                d11.setTransactionSuccessful();
                return z11;
            } catch (Exception e11) {
                LogHelper.logErrorWithException(TAG, null, "deleteAllRecords", e11);
            } finally {
                d11.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * Never returns null: a missing database or a failed query gives an empty list. With ids 1 to
     * 10 and i11 = 3, the inner query picks 10, 9, 8 and the outer one yields 8, 9, 10.
     */
    @androidx.annotation.NonNull
    public List<ContentValues> getLatestLogs(int i11) {
        SQLiteDatabase d11 = dbHelper.openDatabase();
        if (d11 != null) {
            try {
                String name = DatabaseTable.TABLE_EVENT_LOGS.name();
                DatabaseTable.EventLogColumns eventLogColumns = DatabaseTable.EventLogColumns._id;
                // Takes the newest rows, then returns them oldest first.
                return CursorUtils.cursorToContentValuesList(d11.rawQuery("SELECT * FROM  (SELECT * FROM " + name + " ORDER BY " + eventLogColumns.name() + " DESC LIMIT " + i11 + ") AS tmp ORDER BY " + eventLogColumns.name() + " ASC ", (String[]) null));
            } catch (Exception e11) {
                LogHelper.logErrorWithException(TAG, null, "getTheLatestLogs", e11);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList();
    }

    /**
     * The count, trim and insert share one transaction that is marked successful only when insert
     * returns a positive row id, so a failed insert also rolls back the trim. When the database
     * cannot be opened the method returns true without writing.
     */
    @Deprecated
    public boolean insertLogInfo(String str, String str2) {
        SQLiteDatabase d11 = dbHelper.openDatabase();
        boolean z11 = true;
        if (d11 != null) {
            try {
                d11.beginTransaction();
                DatabaseTable databaseTable = DatabaseTable.TABLE_EVENT_LOGS;
                Cursor rawQuery = d11.rawQuery("SELECT COUNT(*) FROM " + databaseTable.name(), (String[]) null);
                // An empty cursor counts as zero rows.
                int i11 = rawQuery.moveToFirst() ? rawQuery.getInt(0) : 0;
                rawQuery.close();
                // Drops a batch of rows once the table grows past the limit.
                if (i11 > 1000) {
                    // The check uses the count before the new row: a table of 1001 rows loses 500
                    // and ends at 502 after the insert, while one of 1000 rows is not trimmed and
                    // reaches 1001.
                    String name = databaseTable.name();
                    DatabaseTable.EventLogColumns eventLogColumns = DatabaseTable.EventLogColumns._id;
                    d11.compileStatement("DELETE FROM " + name + " WHERE " + eventLogColumns.name() + " IN (SELECT " + eventLogColumns.name() + " FROM " + databaseTable.name() + " LIMIT " + 500 + ")").executeUpdateDelete();
                }
                ContentValues contentValues = new ContentValues();
                long currentTimeMillis = System.currentTimeMillis();
                contentValues.put(DatabaseTable.EventLogColumns.EVENT_TYPE.name(), str);
                contentValues.put(DatabaseTable.EventLogColumns.EVENT_DETAILS.name(), str2);
                // The event time is the wall-clock time in milliseconds when the row is written,
                // not a value passed by the caller.
                contentValues.put(DatabaseTable.EventLogColumns.EVENT_TIME.name(), Long.valueOf(currentTimeMillis));
                if (d11.insert(databaseTable.name(), (String) null, contentValues) <= 0) {
                    z11 = false;
                }
                if (z11) {
                    d11.setTransactionSuccessful();
                }
                return z11;
            } catch (Exception e11) {
                LogHelper.logErrorWithException(TAG, null, "insertLogInfo error", e11);
                return false;
            } finally {
                d11.endTransaction();
                dbHelper.closeDatabase();
            }
        } else {
            return true;
        }
    }

    public EventLogStore() throws NullPointerException {
    }
}
