/*
 * Stores event records in TABLE_EVENT_LOGS through the database instance inherited from
 * SecureLineLogDao. Each method reads databaseManager.databaseInstance and returns its empty or
 * false result at once when that is null; otherwise it calls closeDatabase in its finally block.
 * The writes run inside a transaction that is marked successful only after the insert succeeds, so
 * a failed insert in insertEvent also rolls back any trim made in the same call.
 */
package app.db

import android.content.ContentValues
import app.contacts8.BaseDao
import app.log.LogHelper

object EventLogStore : SecureLineLogDao() {

    private val TAG = EventLogStore::class.java.simpleName

    /**
     * Trim threshold for insertEvent, e.g. 1001 rows counted before an insert triggers a delete of
     * TRIM_COUNT (500) rows, leaving 501 before the new row is added.
     */
    private const val MAX_LOG_COUNT = 1000
    private const val TRIM_COUNT = 500

    /**
     * Inserts a list of ContentValues into the local database in a single transaction.
     * Returns true if all insertions succeeded, false otherwise.
     */
    fun bulkInsert(items: List<ContentValues>): Boolean {
        val database = databaseManager.databaseInstance ?: return false
        var success = false
        try {
            database.beginTransaction()
            var insertedCount = 0
            for (values in items) {
                val res = database.insert("TABLE_EVENT_LOGS", null, values)
                if (res > 0) insertedCount++
            }

            // All-or-nothing: one insert returning -1 leaves the transaction unmarked, so
            // endTransaction rolls back the rows already inserted and false is returned; an empty
            // list gives 0 == 0 and counts as success.
            if (insertedCount == items.size) {
                database.setTransactionSuccessful()
                success = true
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "bulkInsert", e)
        } finally {
            // Checked first because an exception from beginTransaction leaves no transaction open
            // to end.
            if (database.inTransaction()) database.endTransaction()
            databaseManager.closeDatabase()
        }
        return success
    }

    fun getAllEvents(): List<ContentValues> {
        var eventList = listOf<ContentValues>()
        val database = databaseManager.databaseInstance ?: return eventList
        try {
            val query = "SELECT * FROM TABLE_EVENT_LOGS"
            val cursor = database.rawQuery(query, null)
            // On an exception the initial empty list is returned.
            eventList = BaseDao.cursorToContentValuesList(cursor)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(
                TAG,
                null,
                "getAllEventLogs",
                e
            )
        } finally {
            databaseManager.closeDatabase()
        }

        return eventList
    }

    fun insertEvent(eventType: String, eventDetails: String): Boolean {
        var isInserted = false
        val database = databaseManager.databaseInstance ?: return isInserted
        try {
            database.beginTransaction()

            var rowCount = 0
            val cursor = database.rawQuery("SELECT COUNT(*) FROM TABLE_EVENT_LOGS", null)
            if (cursor.moveToFirst()) rowCount = cursor.getInt(0)
            cursor.close()

            // Strict greater-than lets the table grow to MAX_LOG_COUNT + 1 rows: at 1000 no trim
            // happens and the insert makes 1001, and the next call trims.
            if (rowCount > MAX_LOG_COUNT) {
                // Delete TRIM_COUNT rows using a subquery
                val sql =
                    "DELETE FROM TABLE_EVENT_LOGS WHERE _id IN (SELECT _id FROM TABLE_EVENT_LOGS LIMIT $TRIM_COUNT)"
                database.compileStatement(sql).executeUpdateDelete()
            }

            val values = ContentValues().apply {
                put("EVENT_TYPE", eventType)
                put("EVENT_DETAILS", eventDetails)
                put("EVENT_TIME", System.currentTimeMillis())
            }

            // A row id above zero means the insert worked; only then is the whole transaction
            // committed, trim included.
            if (database.insert("TABLE_EVENT_LOGS", null, values) > 0) {
                database.setTransactionSuccessful()
                isInserted = true
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "insertLogInfo error", e)
        } finally {
            database.endTransaction()
            databaseManager.closeDatabase()
        }
        return isInserted
    }
}
