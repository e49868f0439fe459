/*
 * Holds one page of Member results with its paging counters and writes them to JSON, logging any
 * failure and returning null in its place.
 */
package app.drafts

import android.annotation.SuppressLint
import org.json.JSONObject
import app.model4.JsonSerializable

class MemberPage : JsonSerializable {
    var totalRecords = 0
    var totalPages = 0
    var pageSize = 0
    var pageIndex = 0
    var items: List<Member> = ArrayList()
    /**
     * Starts true, so a page whose flag is never set reads as the last one.
     */
    var isLastPage = true

    @SuppressLint("MissingSuperCall")
    override fun toJson(): JSONObject? {
        val json = JSONObject()
        try {
            putList("Items", items, json)

            json.put("TotalRecords", totalRecords)
            json.put("TotalPages", totalPages)
            json.put("PageSize", pageSize)
            json.put("PageIndex", pageIndex)
            json.put("IsLastPage", isLastPage)
        } catch (ex: Exception) {
            logError(ex)
            return null
        }
        return json
    }
}
