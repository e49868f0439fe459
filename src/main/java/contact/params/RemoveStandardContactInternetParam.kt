/*
 * Builds the request that removes one internet entry of a contact: setAction targets
 * RemoveStandardContactInternet and buildJson adds contactInternetId to the base JSON.
 */
package contact.params

import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class RemoveStandardContactInternetParam : BaseRequest {
    constructor() : super()
    constructor(currentMemberId: Long) : this() {
        memberId = currentMemberId
    }
    private val tag = RemoveStandardContactInternetParam::class.java.simpleName
    /**
     * Both ids start at -1; only contactInternetId is sent, and standardContactId is never written
     * to the JSON.
     */
    var contactInternetId : Long = -1
    var standardContactId : Long = -1

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (javaClass != o?.javaClass) return false
        if (!super.equals(o)) return false

        val that = o as RemoveStandardContactInternetParam

        // standardContactId takes no part in equality or hashing.
        return contactInternetId == that.contactInternetId
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), contactInternetId)
    }

    override fun setAction(controller: String?) {
        action = UrlBuilder.buildUrl(controller, "RemoveStandardContactInternet")
    }

    override fun buildJson(hideSensitiveFields : Boolean): JSONObject? {
        return try {
            // BuildJson() must always have base call
            var json = super.buildJson(hideSensitiveFields)
            json?.apply {
                // Skipped when the base JSON is null, in which case null is returned without a log
                // entry.
                put("ContactInternetId", contactInternetId)
            }
            json
        } catch (e: Exception) {
            LogHelper.errorCategorized(tag, LogCategory.Network, "$e");
            null
        }
    }
}
