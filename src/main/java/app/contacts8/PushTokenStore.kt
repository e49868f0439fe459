package app.contacts8

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.log.LogHelper
import app.model3.PushTokenDetails

/**
 * This class is used to manage push token storage in the database
 * */
object PushTokenStore : SecureLineDb() {

    private val TAG = javaClass.simpleName

    /**
     * A query error is reported as not existing, which makes addOrUpdatePushToken insert.
     */
    private fun isPushTokenExisting(db: SQLiteDatabase, deviceId: MemberId): Boolean {
        var result = false
        var cursor: Cursor? = null

        try {

            val query = "SELECT _id FROM TABLE_PUSH_TOKEN WHERE DEVICE_ID=?"
            cursor = db.rawQuery(query, Array(1, { _ -> deviceId.toString() }))

            if (cursor.count > 0) {
                result = true
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "isExist", e)
        } finally {
            // Errors on close are swallowed so they cannot replace the result.
            try {
                cursor?.close()
            } catch (e: Exception) {

            }
        }

        return result
    }

    /**
     * This function inserts the [pushTokenDetails] if it doesn't exist already
     * or updates the [pushTokenDetails] if a push token record with the same device id already exists
     * */
    fun addOrUpdatePushToken(pushTokenDetails: PushTokenDetails): Boolean {
        var result = false

        val db = dbHelper.openDatabase()
        if (db != null) {
            try {
                db.beginTransaction()

                // The existence check and the write share one transaction, so together they act as
                // an upsert keyed on DEVICE_ID.
                result = when {
                    isPushTokenExisting(db, pushTokenDetails.deviceId) -> updatePushToken(db, pushTokenDetails)
                    else -> insertPushToken(db, pushTokenDetails)
                }

                // Commits even when the insert or update returned false. Only an exception rolls
                // back.
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdatePushToken", e)
            } finally {
                db.endTransaction()
                dbHelper.closeDatabase()
            }
        }

        return result
    }

    /**
     * This function deletes the push token record with [deviceId]
     * */
    fun deletePushToken(deviceId: MemberId): Boolean {
        // True only when at least one row was deleted. The finally block still closes the database
        // after the early return.
        val db = dbHelper.openDatabase()
        if (db != null) {
            try {
                val numberOfRowsEffected = db.delete("TABLE_PUSH_TOKEN", "DEVICE_ID=?", Array(1, { _ -> deviceId.toString() }))
                return numberOfRowsEffected > 0
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "deletePushToken", e)
            } finally {
                dbHelper.closeDatabase()
            }
        }

        return false
    }

    /**
     * This function gets all the push tokens from the database
     * */
    fun getPushTokens(): MutableList<ContentValues> {
        // Empty list, never null, when the database cannot be opened or the query fails.
        var pushTokens = mutableListOf<ContentValues>()
        val db = dbHelper.openDatabase()

        if (db != null) {
            try {
                val query = "SELECT * FROM TABLE_PUSH_TOKEN"

                val cursor = db.rawQuery(query, null)

                pushTokens = BaseDao.cursorToContentValuesList(cursor)
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "getPushTokens", e)
            } finally {
                dbHelper.closeDatabase()
            }
        }

        return pushTokens
    }

    /**
     * This function inserts the [pushTokenDetails] into the database.
     * Call [isPushTokenExisting] first if you want to post the insert
     * */
    private fun insertPushToken(db: SQLiteDatabase, pushTokenDetails: PushTokenDetails): Boolean {
        return try {
            // insert returns -1 on failure, so only a positive row id counts as added.
            val rowId = db.insert("TABLE_PUSH_TOKEN", null, pushTokenDetails.toContentValues())
            (rowId > 0)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "insert PushToken", e)
            false
        }
    }

    /**
     * This function checks whether the push token record with [deviceId] exists or not
     * */
    fun isPushTokenDetailsExists(deviceId: MemberId): Boolean {
        // Opens and closes its own connection. Errors and an unopened database both report false.
        val db = dbHelper.openDatabase()
        if (db != null) {
            try {
                return isPushTokenExisting(db, deviceId)
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "isPushTokenDetailsExists", e)
            } finally {
                dbHelper.closeDatabase()
            }
        }

        return false
    }

    /**
     * Maps the push token details to the columns of the push token table
     * */
    private fun PushTokenDetails.toContentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("DEVICE_ID", deviceId)
        contentValues.put("PUSH_TOKEN", pushToken)
        // Stored as an integer: true becomes 1, while false or null becomes 0.
        contentValues.put("IS_REGISTERED", isRegistered.booleanToInt())
        return contentValues
    }

    /**
     * This function updates the [pushTokenDetails] in the database
     * */
    private fun updatePushToken(db: SQLiteDatabase, pushTokenDetails: PushTokenDetails): Boolean {
        return try {
            // Every column is rewritten, including DEVICE_ID with its unchanged value.
            val numberOfRowsEffected = db.update("TABLE_PUSH_TOKEN", pushTokenDetails.toContentValues(),
                    "DEVICE_ID=?", Array(1, { _ -> pushTokenDetails.deviceId.toString() }))
            (numberOfRowsEffected > 0)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "update PushToken", e)
            false
        }
    }
}
