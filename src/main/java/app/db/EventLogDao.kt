package app.db

import android.content.ContentValues
import app.build.PrefsStore
import app.model3.EventLog
import com.dravenex.sl2_valritor.CTAppExtension

object EventLogDao {
    /**
     * Inserts a list of ContentValues into the local database in a single transaction.
     * Returns true if all insertions succeeded, false otherwise.
     */
    @Deprecated("is used for migration only")
    fun bulkInsert(items: List<ContentValues>): Boolean = EventLogStore.bulkInsert(items)

    /** Loads all EVENT_LOGS rows as [EventLog]s; empty when the user is not logged in. */
    fun getAllEvents(): List<EventLog> {
        // Logged-out users get an empty list, the same result as an empty table or a failed read
        // in EventLogStore.
        val isUserLoggedIn = PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())

        return if (isUserLoggedIn) {
            EventLogStore.getAllEvents().map { cv -> EventLog(cv) }
        } else {
            emptyList()
        }
    }

    /**
     * Not gated on login, unlike getAllEvents.
     */
    fun insertEvent(eventType: String, eventDetails: String): Boolean =
        EventLogStore.insertEvent(eventType, eventDetails)
}
