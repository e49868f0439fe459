/*
 * Reads, writes and trims rows of TABLE_LOGS through the database instance inherited from
 * SecureLineLogDao, and LogDao wraps these methods. Each method that obtains a database closes it
 * with databaseManager.closeDatabase in finally. Each write runs in a transaction that is
 * committed only after all of its steps succeed. Level and section are stored and filtered as enum
 * ordinals, so reordering LogLevel2 or LogCategory changes what stored rows mean. getLogIdRange
 * and getPagedLogs let a caller walk the table by id, and clearByLimitAndDate keeps it within age
 * and count bounds.
 */
package app.db

import android.content.ContentValues
import app.contacts8.BaseDao
import app.log.LogHelper
import app.model3.LogCategory
import app.model3.LogEntry
import app.model3.LogLevel2

/**
 * Log storage in TABLE_LOGS (_id, CREATED_TIME, LEVEL, SECTION, TAG, LOG).
 *
 * Use [bulkInsert] for transactional batch writes; [clearByLimitAndDate] enforces
 * age- and count-based limits.
 */
object LogStore : SecureLineLogDao() {

    private val TAG = LogStore::class.java.simpleName

    /**
     * These limits are only exposed through getters; no method here compares row counts against
     * them.
     */
    private const val MAX_LOG_COUNT = 10000
    private const val CLEANUP_LIMIT = 10000
    private const val BULK_SIZE = 500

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
                val res = database.insert("TABLE_LOGS", null, values)
                if (res > 0) insertedCount++
            }

            // All-or-nothing: a single failed insert leaves the transaction unmarked, so every row
            // in the batch is rolled back; an empty list counts as success.
            if (insertedCount == items.size) {
                database.setTransactionSuccessful()
                success = true
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "bulkInsert", e)
        } finally {
            if (database.inTransaction()) database.endTransaction()
            databaseManager.closeDatabase()
        }
        return success
    }

    fun clearByLimitAndDate(timestamp: Long?, logsLimit: Int): Boolean {
        var isDeleted = false
        val database = databaseManager.databaseInstance ?: return isDeleted
        try {

            database.beginTransaction()

            // The age-based pass runs first, deleting rows whose CREATED_TIME (epoch millis) is
            // below timestamp, so the count below only sees the rows that survived it.
            if (timestamp != null) {
                val recordsDeletedByTime = database.delete(
                    "TABLE_LOGS",
                    "CREATED_TIME < $timestamp",
                    null
                )

                LogHelper.debugCategorized(
                    TAG,
                    null,
                    "deleteOldLogs: removed records by retention time=$recordsDeletedByTime"
                )
            }

            val logsSize =
                database.rawQuery("SELECT COUNT(*) FROM TABLE_LOGS", null)
                    .use { cs -> if (cs.moveToFirst()) cs.getInt(0) else 0 }

            LogHelper.debugCategorized(
                TAG,
                null,
                "deleteOldLogs: Logs size=$logsSize.Limit=$logsLimit"
            )

            // Deletes the excess lowest ids. For example, 10300 rows with logsLimit 10000 removes
            // the 300 smallest _id values and leaves exactly 10000.
            if (logsSize > logsLimit) {
                val recordsDeletedbyCount = database.delete(
                    "TABLE_LOGS",
                    "_id IN ( SELECT _id FROM TABLE_LOGS ORDER BY _id ASC LIMIT ${logsSize - logsLimit})",
                    null
                )
                LogHelper.debugCategorized(
                    TAG,
                    null,
                    "deleteOldLogs: removed records by limit=$recordsDeletedbyCount"
                )
            } else {
                LogHelper.debugCategorized(TAG, null, "deleteOldLogs: Logs limit is not reached")
            }
            // Reached only when both passes ran without throwing; a trim that deleted nothing also
            // counts as success.
            database.setTransactionSuccessful()
            isDeleted = true
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "clearByLimitAndDate", e)
        } finally {
            database.endTransaction()
            databaseManager.closeDatabase()
        }
        return isDeleted
    }

    fun deleteLogs(logLevel: LogLevel2?, logSection: LogCategory?): Boolean {
        var isDeleted = false
        val database = databaseManager.databaseInstance ?: return isDeleted

        try {
            database.beginTransaction()

            // Both filters null produces a bare DELETE FROM TABLE_LOGS, which empties the table.
            var whereClause = if (logLevel == null) {
                ""
            } else {
                " WHERE LEVEL=${logLevel.ordinal}"
            }

            // Section opens the WHERE clause when there is no level filter and is appended with
            // AND when there is one, e.g. " WHERE LEVEL=n AND SECTION=m".
            whereClause = if (logSection == null) {
                whereClause
            } else {
                if (whereClause.isEmpty()) {
                    whereClause + " WHERE SECTION=${logSection.ordinal}"
                } else {
                    whereClause + " AND SECTION=${logSection.ordinal}"
                }
            }

            val sqlStatement =
                database.compileStatement("DELETE FROM TABLE_LOGS$whereClause")
            sqlStatement.executeUpdateDelete()
            database.setTransactionSuccessful()
            isDeleted = true
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllRecords error", e)
        } finally {
            database.endTransaction()
            databaseManager.closeDatabase()
        }


        return isDeleted
    }

    fun getAllLogs(
        applyProductionFilter: Boolean,
        logLevel: LogLevel2?,
        logSection: LogCategory?,
        limit: Int?
    ): List<ContentValues> {
        var logList = listOf<ContentValues>()
        val database = databaseManager.databaseInstance

        // Production filter keeps only WARNING, ERROR and INFO rows.
        var whereClause = if (applyProductionFilter) {
            " WHERE (LEVEL = ${LogLevel2.WARNING.ordinal} OR LEVEL = ${LogLevel2.ERROR.ordinal} OR LEVEL=${LogLevel2.INFO.ordinal})"
        } else {
            ""
        }

        // A non-null logLevel replaces the whole clause built so far, so it takes the place of the
        // production filter instead of narrowing it.
        whereClause = if (logLevel == null) {
            whereClause
        } else {
            " WHERE LEVEL=${logLevel.ordinal}"
        }

        whereClause = if (logSection == null) {
            whereClause
        } else {
            if (whereClause.isEmpty()) {
                whereClause + " WHERE SECTION=${logSection.ordinal}"
            } else {
                whereClause + " AND SECTION=${logSection.ordinal}"
            }
        }

        var query = "SELECT * FROM TABLE_LOGS$whereClause"
        // The inner query takes the newest limit rows by descending _id, and the outer query
        // restores ascending order; e.g. limit 3 over ids 1..10 returns 8, 9, 10.
        if (limit != null) {
            query =
                "SELECT * FROM ($query ORDER BY _id DESC LIMIT $limit) ORDER BY _id"
        }

        // The SQL is built before this check, but a missing database returns the empty list
        // without running it.
        if (database == null) return logList
        try {
            val cursor = database.rawQuery(query, null)
            logList = BaseDao.cursorToContentValuesList(cursor)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(
                TAG,
                null,
                "getAllLogs",
                e
            )
        } finally {
            databaseManager.closeDatabase()
        }
        return logList
    }

    fun getLogIdRange(): Pair<Long, Long>? {
        var firstId: Long? = null
        var lastId: Long? = null
        val database = databaseManager.databaseInstance ?: return null

        try {
            // Two single-row queries fetch the smallest and largest _id. An empty table leaves
            // both null, so the method returns null.
            var cursor = database.rawQuery(
                "SELECT _id FROM TABLE_LOGS ORDER BY _id ASC LIMIT 1",
                null
            )
            if (cursor.moveToFirst()) firstId = cursor.getLong(0)
            cursor.close()

            cursor = database.rawQuery(
                "SELECT _id FROM TABLE_LOGS ORDER BY _id DESC LIMIT 1",
                null
            )
            if (cursor.moveToFirst()) lastId = cursor.getLong(0)
            cursor.close()
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getFirstAndLastLogId", e)
        } finally {
            databaseManager.closeDatabase()
        }
        // Also null when either query threw, because the id it should have set stays unset.
        if (firstId == null || lastId == null) return null
        return Pair(firstId, lastId)
    }

    fun getBulkSize(): Int = BULK_SIZE

    fun getLogItem(id: Long): ContentValues? {
        var item: ContentValues? = null
        val database = databaseManager.databaseInstance ?: return null
        try {
            val cursor = database.rawQuery("SELECT * FROM TABLE_LOGS WHERE _id=$id", null)
            item = BaseDao.cursorToSingleContentValues(cursor)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getLogItem", e)
        } finally {
            databaseManager.closeDatabase()
        }
        return item
    }

    fun getMaxLogCount(): Int = MAX_LOG_COUNT

    fun getCleanupLimit(): Int = CLEANUP_LIMIT

    fun getPagedLogs(startId: Long, limit: Int): List<ContentValues> {
        var logList = listOf<ContentValues>()

        val database = databaseManager.databaseInstance ?: return logList
        try {
            // The query has no ORDER BY clause; it takes up to limit rows with _id at or above
            // startId.
            val cursor =
                database.rawQuery("SELECT * FROM TABLE_LOGS WHERE _id>=$startId LIMIT $limit", null)
            logList = BaseDao.cursorToContentValuesList(cursor)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getPagedLogs", e)
        } finally {
            databaseManager.closeDatabase()
        }
        return logList
    }

    fun addLog(
        level: LogLevel2,
        logSection: LogCategory,
        tag: String,
        log: String,
        returnLogObject: Boolean
    ): LogEntry? {
        val values = ContentValues()
        val database = databaseManager.databaseInstance ?: return null

        try {
            database.beginTransaction()

            // CREATED_TIME uses epoch millis, the same scale that clearByLimitAndDate compares its
            // timestamp against.
            values.put("CREATED_TIME", System.currentTimeMillis())
            values.put("LEVEL", level.ordinal)
            values.put("SECTION", logSection.ordinal)
            values.put("TAG", tag)
            values.put("LOG", log)

            val insertId = database.insert("TABLE_LOGS", null, values)
            if (insertId > 0) {
                database.setTransactionSuccessful()
                // The commit is marked before the early return, and the finally block still ends
                // the transaction and closes the database, so the returned entry is already stored
                // and carries its new _id.
                if (returnLogObject) {
                    values.put("_id", insertId)
                    return LogEntry(values)
                }
            }
        } catch (e: Exception) {
            // Errors are swallowed; the caller gets null.
        } finally {
            // Checked because an exception from beginTransaction leaves no transaction open to
            // end.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            databaseManager.closeDatabase()
        }
        return null
    }

    fun getLogCount(): Int? {
        var size = 0
        var isFound = false
        val database = databaseManager.databaseInstance ?: return null
        try {
            val cursor = database.rawQuery("SELECT COUNT(_id) FROM TABLE_LOGS", null)

            // isFound keeps a real count of 0 apart from a failed read, which returns null.
            if (cursor.moveToFirst()) {
                isFound = true
                size = cursor.getInt(0)
            }
            cursor.close()
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "logsSize", e)
        } finally {
            databaseManager.closeDatabase()
        }
        return if (isFound) size else null
    }
}
