package app.session;

import android.content.ContentValues;

import app.database.DatabaseHelper;
import app.log.LogHelper;
import androidx.annotation.Nullable;
import app.schema.DatabaseSchema;

import java.util.ArrayList;

/**
 * Generic Key Value pairs for storing data.
 */
@Deprecated
public class UserDataDao {

	//Logger TAG
	public String tag = getClass().getSimpleName();

	/**
	 * Created lazily on first call, without synchronization.
	 */
	public static UserDataDao instance;
	public static final String tableName = DatabaseSchema.TABLE_USER_DATA.name();
	public static UserDataDao getInstance() {
		if (instance == null) {
			instance = new UserDataDao();
		}
		return instance;
	}

	/**
	 * Generic function to add or update data of any key and value in Database.
	 *
	 * @param generalKey,   key is name of the key which need to add/update
	 * @param generalValue, value is value of the key which have to add/update
	 * @return success of the operation
	 */
	public boolean saveUserData(String generalKey, String generalValue) {
		// Upsert keyed on USER_DATA_KEY: an existing key has its value replaced, and a new key is
		// inserted with both columns.
		boolean writeSuccessful;
		try {
			DatabaseSchema.UserDataColumn userDataKey =
					DatabaseSchema.UserDataColumn.USER_DATA_KEY;
			String userDataGlobalId =
					userDataKey.name();
			ContentValues contentValues = new ContentValues();
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance();

			ArrayList<ContentValues> contentValuesArrayList =
					databaseHelper.queryByColumn(tableName, userDataGlobalId,
							generalKey);
			// The value goes in first. The key column is added only for the insert, since on
			// update it selects the row.
			contentValues.put(DatabaseSchema.UserDataColumn.USER_DATA_VALUE.name(), generalValue);
			if (contentValuesArrayList != null && contentValuesArrayList.size() > 0) {
				LogHelper.debugCategorized(tag, null, "User Data " +
						"with key " + generalKey +
						" already exist update them");
				writeSuccessful = databaseHelper.update(tableName, contentValues, userDataKey.name(),
						generalKey);
			} else {
				LogHelper.debugCategorized(tag, null, "User Data " +
						"with key " + generalKey +
						" does not exist, insert it ");
				contentValues.put(userDataKey.name(), generalKey);
				long writeToDBResponse = databaseHelper.insert(contentValues, tableName);
				// insert reports failure as -1, and any other row id counts as success.
				if (writeToDBResponse == -1) {
					writeSuccessful = false;
				} else {
					writeSuccessful = true;
				}
			}
		} catch (Exception e) {
			LogHelper.logErrorWithException(tag, null, "addOrUpdateKey", e);
			// Any exception, including one from the lookup, makes the result false.
			writeSuccessful = false;
		}
		return writeSuccessful;
	}

	/**
	 * Gets the Value against a key from Database.
	 *
	 * @param generalKey,  key is name of the key which need to read
	 */
	public @Nullable String getUserData(String generalKey) {
		// Returns null for an unknown key, a null query result, a stored null value or an
		// exception. Only the first matching row is read.
		try {
			String keyValue = null;
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
			ArrayList<ContentValues> contentValues =
					databaseHelper.queryByColumn(tableName,
							DatabaseSchema.UserDataColumn.USER_DATA_KEY.name(),
							generalKey);
			if (contentValues != null && contentValues.size() > 0) {
				keyValue = contentValues.get(0)
						.getAsString(DatabaseSchema.UserDataColumn.USER_DATA_VALUE.name());
			}
			return keyValue;
		} catch (Exception e) {
			LogHelper.logErrorWithException(tag, null, "readKeyValue", e);
		}
		return null;
	}
}
