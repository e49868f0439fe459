/*
 * Builds the request that deletes a phone number, identified by its SIM phone number id, and sends
 * it to the DeletePhoneNumber endpoint. The id is its only own field: buildJson adds it to the
 * base JSON from BaseRequest, and equality compares it along with the base fields.
 */
package api.phonenumber.params

import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class DeletePhoneNumberParam: BaseRequest {

    constructor() : super()

    constructor(currentMemberId: Long) : super() {
        this.memberId = currentMemberId
    }

    private val logTag = DeletePhoneNumberParam::class.java.simpleName
    /**
     * Must be set before buildJson is called; while it is null, no JSON is produced.
     */
    var simPhoneNumberId: Long? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as DeletePhoneNumberParam

        if (simPhoneNumberId != other.simPhoneNumberId) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), simPhoneNumberId)
    }

    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "DeletePhoneNumber")
    }

    /**
     * A null id throws inside the try, so the error is only logged and the caller gets null; a
     * null base JSON also gives null.
     */
    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        try {
            val simPhoneNumberIdJSON = simPhoneNumberId
                    ?: throw IllegalArgumentException("DeletePhoneNumberParam: simPhoneNumberId must not be empty/null")


            val jsonRequest = super.buildJson(hideSensitiveFields)

            jsonRequest?.let {
                jsonRequest.put("SimPhoneNumberId", simPhoneNumberIdJSON)
            }

            return jsonRequest
        } catch (e: Exception) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, e.toString())
        }

        return null
    }
}
