/*
 * Pairs a delta request with the folders it returned, the total count, paging value, new delta
 * token and any Graph exception.
 */
package app.exchange

import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException

data class ContactsFoldersDeltaResponse(
    var request: ContactsFoldersDeltaRequest,
    var folders: MutableList<MSGraphContactsFolder> = mutableListOf(),
    var folderTotalCount: Long? = null,
    var nextPage: Any? = null,
    var deltaVal: String? = null,
    var exception: MSGraphException? = null
) {
    override fun toString(): String {
        return "MSGraphContactsFoldersDeltaResponse(request=$request, folders=$folders, totalCount=$folderTotalCount, nextPage=$nextPage, deltaVal=$deltaVal, msGraphException=$exception)"
    }
}
