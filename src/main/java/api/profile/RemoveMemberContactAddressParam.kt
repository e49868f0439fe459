/*
 * Builds the request that removes one contact address by id: buildJson takes the body from
 * BaseRequest and nests an object holding only "Id" under "Contact". setAction names the
 * "RemoveMemberContactAddress" operation, and equality and hashing combine the base fields with
 * id.
 */
package api.profile

import app.net.UrlBuilder
import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import org.json.JSONObject
import java.util.Objects

class RemoveMemberContactAddressParam : BaseRequest {
    private val tag: String = RemoveMemberContactAddressParam::class.java.simpleName

    constructor() : super()

    constructor(currentMemberId: Long) {
        memberId = currentMemberId
    }

    /**
     * Stays -1 unless the caller sets it, and that value is then sent unchanged.
     */
    var id : Long = -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never compares equal here.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as RemoveMemberContactAddressParam

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Objects.hash(a, b) is 31 * (31 + a) + b's hash; with id -1, Long's hash is 0, so the
        // result is 31 * (31 + base hash).
        return Objects.hash(super.hashCode(), id)
    }

    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "RemoveMemberContactAddress")
    }

    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        try {
            val json = super.buildJson(hideSensitiveFields)
            // A null base body means nothing is added and null is returned without logging.
            if (json != null) {
                val contact = JSONObject()
                contact.put("Id", id)
                json.put("Contact", contact)
            }
            return json
        } catch (e: Exception) {
            // A failure is logged, and null is returned instead of a partial body.
            LogHelper.errorCategorized(tag, LogCategory.Network, e.toString())
        }
        return null
    }
}
