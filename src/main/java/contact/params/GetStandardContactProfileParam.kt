/*
 * Builds the profile lookup request for one standard contact and needs the member id at
 * construction. Chainable with-methods set the id and the phone-number lookup flag, and setAction
 * targets GetStandardContactProfile. buildJson sends only StandardContactId, so the flag and
 * lookupKey stay on the object.
 */
package contact.params

import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class GetStandardContactProfileParam : BaseRequest {
    constructor(currMemberId: Long): super() {
        memberId = currMemberId
    }
    val tag = GetStandardContactProfileParam::class.java.simpleName

    @JvmField
    var standardContactId : Long = -1
    @JvmField
    var lookupForPhoneNumber = false
    /** The device contact's lookup key, kept with the request so the answer can be matched to it; not sent. */
    @JvmField
    var lookupKey: String? = null

    fun withStandardContactId(standardContactId: Long): GetStandardContactProfileParam {
        this.standardContactId = standardContactId
        return this
    }

    fun withLookupForPhoneNumber(lookupForPhoneNumber: Boolean): GetStandardContactProfileParam {
        this.lookupForPhoneNumber = lookupForPhoneNumber
        return this
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // lookupKey is left out, so two requests that differ only in it are equal and hash alike.
        if (javaClass != o?.javaClass) return false
        if (!super.equals(o)) return false

        val that = o as GetStandardContactProfileParam

        if (standardContactId != that.standardContactId) return false
        return lookupForPhoneNumber == that.lookupForPhoneNumber
    }

    override fun hashCode(): Int {
        // Objects.hash boxes the values and combines them in order with the base hash.
        return Objects.hash(super.hashCode(), standardContactId, lookupForPhoneNumber)
    }

    override fun setAction(controller: String?) {
        action = UrlBuilder.buildUrl(controller, "GetStandardContactProfile")
    }

    override fun buildJson(hideSensitiveFields : Boolean): JSONObject? {
        return try {
            // BuildJson() must always have base call
            var json = super.buildJson(hideSensitiveFields)
            json?.apply {
                put("StandardContactId", standardContactId)
            }
            json
        } catch (e: Exception) {
            LogHelper.errorCategorized(tag, LogCategory.Network, "$e");
            null
        }
    }
}
