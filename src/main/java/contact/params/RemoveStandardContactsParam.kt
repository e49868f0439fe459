/*
 * Builds one request that deletes some standard contacts and hides others, each given as a list of
 * ids. setAction targets RemoveStandardContacts, and buildJson adds each non-empty list to the
 * base JSON through putList. Both lists start empty.
 */
package contact.params

import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class RemoveStandardContactsParam : BaseRequest {
    constructor() : super()
    constructor(currentMemberId: Long) : this() {
        memberId = currentMemberId
    }
    private val tag = RemoveStandardContactsParam::class.java.simpleName
    var deleteStandardContactIds : List<Long> = emptyList()
    var hideStandardContactIds : List<Long> = emptyList()

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (javaClass != o?.javaClass) return false
        if (!super.equals(o)) return false

        val that = o as RemoveStandardContactsParam

        // List equality goes element by element and order matters, so [1, 2] and [2, 1] make
        // different requests.
        if (deleteStandardContactIds != that.deleteStandardContactIds) return false
        return hideStandardContactIds == that.hideStandardContactIds
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), deleteStandardContactIds, hideStandardContactIds)
    }

    override fun setAction(controller: String?) {
        action = UrlBuilder.buildUrl(controller, "RemoveStandardContacts")
    }

    override fun buildJson(hideSensitiveFields : Boolean): JSONObject? {
        return try {
            // BuildJson() must always have base call
            var json = super.buildJson(hideSensitiveFields)
            json?.apply {
                // An empty list leaves its key out entirely; with both lists empty only the base
                // fields are sent.
                if (deleteStandardContactIds.any()) {
                    // this is the JSON being built, handed to putList as the target object.
                    putList("DeleteStandardContactIds", deleteStandardContactIds, this)
                }
                if (hideStandardContactIds.any()) {
                    putList("HideStandardContactIds", hideStandardContactIds, this)
                }
            }
            json
        } catch (e: Exception) {
            LogHelper.errorCategorized(tag, LogCategory.Network, "$e");
            null
        }
    }
}
