/*
 * Stores provisioned channels for phone numbers in TABLE_PROVISION_CHANNEL_PHONE_NUMBER, with
 * CHANNEL_ID, PHONE_NUMBER and CURRENT_MEMBER_ID columns. Methods that take a SQLiteDatabase use a
 * handle the caller already opened, so they can run inside the caller's transaction. The others
 * open the database through dbHelper, delegate to those methods, and close it in finally; they
 * return false or an empty list when openDatabase returns null. syncChannelsForPhoneNumber
 * replaces one member's channel rows for a number in a single transaction. Helpers catch and log
 * their own exceptions and report failure as false or an empty list.
 */
package app.contacts8

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.db.schema.DatabaseTable
import app.db.schema.DatabaseTable.ProvisionChannelColumns
import app.log.LogHelper
import app.phonenumber.model.PhoneNumberProvisionedChannel

object ProvisionChannelPhoneNumberStore : SecureLineDb() {

    private val TAG = javaClass.simpleName

    /**
     * Deletes by CHANNEL_ID alone, whatever the phone number or member, and is true only when at
     * least one row was removed; a thrown error is logged and gives false.
     */
    private fun deleteChannelRecord(db: SQLiteDatabase, provisionedChannelId: Long): Boolean {
        return try {

            (db.delete(
                    "TABLE_PROVISION_CHANNEL_PHONE_NUMBER",
                    "CHANNEL_ID=?",
                    Array(1, { _ -> provisionedChannelId.toString() })) > 0)

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "delete PhoneNumberProvisionedChannel", e)

            false
        }
    }

    /**
     * Selects _id where CHANNEL_ID equals the id written into the SQL; any returned row makes the
     * result true, and an error counts as false. The cursor is closed whenever it was opened.
     */
    private fun isProvisionedChannelExisting(db: SQLiteDatabase, provisionedChannelId: Long): Boolean {
        var result = false

        var cursor: Cursor? = null
        try {
            val sqlBuilder = SqlBuilder().select()
                    .appendColumn(ProvisionChannelColumns._id)
                    .from()
                    .appendIdentifier(DatabaseTable.TABLE_PROVISION_CHANNEL_PHONE_NUMBER)
                    .where().appendNumberEquals(ProvisionChannelColumns.CHANNEL_ID, provisionedChannelId)

            val rawQuery = sqlBuilder.sql.toString()

            cursor = db.rawQuery(rawQuery, null)
            if (cursor.count > 0) {
                result = true
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "isExist(db,provisionedChannelId)", e)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }

        return result
    }

    /**
     * Inserts the channel's ContentValues; SQLiteDatabase.insert returns -1 on failure, so only a
     * positive row id counts as success.
     */
    fun addProvisionedChannel(db: SQLiteDatabase, provisionedChannel: PhoneNumberProvisionedChannel): Boolean {
        return try {

            val rowId = db.insert("TABLE_PROVISION_CHANNEL_PHONE_NUMBER", null, provisionedChannel.toContentValues())

            rowId > 0
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "add PhoneNumberProvisionedChannel", e)
            false
        }
    }

    /**
     * Opens its own database handle; false when it can't be opened or no row had this CHANNEL_ID.
     */
    fun deleteProvisionedChannel(provisionedChannelId: Long): Boolean {
        var result = false

        val db = dbHelper.openDatabase()
        if (db != null) {
            try {
                result = deleteChannelRecord(db, provisionedChannelId)
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "delete", e)
            } finally {
                dbHelper.closeDatabase()
            }
        }

        return result
    }

    /**
     * Returns true whenever delete doesn't throw, even if no row had this number, unlike
     * deleteChannelRecord, which counts rows; rows of every member with this number are removed.
     */
    fun deleteRecordsForPhoneNumber(db: SQLiteDatabase, phoneNumber: String): Boolean {
        return try {

            db.delete(
                    "TABLE_PROVISION_CHANNEL_PHONE_NUMBER",
                    "PHONE_NUMBER=?",
                    Array(1, { _ -> phoneNumber }))

            true
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteForPhoneNumber", e)

            false
        }
    }

    fun deleteForPhoneNumber(phoneNumber: String): Boolean {
        var result = false

        val db = dbHelper.openDatabase()
        if (db != null) {
            try {
                result = deleteRecordsForPhoneNumber(db, phoneNumber)
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "deleteForPhoneNumber", e)
            } finally {
                dbHelper.closeDatabase()
            }
        }

        return result
    }

    /**
     * True when any row, of any member, has this PHONE_NUMBER. A closed database or a query error
     * counts as not existing.
     */
    fun existsForPhoneNumber(phoneNumber: String): Boolean {
        var result = false

        val db = dbHelper.openDatabase()
        if (db != null) {
            var cursor: Cursor? = null
            try {
                val sqlBuilder = SqlBuilder().select()
                        .appendColumn(ProvisionChannelColumns._id)
                        .from()
                        .appendIdentifier(DatabaseTable.TABLE_PROVISION_CHANNEL_PHONE_NUMBER)
                        .where().appendPlaceholderEquals(ProvisionChannelColumns.PHONE_NUMBER)

                // Passes the phone number as the query's only selection argument rather than
                // writing it into the SQL text.
                cursor = db.rawQuery(sqlBuilder.sql.toString(), arrayOf(phoneNumber))
                result = cursor.count > 0
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "existsForPhoneNumber", e)
            } finally {
                cursor?.close()
                dbHelper.closeDatabase()
            }
        }

        return result
    }

    /**
     * Has no catch of its own, because queryChannelsForPhoneNumber already turns errors into an
     * empty list; the finally closes the database either way.
     */
    fun getChannelsForPhoneNumber(currentMemberId: MemberId, phoneNumber: String): MutableList<ContentValues> {
        var result = mutableListOf<ContentValues>()

        val db = dbHelper.openDatabase()
        if (db != null) {
            try {

                result = queryChannelsForPhoneNumber(db, currentMemberId, phoneNumber)
            } finally {
                dbHelper.closeDatabase()
            }
        }

        return result
    }

    /**
     * Filters on both PHONE_NUMBER and CURRENT_MEMBER_ID, with both values put into the SQL text
     * by the builder, and returns every column of each matching row.
     */
    fun queryChannelsForPhoneNumber(db: SQLiteDatabase, currentMemberId: MemberId, phoneNumber: String): MutableList<ContentValues> {
        return try {

            val sqlBuilder = SqlBuilder().select()
                    .star()
                    .from()
                    .appendIdentifier(DatabaseTable.TABLE_PROVISION_CHANNEL_PHONE_NUMBER)
                    .where().appendStringEquals(ProvisionChannelColumns.PHONE_NUMBER, phoneNumber)
                    .and().appendNumberEquals(ProvisionChannelColumns.CURRENT_MEMBER_ID, currentMemberId)

            val rawQuery = sqlBuilder.sql.toString()

            val cursor = db.rawQuery(rawQuery, null)

            val contentValuesList = BaseDao.cursorToContentValuesList(cursor)

            contentValuesList
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getChannelsForPhoneNumber", e)

            // return an empty list instead of null
            mutableListOf<ContentValues>()
        }
    }

    /**
     * Makes the stored channels for this member and number match the given channels. For stored
     * ids {1, 2, 3} and channels with ids {2, 4}, rows 1 and 3 are deleted, row 2 is updated and
     * row 4 is inserted.
     */
    fun syncChannelsForPhoneNumber(
            currentMemberId: MemberId,
            phoneNumber: String,
            channels: List<PhoneNumberProvisionedChannel>): Boolean {
        var result = false

        val db = dbHelper.openDatabase()
        if (db != null) {
            try {
                db.beginTransaction()

                val allDbChannelIds = mutableListOf<MemberId?>()
                // Collects the CHANNEL_ID of each stored row for this member and number; this one
                // snapshot drives both the delete pass and the add-or-update pass below.
                queryChannelsForPhoneNumber(db, currentMemberId, phoneNumber).forEach {
                    val id = it.getAsLong("CHANNEL_ID")
                    allDbChannelIds.add(id)
                }

                // Remove old
                allDbChannelIds.forEach { channelId ->
                    val found = channels.firstOrNull { channel -> channelId != null && channel.id == channelId }
                    if (found == null) {
                        deleteChannelRecord(db, channelId!!)
                    }
                }


                // Add / update with new
                channels.forEach { channel ->
                    if (allDbChannelIds.contains(channel.id)) {
                        // The helpers catch their own errors, and their false results aren't
                        // checked, so a failed row doesn't stop the transaction from committing.
                        updateProvisionedChannel(db, channel)
                    } else {
                        addProvisionedChannel(db, channel)
                    }
                }

                db.setTransactionSuccessful()
                // True means the transaction committed; any exception reaching the catch leaves it
                // false, and endTransaction rolls back every delete, update and insert.
                result = true
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "syncChannelsForPhoneNumber", e)
            } finally {
                db.endTransaction()
                dbHelper.closeDatabase()
            }
        }

        return result
    }

    /**
     * Overwrites the mapped columns of the row with this CHANNEL_ID, matched by id alone; true
     * only when a row changed.
     */
    fun updateProvisionedChannel(db: SQLiteDatabase, provisionedChannel: PhoneNumberProvisionedChannel): Boolean {
        return try {

            (db.update(
                    "TABLE_PROVISION_CHANNEL_PHONE_NUMBER",
                    provisionedChannel.toContentValues(),
                    "CHANNEL_ID=?",
                    Array(1, { k -> if (k == 0) provisionedChannel.id.toString() else "" })) > 0)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "update PhoneNumberProvisionedChannel", e)

            false
        }
    }

}
