/*
 * Builds the add-address request: the caller sets contactAddress, setAction aims it at the
 * AddStandardContactAddress endpoint of a controller, and buildJson adds the address's detail JSON
 * to the base request's JSON.
 */
package contact.params

import app.contact3.ContactAddress
import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import org.json.JSONObject

class AddStandardContactAddressParam : BaseRequest {
    constructor(): super()
    /**
     * Sets the inherited memberId once the base constructor has run.
     */
    constructor(currentMemberId: Long) : super()  {
        memberId = currentMemberId
    }
    private val tag = AddStandardContactAddressParam::class.java.simpleName
    var contactAddress : ContactAddress? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || this::class.java != o::class.java) return false
        if (!super.equals(o)) return false

        val that = o as AddStandardContactAddressParam

        return contactAddress == that.contactAddress
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Example: a super.hashCode() of 7 with no address gives 31 * 7 + 0 = 217.
        result = 31 * result + (contactAddress?.hashCode() ?: 0)
        return result
    }

    override fun setAction(controller: String?) {
        action = UrlBuilder.buildUrl(controller, "AddStandardContactAddress")
    }

    override fun buildJson(hideSensitiveFields : Boolean): JSONObject? {
        return try {
            // BuildJson() must always have base call
            var json = super.buildJson(hideSensitiveFields)
            json?.apply {
                // A null address leaves ContactAddress out, since org.json drops a key put with
                // null; any exception here is logged and makes the method return null.
                put("ContactAddress", contactAddress?.toDetailJson(hideSensitiveFields))
            }
            json
        } catch (e: Exception) {
            LogHelper.errorCategorized(tag, LogCategory.Network, "$e");
            null
        }
    }
}
