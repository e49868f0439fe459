/*
 * Base class for log DAOs that share one DatabaseManager. Subclasses supply a table name, and this
 * class creates and empties the two log tables defined in DatabaseType. In deleteAllLogs, the
 * openDatabase call is matched by a releaseDatabase in finally, so the manager's open count
 * returns to its earlier value.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.contacts8.BaseDao;
import app.log.LogHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.storage.DatabaseType;

import util.SqlFormat;

public abstract class BaseLogDao {
    public static final String LOG_TAG = "d";

    public DatabaseManager dbHelper;

    public BaseLogDao(DatabaseManager databaseManager) throws NullPointerException {
        this.dbHelper = databaseManager;
    }

    public static void createTable(SQLiteDatabase db, String columns, String tableName) {
        // Each table gets an autoincrement _id primary key in front of the given column SQL, and
        // IF NOT EXISTS makes repeated calls harmless.
        db.compileStatement(SqlFormat.concat("CREATE TABLE IF NOT EXISTS ", tableName, " (_id integer primary key autoincrement, ", columns, ");")).execute();
    }


    /**
     * Creates both log tables whatever getTableName returns, and deleteAllLogs empties the same
     * two tables.
     */
    public void createTables(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase, DatabaseType.CursorUtils.columns.toSql(), DatabaseType.TABLE_LOGS.name());
        createTable(sqLiteDatabase, DatabaseType.RecordCallback.columns.toSql(), DatabaseType.TABLE_EVENT_LOGS.name());
    }


    public abstract String getTableName();

    public boolean deleteAllLogs() {
        SQLiteDatabase sQLiteDatabase = dbHelper.openDatabase();
        try {
            // Both deletes share one transaction. If either throws, setTransactionSuccessful is
            // skipped, endTransaction rolls both back and the method returns false.
            sQLiteDatabase.beginTransaction();
            sQLiteDatabase.compileStatement("DELETE FROM " + DatabaseType.TABLE_LOGS.name()).executeUpdateDelete();
            sQLiteDatabase.compileStatement("DELETE FROM " + DatabaseType.TABLE_EVENT_LOGS.name()).executeUpdateDelete();
            sQLiteDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogHelper.logErrorWithException(LOG_TAG, null, "destroyDB error", e);
            return false;
        } finally {
            if (sQLiteDatabase != null) {
                sQLiteDatabase.endTransaction();
                dbHelper.releaseDatabase();
            }
        }
    }

    @NonNull
    public List<ContentValues> toContentValuesList(@NonNull Cursor cursor) {
        // Converting rows to ContentValues is delegated to BaseDao's static helpers.
        return BaseDao.cursorToContentValuesList(cursor);
    }

    @Nullable
    public ContentValues toContentValues(@NonNull Cursor cursor) {
        return BaseDao.cursorToSingleContentValues(cursor);
    }
}
