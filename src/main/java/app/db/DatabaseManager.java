package app.db;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import db.DatabaseHelper;

public class DatabaseManager {
    public static DatabaseManager instance;

    @SuppressLint("StaticFieldLeak")
    public static DatabaseHelper helper;

    public volatile int openCount;

    public SQLiteDatabase database;

    /**
     * Throws IllegalStateException until initializeInstance has run.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    /**
     * Only the first call stores a helper; helpers passed in later calls are ignored.
     */
    public static synchronized void initializeInstance(DatabaseHelper dh) {
        if (instance == null) {
            instance = new DatabaseManager();
            helper = dh;
        }
    }

    // Closes the shared database once the last user has released it.
    public synchronized void releaseDatabase() {
        // Each openDatabase needs exactly one matching release. After two opens and one release,
        // the database stays open.
        openCount--;
        if (openCount == 0) {
            database.close();
        }
    }

    // Opens the shared database on first use and counts each user.
    public synchronized SQLiteDatabase openDatabase() {
        openCount++;
        if (openCount == 1) {
            database = helper.getWritableDatabase();
        }

        return database;
    }

    /** Same as releaseDatabase. */
    public void closeDatabase() {
        releaseDatabase();
    }

    /** The opened database (openDatabase); callers close it with closeDatabase. */
    public SQLiteDatabase getDatabaseInstance() {
        return openDatabase();
    }
}
