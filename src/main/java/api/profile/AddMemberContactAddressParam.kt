/*
 * Builds the request that adds one contact address for a member: buildJson takes the body from
 * BaseRequest and nests the ContactAddress's detail JSON under "Contact". setAction names the
 * "AddMemberContactAddress" operation through UrlBuilder, and equality and hashing combine the
 * base fields with the contact.
 */
package api.profile

import app.net.UrlBuilder
import app.contact3.ContactAddress
import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import org.json.JSONObject

class AddMemberContactAddressParam : BaseRequest {
    private val tag = AddMemberContactAddressParam::class.java.simpleName

    constructor() : super()

    /**
     * Sets only the inherited memberId; contact stays null until the caller assigns it.
     */
    constructor(currentMemberId: Long) {
        memberId = currentMemberId
    }

    var contact: ContactAddress? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An is-check, so an instance of a subclass can compare equal when its base fields and
        // contact match.
        if (other !is AddMemberContactAddressParam) return false
        if (!super.equals(other)) return false

        if (contact != other.contact) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (contact?.hashCode() ?: 0)
        return result
    }

    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "AddMemberContactAddress")
    }

    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        try {
            val json = super.buildJson(hideSensitiveFields)
            // Android's org.json drops the key when put is given null, so a null contact leaves
            // "Contact" out, and a null base body returns null without logging.
            json?.put("Contact", contact?.toDetailJson(hideSensitiveFields))
            return json
        } catch (e: Exception) {
            // Any failure, including one thrown by toDetailJson, is logged, and null is returned
            // instead of a partial body.
            LogHelper.errorCategorized(tag, LogCategory.Network, e.toString())
        }
        return null
    }
}
