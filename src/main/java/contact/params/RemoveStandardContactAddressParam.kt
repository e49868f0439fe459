/*
 * Builds the request that removes one contact address by contactAddressId. It targets
 * RemoveStandardContactAddress, and buildJson adds that id to the base JSON.
 */
package contact.params

import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class RemoveStandardContactAddressParam : BaseRequest {
    constructor() : super()
    /**
     * Delegates to the no-argument constructor, then sets the inherited memberId.
     */
    constructor(currentMemberId: Long) : this() {
        memberId = currentMemberId
    }
    private val tag = RemoveStandardContactAddressParam::class.java.simpleName
    /**
     * -1 is sent as it is when no id has been set.
     */
    var contactAddressId : Long = -1
    var standardContactId: Long = -1 // not sent in the request

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (javaClass != o?.javaClass) return false
        if (!super.equals(o)) return false

        val that = o as RemoveStandardContactAddressParam

        // Only contactAddressId is compared, so requests that differ only in standardContactId are
        // equal.
        return contactAddressId == that.contactAddressId
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), contactAddressId)
    }

    override fun setAction(controller: String?) {
        action = UrlBuilder.buildUrl(controller, "RemoveStandardContactAddress")
    }

    override fun buildJson(hideSensitiveFields : Boolean): JSONObject? {
        return try {
            // BuildJson() must always have base call
            var json = super.buildJson(hideSensitiveFields)
            json?.apply {
                put("ContactAddressId", contactAddressId)
            }
            json
        } catch (ex: Exception) {
            // Any failure, including one from the base call, is logged under the Network category
            // and becomes a null result.
            LogHelper.errorCategorized(tag, LogCategory.Network, "$ex");
            null
        }
    }
}
