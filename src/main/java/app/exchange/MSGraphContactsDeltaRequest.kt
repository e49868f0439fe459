package app.exchange

/**
 * Input for a delta query of MS Graph contacts
 */
data class MSGraphContactsDeltaRequest (
    // The delta token, if any.
    val delta: String? = null,
    // The folder to get the contacts from.
    val folderId: String? = null,
    // How many contacts to return in a single page.
    val pageSize: Int = 150,
    // Support timing the call API
    var callApiTime: Long? = null
)
