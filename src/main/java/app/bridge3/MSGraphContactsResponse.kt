/*
 * Pairs a contacts request with its outcome: the contacts found, an optional folder total, an
 * untyped next-page marker and any Graph exception.
 */
package app.bridge3

import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException

data class ContactsResponse(
    var request: ContactsRequest,
    var contacts: MutableList<MSGraphContact> = arrayListOf(),
    var folderTotalCount: Long? = null,
    var nextPage: Any? = null,
    var exception: MSGraphException? = null
)
