package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The core database as the account and domain stores use it: the CoreDatabaseStore operations
 * under the names those stores call.
 */
public class DatabaseHelper extends CoreDatabaseStore {
    private static DatabaseHelper helper;

    public static synchronized DatabaseHelper getInstance() {
        if (helper == null) {
            helper = new DatabaseHelper();
        }
        return helper;
    }

    /** True once CoreDatabaseStore.initialize has given the database a connection. */
    public boolean isReady() {
        return connectionManager != null;
    }

    /** Wipes the core tables (a different user signs in) and makes sure every one exists again. */
    public void reset() {
        SQLiteDatabase db = connectionManager != null ? connectionManager.acquire() : null;
        if (db != null) {
            try {
                createAllTables(db);
            } finally {
                connectionManager.release();
            }
            clearDatabase();
        }
    }

    /** Deletes the rows of the core tables. */
    public boolean clear() {
        return clearDatabase();
    }

    public long insert(ContentValues values, String tableName) {
        return insertRow(tableName, values);
    }

    public ArrayList<ContentValues> queryByColumn(String tableName, String columnName, String columnValue) {
        return queryByColumnValue(tableName, columnName, columnValue);
    }

    /** selection starts with a space, e.g. " WHERE MEMBER_ID=?". */
    public ArrayList<ContentValues> queryWhere(String tableName, String selection, String[] selectionArgs) {
        return queryWithSelection(tableName, selection, selectionArgs);
    }

    public ArrayList<ContentValues> readAll(String tableName) {
        return queryColumns(tableName, null);
    }

    public boolean update(String tableName, ContentValues values, String field, Object value) {
        return updateWhere(tableName, values, field, value);
    }

    /** The URLs stored in the core tables, for diagnostics. */
    public String getUrls() {
        return describeUrlsForMigration();
    }
}
