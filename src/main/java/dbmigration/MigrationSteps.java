/*
 * Holds the separate schema steps for the core database. Each step runs in its own transaction and
 * catches any exception. It then logs the exception, copies its message into the shared
 * MigrationReport and returns false, and the caller decides whether to continue.
 */
package dbmigration;

import android.database.sqlite.SQLiteDatabase;

import app.database.BaseDatabaseStore;
import app.log.LogHelper;
import app.schema.DatabaseSchema;

public class MigrationSteps {


  public static final String TAG = "d";

  public static boolean migrateToVersion2(SQLiteDatabase db, MigrationReport report) {
    // Column definition passed to addColumn: the SIP_PROTOCOL column name followed by the type
    // TEXT.
    String sqlDbRoutingAddColumn =
            DatabaseSchema.MemberAccountColumn.SIP_PROTOCOL.name() + " TEXT ";
    boolean success = true;

    db.beginTransaction();
    try {
      BaseDatabaseStore.addColumn(db, DatabaseSchema.TABLE_MEMBER_ACCOUNTS.name(), sqlDbRoutingAddColumn);
      db.setTransactionSuccessful();
    } catch (Exception ex) {
      success = false;
      LogHelper.errorCategorized(TAG, null, "Error updating DB to version 2: " + ex.getMessage());
      report.errorMessage = ex.getMessage();
    } finally {
      // Commits only if setTransactionSuccessful was reached; after an exception the column change
      // is rolled back.
      db.endTransaction();
    }
    return success;
  }

  public static boolean migrateToVersion3(SQLiteDatabase db, MigrationReport report) {
    LogHelper.debugCategorized(TAG, null, "Started updating Core DB to version 3");
    boolean success = true;
    db.beginTransaction();
    try {
      BaseDatabaseStore.createTable(db
              , DatabaseSchema.UserDataColumn.getColumnDefinitions()
              , DatabaseSchema.TABLE_USER_DATA.name());
      db.setTransactionSuccessful();
    } catch (Exception ex) {
      success = false;
      LogHelper.errorCategorized(TAG, null, "Error updating Core DB to version 3: " + ex.getMessage());
      report.errorMessage = ex.getMessage();
    } finally {
      // As in step 2, the table creation is rolled back on failure, and the end message is logged
      // in either case.
      db.endTransaction();
      LogHelper.debugCategorized(TAG, null, "Ended updating Core DB to version 3");
    }

    return success;
  }


}
