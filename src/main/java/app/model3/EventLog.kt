/*
 * Holds one event log row, built directly or from ContentValues keyed by column name, and derives
 * UTC and local time strings from the millisecond timestamp.
 */
package app.model3

import android.content.ContentValues
import app.data.DatabaseUtils2

data class EventLog(
    val id: Long,
    val eventType: String,
    val eventDetails: String,
    val eventTime: Long
) {
    /**
     * Body properties are computed once per instance from eventTime and are left out of equals and
     * hashCode.
     */
    val timeInIso: String = DatabaseUtils2.formatUtcMillisValue(eventTime)
    val localTime: String = DatabaseUtils2.formatLocalMillis(eventTime)

    /**
     * A missing or unparseable column makes getAsLong return null, which throws when passed to a
     * non-null parameter.
     */
    constructor(cv: ContentValues) : this(
        id = cv.getAsLong("_id"),
        eventType = cv.getAsString("EVENT_TYPE"),
        eventDetails = cv.getAsString("EVENT_DETAILS"),
        eventTime = cv.getAsLong("EVENT_TIME")
    )

    override fun toString(): String {
        return "EventLogsBean(id=$id, eventType=$eventType, eventDetails=$eventDetails, eventTime=$eventTime)"
    }
}
