/*
 * Groups categories with an optional Graph exception; the list starts empty, so only the exception
 * tells a failure apart from an empty result.
 */
package app.exchange

import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException

data class OutlookCategoryResponse(
    var categories: MutableList<OutlookCategory2> = mutableListOf(),
    var exception: MSGraphException? = null
) {
    override fun toString(): String {
        return "MSGraphOutlookCategoryResponse(categories=$categories, msGraphException=$exception)"
    }
}
