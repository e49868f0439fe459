/*
 * Builds the request that lifts a block, identified by a TordaTraNumber id and the member it
 * applies to, and targets the UnblockPhoneNumber endpoint. Values are set through the chainable
 * with* methods, and buildJson then writes them onto the base JSON from BaseRequest.
 */
package api.phonenumber.params

import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class UnblockPhoneNumberParam: BaseRequest {

    constructor() : super()

    constructor(currentMemberId: Long) : super() {
        this.memberId = currentMemberId
    }

    private val logTag = UnblockPhoneNumberParam::class.java.simpleName
    var targetMemberId: Long? = null
    /**
     * -1 marks an id that was never set through withTordaTraNumberId.
     */
    var tordaTraNumberId: Long = -1

    /**
     * Returns this so it can be chained with withMemberId.
     */
    fun withTordaTraNumberId(tordaTraNumberId: Long) : UnblockPhoneNumberParam {
        this.tordaTraNumberId = tordaTraNumberId
        return this
    }

    fun withMemberId(memberId: Long?) : UnblockPhoneNumberParam {
        this.targetMemberId = memberId
        return this
    }

    /**
     * Equality and the hash use the base fields together with tordaTraNumberId and
     * targetMemberId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as UnblockPhoneNumberParam

        if (tordaTraNumberId != other.tordaTraNumberId) return false
        if (targetMemberId != other.targetMemberId) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), tordaTraNumberId, targetMemberId)
    }

    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "UnblockPhoneNumber")
    }

    /**
     * Only the target member id is required; when it is null, the exception is logged under
     * Network and null is returned. TordaTraNumberId is always written without a check, so an id
     * that was never set goes out as -1.
     */
    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        try {
            val memberIdJSON = targetMemberId ?: throw IllegalArgumentException("BlockPhoneNumberParam: Member ID is null")

            val jsonRequest = super.buildJson(hideSensitiveFields)

            jsonRequest?.let {
                jsonRequest.put("TordaTraNumberId", tordaTraNumberId)
                jsonRequest.put("MemberId", memberIdJSON)
            }

            return jsonRequest
        } catch (e: Exception) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, e.toString())
        }

        return null
    }
}
