package app.contacts8

/**
 * Both flags are vars, so a caller can change them after construction.
 */
data class CallRecordAddOrUpdateResult(
        var callRecordExists: Boolean,
        var updateServerWithIsViewedStatus: Boolean
)
