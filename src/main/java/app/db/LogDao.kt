/*
 * Thin facade over LogStore that turns its ContentValues results into LogEntry objects.
 * clearByLimitAndDate, clearByLimit, deleteLogs and getLogCount first check
 * PrefsStore.isUserLoggedIn and return false or null when the user is logged out. The other
 * methods, clearByLimitUnchecked included, pass straight through to LogStore.
 */
package app.db

import android.content.ContentValues
import app.build.PrefsStore
import app.model3.LogCategory
import app.model3.LogEntry
import app.model3.LogLevel2
import com.dravenex.sl2_valritor.CTAppExtension

object LogDao {
    /**
     * Inserts a list of ContentValues into the local database in a single transaction.
     * Returns true if all insertions succeeded, false otherwise.
     */
    @Deprecated("is used for migration only")
    fun bulkInsert(items: List<ContentValues>): Boolean = LogStore.bulkInsert(items)

    /**
     * A null timestamp skips the age-based delete, so only the count-based trim runs.
     */
    fun clearByLimitAndDate(timestamp: Long?, logsLimit: Int): Boolean =
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) LogStore.clearByLimitAndDate(
            timestamp,
            logsLimit
        ) else false

    /**
     * Removes only the oldest entries by ID when over-limit, without deleting by cutoff date.
     */
    fun clearByLimit(logsLimit: Int): Boolean =
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) LogStore.clearByLimitAndDate(
            null,
            logsLimit
        ) else false

    /**
     * Unconditionally removes oldest entries when over limit without checking login state.
     */
    fun clearByLimitUnchecked(logsLimit: Int): Boolean =
        LogStore.clearByLimitAndDate(null, logsLimit)

    /**
     * With both arguments null, every row in TABLE_LOGS is deleted.
     */
    fun deleteLogs(logLevel: LogLevel2?, logSection: LogCategory?): Boolean =
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) LogStore.deleteLogs(logLevel, logSection) else false

    /**
     * A non-null limit returns the newest limit rows, still in ascending id order, and a non-null
     * logLevel replaces the production filter.
     */
    fun getLogs(
        applyProductionFilter: Boolean,
        logLevel: LogLevel2?,
        logSection: LogCategory?,
        limit: Int?
    ): List<LogEntry> =
        LogStore.getAllLogs(applyProductionFilter, logLevel, logSection, limit).map { LogEntry(it) }

    fun getLogIdRange(): Pair<Long, Long>? = LogStore.getLogIdRange()

    /**
     * Null when the database is unavailable or the read throws.
     */
    fun getLog(id: Long): LogEntry? = LogStore.getLogItem(id)?.let { LogEntry(it) }

    fun getMaxLogCount(): Int = LogStore.getMaxLogCount()

    /**
     * Returns up to limit rows whose id is at least startId, which makes it usable with
     * getLogIdRange to walk the table.
     */
    fun getLogsFrom(startId: Long, limit: Int): List<LogEntry> =
        LogStore.getPagedLogs(startId, limit).map { LogEntry(it) }

    fun getCleanupLimit(): Int = LogStore.getCleanupLimit()

    fun addLog(
        level: LogLevel2,
        logSection: LogCategory,
        tag: String,
        log: String,
        returnLogObject: Boolean
    ): LogEntry? =
        LogStore.addLog(level, logSection, tag, log, returnLogObject)

    /**
     * Returns null both when logged out and when the count can't be read, so callers can't tell
     * the two cases apart.
     */
    fun getLogCount(): Int? =
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            LogStore.getLogCount()
        } else {
            null
        }
}
