/*
 * Builds the request that sets favorite flags for members and for standard contacts, each given as
 * (id, favorite) pairs. setAction targets UpdateContactFavoriteStatus. buildJson turns each list
 * into an array of Id/Status objects through toJsonArray and puts it under MemberIds or
 * StandardContactIds. An empty list produces no array, so its key is not sent.
 */
package contact.params

import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONArray
import org.json.JSONObject

class UpdateContactFavoriteStatusParam : BaseRequest {
    constructor() : super()
    constructor(currentMemberId: Long) : this() {
        memberId = currentMemberId
    }

    private val tag = UpdateContactFavoriteStatusParam::class.java.simpleName

    /**
     * first is the id and second is whether it is a favorite; order and duplicates are kept as
     * given.
     */
    var memberStatuses : List<Pair<Long, Boolean>> = emptyList()
    var standardContactStatuses : List<Pair<Long, Boolean>> = emptyList()

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (javaClass != o?.javaClass) return false
        if (!super.equals(o)) return false

        val that = o as UpdateContactFavoriteStatusParam

        if (memberStatuses != that.memberStatuses) return false
        return standardContactStatuses == that.standardContactStatuses
    }

    override fun hashCode(): Int {
        // Pair equality compares both parts, so flipping one status changes equality and usually
        // the hash.
        return Objects.hash(super.hashCode(), memberStatuses, standardContactStatuses)
    }

    override fun setAction(controller: String?) {
        action = UrlBuilder.buildUrl(controller, "UpdateContactFavoriteStatus")
    }

    override fun buildJson(hideSensitiveFields : Boolean): JSONObject? {
        return try {
            // BuildJson() must always have base call
            var json = super.buildJson(hideSensitiveFields)
            // let keeps the JSON as it, so the puts inside the apply blocks, where this is the
            // array, still target the request object.
            json?.let {
                val jsonMemberArray = toJsonArray(memberStatuses)
                jsonMemberArray?.apply {
                    it.put("MemberIds", jsonMemberArray)
                }
                val jsonStandardContactArray = toJsonArray(standardContactStatuses)
                jsonStandardContactArray?.apply {
                    it.put("StandardContactIds", jsonStandardContactArray)
                }
            }
            json
        } catch (e: Exception) {
            LogHelper.errorCategorized(tag, LogCategory.Network, "$e");
            null
        }
    }

    /**
     * Example: [(5, true), (9, false)] becomes [{"Id":5,"Status":true},{"Id":9,"Status":false}],
     * and an empty list returns null.
     */
    private fun toJsonArray(favoriteStatutes : List<Pair<Long, Boolean>>) : JSONArray? {
        return if(favoriteStatutes.isEmpty()) null else
        {
            val jsonArray = JSONArray()
            for (statusPair in favoriteStatutes) {
               val id = statusPair.first
                val status = statusPair.second
                val jFavorite = JSONObject()
                with(jFavorite) {
                    put("Id", id)
                    put("Status", status)
                }
                jsonArray.put(jFavorite)
            }
            jsonArray
        }
    }
}
