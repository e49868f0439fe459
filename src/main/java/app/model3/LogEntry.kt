/*
 * Holds one stored log line, built directly or from ContentValues. It converts integer LEVEL and
 * SECTION columns into enums and formats the creation time as UTC and local strings.
 */
package app.model3

import android.content.ContentValues
import app.data.DatabaseUtils2

data class LogEntry(
    val id: Long,
    val createdTime: Long,
    val level: LogLevel2,
    val section: LogCategory,
    val tag: String,
    val log: String
) {
    /**
     * Derived once at construction from createdTime; as body properties they are ignored by equals
     * and hashCode.
     */
    val createdTimeIso: String = DatabaseUtils2.formatUtcMillisValue(createdTime)
    val createdTimeLocale: String = DatabaseUtils2.formatLocalMillis(createdTime)

    /**
     * Arguments are positional, so their order must match the primary constructor: id,
     * createdTime, level, section, tag, log.
     */
    constructor(cv: ContentValues) : this(
        cv.getAsLong("_id"),
        cv.getAsLong("CREATED_TIME"),
        LogLevel2.fromValue(cv.getAsInteger("LEVEL")),
        LogCategory.fromValue(cv.getAsInteger("SECTION")),
        cv.getAsString("TAG"),
        cv.getAsString("LOG")
    )

    /**
     * Gives a readable line of UTC time, local time, tag, level name and message.
     */
    override fun toString(): String {
        return "$createdTimeIso(Local: $createdTimeLocale) - $tag - ${level.name} - $log"
    }
}
