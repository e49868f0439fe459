/*
 * Seeds 6000 rows tagged upgrade-test into the legacy store's TABLE_LOGS, announces a package
 * replacement the way Android does, and idles the main looper so the receiver's version steps run.
 * It then counts the tagged rows in the log database through SecureLineLogDao, and the rows left
 * in the legacy store through LogDao.
 */
package com.dravenex.secureline.shim.android.broadcastreceivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.contacts8.LogDao;
import app.contacts8.SecureLineDb;
import app.db.SecureLineLogDao;

/**
 * The app upgrade, as Android announces it: MY_PACKAGE_REPLACED reaches the manifest's OnUpgradeBroadcastReceiver,
 * whose version steps move the logs of the legacy store into the log database.
 */
@RunWith(RobolectricTestRunner.class)
public class OnUpgradeJobTest {
    @Test
    public void legacyLogsBeyondTheCopiedOnesStayInTheLegacyStore() {
        Application context = RuntimeEnvironment.getApplication();
        SQLiteDatabase legacy = SecureLineDb.dbHelper.acquire();
        // All 6000 inserts run in one transaction; without it SQLite commits each insert on its
        // own.
        legacy.beginTransaction();
        // CREATED_TIME is the loop index, 0 to 5999, so the newest 5000 are rows 1000 to 5999 and
        // rows 0 to 999 are the ones expected to remain.
        for (int i = 0; i < 6000; i++) {
            ContentValues row = new ContentValues();
            row.put("CREATED_TIME", i);
            row.put("LEVEL", 0);
            row.put("SECTION", 0);
            row.put("TAG", "upgrade-test");
            row.put("LOG", "log " + i);
            legacy.insert("TABLE_LOGS", null, row);
        }
        legacy.setTransactionSuccessful();
        legacy.endTransaction();
        SecureLineDb.dbHelper.release();

        // setPackage restricts the broadcast to this app, the package that MY_PACKAGE_REPLACED
        // concerns.
        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.getPackageName()));
        // The receiver runs on Robolectric's main looper, which holds posted work until it is
        // idled; idling here lets the copy finish before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The newest 5000 were copied; the 1000 older ones were not, and stay in the legacy store.
        SQLiteDatabase logs = SecureLineLogDao.databaseManager.openDatabase();
        try (Cursor copied = logs.rawQuery("SELECT COUNT(*) FROM TABLE_LOGS WHERE TAG = ?", new String[]{"upgrade-test"})) {
            copied.moveToFirst();
            assertEquals(5000, copied.getInt(0));
        } finally {
            // Closed in finally, so the database manager is released even when the count assertion
            // fails.
            SecureLineLogDao.databaseManager.closeDatabase();
        }
        // getLogsSize returns an Integer, so the expected count is boxed to compare it as an
        // object.
        assertEquals(Integer.valueOf(1000), LogDao.getInstance().getLogsSize());
    }
}
