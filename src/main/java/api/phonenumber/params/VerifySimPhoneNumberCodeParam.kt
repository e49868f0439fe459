/*
 * Builds the request that submits a verification code for a SIM phone number to the
 * VerifySimPhoneNumberCode endpoint. buildJson needs the number's id and the code, and adds both
 * to the base JSON from BaseRequest. Equality and hashing use only those two values besides the
 * base fields.
 */
package api.phonenumber.params

import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class VerifySimPhoneNumberCodeParam: BaseRequest {

    constructor() : super()

    constructor(currentMemberId: Long) : super() {
        this.memberId = currentMemberId
    }

    private val logTag = VerifySimPhoneNumberCodeParam::class.java.simpleName
    var mbnId: Long? = null
    var simPhoneNumberId: Long? = null
    var code: String? = null
    var phoneNumber: String? = null


    /**
     * Two params that differ only in mbnId or phoneNumber compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as VerifySimPhoneNumberCodeParam

        if (simPhoneNumberId != other.simPhoneNumberId) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), simPhoneNumberId, code)
    }

    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "VerifySimPhoneNumberCode")
    }

    /**
     * Both the id and the code are checked before the base JSON is built, so a missing value fails
     * at once: the exception is logged under Network and null is returned.
     */
    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        try {
            val simPhoneNumberIdJSON = simPhoneNumberId
                    ?: throw IllegalArgumentException("VerifySimPhoneNumberCode: phoneNumber must not be empty/null")
            val codeJSON = code
                    ?: throw IllegalArgumentException("VerifySimPhoneNumberCode: code must not be empty/null")

            val jsonRequest = super.buildJson(hideSensitiveFields)

            jsonRequest?.let {
                jsonRequest.put("SimPhoneNumberId", simPhoneNumberIdJSON)
                // The code goes through putField with hideSensitiveFields, while the numeric id is
                // put directly.
                putField("Code", codeJSON, it, hideSensitiveFields)
            }

            return jsonRequest
        } catch (e: Exception) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, e.toString())
        }

        return null
    }
}
