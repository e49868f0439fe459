/*
 * Mutable call log update result: the flag and both counters default to false and zero, and the
 * list must be given.
 */
package app.contacts8

data class CallLogsUpdateResult(
        @JvmField var hasNewMissedCalls: Boolean = false,
        @JvmField var newLegacyVoiceMails: Int = 0,
        @JvmField var newVisualVoiceMails: Int = 0,
        @JvmField val markCallRecordsAsViewed: MutableList<String>
)
