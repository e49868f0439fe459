package app.database;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import dbmigration.CoreDatabaseHelper;

/**
 * Shares one writable database between callers, counting open references.
 */
public class DatabaseConnectionManager
{
  @SuppressLint("StaticFieldLeak")
  public static CoreDatabaseHelper helper = null;
  public static DatabaseConnectionManager instance;
  /**
   * Changed only inside the synchronized acquire and release. Each acquire needs exactly one
   * matching release.
   */
  public volatile int openCount = 0;
  public SQLiteDatabase database;

  public static synchronized DatabaseConnectionManager getInstance()
  {
    if (instance == null)
    {
      throw new IllegalStateException(DatabaseConnectionManager.class.getSimpleName() + " is not initialized, call " +
          "initializeInstance(..) method first.");
    }
    return instance;
  }

  public static synchronized void initialize(CoreDatabaseHelper helper)
  {
    // Only the first helper is kept. Later calls leave the existing instance and helper unchanged.
    if (instance == null)
    {
      instance = new DatabaseConnectionManager();
      DatabaseConnectionManager.helper = helper;
    }
  }

  // Closes the database once the last holder has released it.
  public synchronized void release()
  {
    openCount--;
    if (openCount == 0)
    {
      database.close();
    }
  }

  // Opens the database for the first holder; later holders share it.
  public synchronized SQLiteDatabase acquire()
  {
    openCount++;
    if (openCount == 1)
    {
      // Runs again after the count returns to zero, reopening a database that release closed.
      database = helper.getWritableDatabase();
    }

    return database;
  }
}
