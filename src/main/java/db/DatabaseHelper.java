/*
 * SQLite open helper for the log database, named after the SECURE_LINE_LOGS constant and using the
 * version and cursor factory that DatabaseType supplies. Callers share a single lazily created
 * instance through getInstance. The tables are created by the log DAO when the database file is
 * first made.
 */
package db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.SecureLineLogDao;
import app.storage.DatabaseType;

public class DatabaseHelper extends SQLiteOpenHelper {

	@SuppressLint("StaticFieldLeak")
	public static DatabaseHelper instance;

	public DatabaseHelper(Context context) {
		super(context, DatabaseType.SECURE_LINE_LOGS.name(), DatabaseType.getCursorFactory(), DatabaseType.getVersion());
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context instead of the caller's, so the static field does not
			// hold on to an activity. The synchronized method ensures only one instance is created
			// across threads.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		SecureLineLogDao.getInstance().createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
