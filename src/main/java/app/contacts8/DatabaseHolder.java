package app.contacts8;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import app.database2.SecureLineDatabase;

/**
 * Holds one shared SQLiteDatabase, reference-counted by acquire and release. initialize must run
 * before getInstance, which throws otherwise.
 */
public class DatabaseHolder {
    public static DatabaseHolder instance;
    @SuppressLint("StaticFieldLeak")
    public static SecureLineDatabase databaseProvider;
    /**
     * Number of open acquisitions; the database is closed when it drops to 0.
     */
    public volatile int openCount;
    public SQLiteDatabase database;

    public static synchronized DatabaseHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseHolder.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Later calls are ignored, so the first provider is kept.
     */
    public static synchronized void initialize(SecureLineDatabase provider) {
        if (instance == null) {
            instance = new DatabaseHolder();
            databaseProvider = provider;
        }
    }

    public synchronized void release() {
        openCount--;
        if (openCount == 0) {
            // Closing database
            database.close();
        }
    }

    /**
     * Only the acquisition that raises the count from 0 to 1 opens the database. Each acquire
     * needs exactly one matching release.
     */
    public synchronized SQLiteDatabase acquire() {
        openCount++;
        if (openCount == 1) {
            // Opening new database
            database = databaseProvider.getWritableDatabase();
        }
        return database;
    }

    /** Same as acquire: opens the database on the first use and counts the user. */
    public SQLiteDatabase openDatabase() {
        return acquire();
    }

    /** Same as release: the database closes when its last user is done. */
    public void closeDatabase() {
        release();
    }

    public SQLiteDatabase getDatabase() {
        return acquire();
    }

    public void releaseDatabase() {
        release();
    }

    public void close() {
        release();
    }
}
