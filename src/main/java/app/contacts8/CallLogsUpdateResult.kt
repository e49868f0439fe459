package app.contacts8

/**
 * Flags and counters default to false and zero; only markCallRecordsAsViewed must be supplied.
 */
data class CallLogsUpdateResult(
        var hasNewMissedCalls: Boolean = false,
        var newLegacyVoiceMails: Int = 0,
        var newVisualVoiceMails: Int = 0,
        val markCallRecordsAsViewed: MutableList<String>
)
