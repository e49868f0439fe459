package app.bridge3

import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException

/**
 * totalCount stays null until set. nextPage has no fixed type.
 */
data class MSGraphContactsResponse(
    var request: MSGraphContactsRequest,
    var contacts: MutableList<MSGraphContact> = arrayListOf(),
    var totalCount: Long? = null,
    var nextPage: Any? = null,
    var msGraphException: MSGraphException? = null
)
