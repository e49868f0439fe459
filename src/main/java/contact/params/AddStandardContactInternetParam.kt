/*
 * Builds the add-internet request: contactInternet carries the entry, setAction points at
 * AddStandardContactInternet under the given controller, and buildJson nests the entry's detail
 * JSON into the base JSON, passing on the hide flag.
 */
package contact.params

import app.contact3.ContactInternet
import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import org.json.JSONObject

class AddStandardContactInternetParam : BaseRequest {
    constructor(): super()
    constructor(currentMemberId: Long) : super()  {
        memberId = currentMemberId
    }
    private val tag = AddStandardContactInternetParam::class.java.simpleName
    var contactInternet : ContactInternet? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Only objects of this exact class can be equal, and then both the base state and
        // contactInternet must match.
        if (o == null || this::class.java != o::class.java) return false
        if (!super.equals(o)) return false

        val that = o as AddStandardContactInternetParam

        return contactInternet == that.contactInternet
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (contactInternet?.hashCode() ?: 0)
        return result
    }

    override fun setAction(controller: String?) {
        action = UrlBuilder.buildUrl(controller, "AddStandardContactInternet")
    }

    override fun buildJson(hideSensitiveFields : Boolean): JSONObject? {
        return try {
            // BuildJson() must always have base call
            var json = super.buildJson(hideSensitiveFields)
            // If the base JSON is null this block is skipped and null is returned without logging;
            // a null contactInternet puts no ContactInternet key.
            json?.apply {
                put("ContactInternet", contactInternet?.toDetailJson(hideSensitiveFields))
            }
            json
        } catch (e: Exception) {
            LogHelper.errorCategorized(tag, LogCategory.Network, "$e");
            null
        }
    }
}
