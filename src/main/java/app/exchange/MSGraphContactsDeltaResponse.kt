package app.exchange

import app.bridge3.MSGraphContact

/**
 * Results from a delta query of MS Graph contacts.
 */
data class MSGraphContactsDeltaResponse (
    var request: MSGraphContactsDeltaRequest,
    var contacts: MutableList<MSGraphContact> = mutableListOf<MSGraphContact>(),
    var folderTotalCount: Long? = null,
    // The next page token
    var nextPage: Any? = null,
    // The delta token
    var deltaVal: String? = null,
    // Or exception, if any
    var msGraphException: com.dravenex.secureline.shim.container.valritor.graph.MSGraphException? = null
)
