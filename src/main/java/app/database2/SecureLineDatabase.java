/*
 * Opens, creates and upgrades one SQLite database through Android's SQLiteOpenHelper, and shares
 * it across the app through a lazily built singleton whose helper getInstance builds from the
 * application context. A new database is built in one call to SecureLineDb's createAllTables. An
 * existing database at a lower stored version is brought to version 42 by onUpgrade, which runs
 * the DatabaseMigrations steps in ascending order, starting from the first version above the
 * stored one. Every step receives one shared MigrationReport, a failing step is reported with its
 * target version, and the chain stops at the first failure. The schema version passed to the
 * constructor and the last migration step must be kept in line with each other.
 */
package app.database2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.contacts8.SecureLineDb;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import dbmigration.MigrationLogger;
import dbmigration.MigrationReport;

/**
 * Secure line SQLite database helper
 */
public class SecureLineDatabase extends SQLiteOpenHelper {
    /**
     * The lint warning about a static Context holder is suppressed because getInstance builds the
     * stored helper from the application context, which lives as long as the process rather than
     * as long as an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static SecureLineDatabase instance;

    /**
     * This constructor is public, so callers may build extra helpers besides the shared one, and
     * each of them opens the same named file. SQLiteOpenHelper compares the fixed version 42 with
     * the version stored in the file to choose between onCreate, onUpgrade and onDowngrade, so
     * raising it needs a matching step at the end of onUpgrade.
     */
    public SecureLineDatabase(Context context) {
                        // The file name comes from name() of DatabaseTable.SECURE_LINE_DB, and
                        // DatabaseTable.CURSOR_FACTORY builds the cursors. The super constructor
                        // does not open the file, so onCreate or onUpgrade runs only on the first
                        // getReadableDatabase or getWritableDatabase call.
                        super(context, DatabaseTable.SECURE_LINE_DB.name(), DatabaseTable.CURSOR_FACTORY, 42);
    }

    /**
     * Synchronized so that two threads asking at once cannot each build a helper. The first call
     * fixes which Context backs the helper, and the argument of any later call is ignored.
     */
    public static synchronized SecureLineDatabase getInstance(Context context) {
        if (instance == null) {
            // Taking the application context keeps the stored helper from holding on to whichever
            // Activity or Service called first.
            instance = new SecureLineDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * This runs only when the file has no schema yet, and then in place of onUpgrade. So
     * createAllTables must build the full version 42 schema on its own, because none of the
     * migration steps run on a fresh install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        SecureLineDb.getInstance().createAllTables(db);
    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is below 42, and wraps it in a
     * transaction that also records newVersion once it returns. If a migration step throws, the
     * exception leaves this method, the transaction rolls back and the stored version stays as it
     * was. A step that returns false instead lets the method finish, so the file is recorded at 42
     * and the skipped steps are not offered again on the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logged once per upgrade, before any step, so the log shows the upgrade began even if the
        // first step throws.
        LogHelper.debugCategorized(SecureLineDatabase.class.getSimpleName(), null, "Database Upgrade initiated");
        // Every step receives this same object, so anything a step stores in it is still there
        // when report() is called after a later step fails.
        MigrationReport report = new MigrationReport("DB_UI", oldVersion, newVersion);
        // Starts true so that the first step the stored version needs is attempted without a prior
        // result, and each later step is gated on this flag.
        boolean migrationSuccess = true;
        // Step 2 is the only step not gated on migrationSuccess, since nothing runs before it, and
        // it applies only to a stored version of 1 or lower.
        if (oldVersion < 2) {
            migrationSuccess = DatabaseMigrations.migrateToVersion2(db, report);
            if (!migrationSuccess) {
                // The failing target version is written into the report before report() sends it,
                // so the report identifies which step failed.
                report.upgradeToVersion = 2;
                report.report();
            }
            // Logged whether the step passed or failed, with the result as the flag; a skipped
            // step leaves no log line.
            MigrationLogger.logMigration("Migrated to version 2=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
        }
        // From here on, a step runs only when the stored version is below its target and every
        // earlier step that ran succeeded. For oldVersion 2, the step-2 block is skipped,
        // migrationSuccess stays true, and the chain begins here with migrateToVersion3.
        if (oldVersion < 3) {
            // Every assignment to migrationSuccess sits inside a check like this one. So after the
            // first false it can never become true again, and all remaining steps are passed over.
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion3(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 3;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 3=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 4) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion4(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 4;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 4=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 5) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion5(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 5;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 5=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 6) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion6(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 6;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 6=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 7) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion7(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 7;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 7=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 8) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion8(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 8;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 8=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 9) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion9(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 9;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 9=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 10) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion10(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 10;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 10=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        // A database stored at version 10 passes over every block before this one on the version
        // test alone. So migrateToVersion11 is its first step, and it runs on the initial true
        // value of migrationSuccess.
        if (oldVersion < 11) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion11(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 11;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 11=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 12) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion12(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 12;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 12=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 13) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion13(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 13;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 13=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 14) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion14(db, report);
                // report() is reached at most once per upgrade, because a failing step clears the
                // flag that every later block checks.
                if (!migrationSuccess) {
                    report.upgradeToVersion = 14;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 14=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 15) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion15(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 15;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 15=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 16) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion16(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 16;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 16=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 17) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion17(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 17;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 17=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 18) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion18(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 18;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 18=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 19) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion19(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 19;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 19=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        // The blocks run in ascending order, and none is reached after an earlier failure. So each
        // step only ever sees a database that has passed every earlier step this run needed.
        if (oldVersion < 20) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion20(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 20;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 20=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 21) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion21(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 21;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 21=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 22) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion22(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 22;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 22=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 23) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion23(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 23;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 23=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 24) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion24(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 24;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 24=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 25) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion25(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 25;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 25=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 26) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion26(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 26;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 26=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 27) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion27(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 27;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 27=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 28) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion28(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 28;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 28=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 29) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion29(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 29;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 29=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 30) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion30(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 30;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 30=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 31) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion31(db, report);
                // Worked through for a stored version of 30: step 31 returns false,
                // upgradeToVersion is set to 31 and the report is sent. Blocks 32 to 42 then test
                // the false flag and skip, so neither their migrations nor their log lines run.
                if (!migrationSuccess) {
                    report.upgradeToVersion = 31;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 31=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 32) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion32(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 32;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 32=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 33) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion33(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 33;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 33=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 34) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion34(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 34;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 34=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 35) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion35(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 35;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 35=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 36) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion36(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 36;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 36=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 37) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion37(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 37;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 37=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 38) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion38(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 38;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 38=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 39) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion39(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 39;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 39=",migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        // For a stored version of 39, this is the first block entered, and only three steps run in
        // the whole method: 40, 41 and 42.
        if (oldVersion < 40) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion40(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 40;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 40=", migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        if (oldVersion < 41) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion41(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 41;
                    report.report();
                }
                MigrationLogger.logMigration("Migrated to version 41=", migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
        // The last step targets 42, the same version the constructor passes. A new schema version
        // needs both a matching constructor value and a new block after this one, written in the
        // same pattern.
        if (oldVersion < 42) {
            if (migrationSuccess) {
                migrationSuccess = DatabaseMigrations.migrateToVersion42(db, report);
                if (!migrationSuccess) {
                    report.upgradeToVersion = 42;
                    report.report();
                }
                // Nothing follows the chain, so the method ends normally whatever migrationSuccess
                // holds. newVersion is only used to build the report and never limits which steps
                // run.
                MigrationLogger.logMigration("Migrated to version 42=", migrationSuccess, SecureLineDatabase.class.getSimpleName(), null);
            }
        }
    }
}
