/*
 * Opens the core SQLite database at schema version 3 and brings older files up to date. A new
 * database gets its tables from CoreDatabaseStore.createAllTables. An existing one runs the
 * MigrationSteps methods in version order, logs each result through MigrationLogger and reports
 * each failure through MigrationReport. Callers share one helper per process through getInstance.
 */
package dbmigration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.CoreDatabaseStore;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.schema.DatabaseSchema;

public class CoreDatabaseHelper extends SQLiteOpenHelper {

    @SuppressLint("StaticFieldLeak")
    public static CoreDatabaseHelper instance;

    public CoreDatabaseHelper(Context context) {
        super(context, DatabaseSchema.DATABASE_CORE.name(), DatabaseSchema.CURSOR_FACTORY, 3);
    }

    /**
     * Synchronized so that concurrent first calls build a single helper; it keeps the application
     * context, so the static field holds no Activity.
     */
    public static synchronized CoreDatabaseHelper getInstance(Context appContext) {
        if (null == instance)
            instance = new CoreDatabaseHelper(appContext.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CoreDatabaseStore.getInstance().createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.debugCategorized(CoreDatabaseHelper.class.getSimpleName(), null, "Database Upgrade initiated");

        boolean success = true;
        MigrationReport report = new MigrationReport("DB_CORE", oldVersion, newVersion);

        // A version-1 file runs step 2 and then step 3; a version-2 file runs step 3 only.
        if (oldVersion < 2) {
            success = MigrationSteps.migrateToVersion2(db, report);
            if (!success) {
                report.upgradeToVersion = 2;
                report.report();
            }
            MigrationLogger.logMigration("Migrated to version 2="
                    , success, CoreDatabaseHelper.class.getSimpleName(), LogCategory.Sync);
        }

        // Step 3 is skipped once step 2 has failed, so it never runs on top of a failed step 2.
        if (oldVersion < 3 && success) {
            success = success & MigrationSteps.migrateToVersion3(db, report);
            if (!success) {
                report.upgradeToVersion = 3;
                report.report();
            }
            MigrationLogger.logMigration("Migrated to version 3="
                    , success, CoreDatabaseHelper.class.getSimpleName(), null);
        }
    }
}
