/*
 * Holds the data for a request that blocks a phone number for a target member, set through
 * chainable with* methods. The same values can go out as JSON through buildJson, or be copied into
 * a TordaTraNumber by toRequest, which fills in defaults where buildJson rejects nulls. setAction
 * always targets the BlockPhoneNumber endpoint.
 */
package api.phonenumber.params

import blocking.BlockType
import app.log.LogHelper
import app.model3.LogCategory
import app.phonenumber.model.TordaTraNumber
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class BlockPhoneNumberParam: BaseRequest {

    constructor() : super()

    constructor(currentMemberId: Long) : super() {
        this.memberId = currentMemberId
    }

    private val logTag = BlockPhoneNumberParam::class.java.simpleName
    var phoneNumber: String? = null
    /**
     * SmsAndCall is used when withBlockingType is never called.
     */
    var blockingType: BlockType = BlockType.SmsAndCall
    var targetMemberId: Long? = null

    /**
     * Each with* setter returns this so the calls can be chained, e.g.
     * BlockPhoneNumberParam(id).withPhoneNumber(n).withMemberId(m).
     */
    fun withPhoneNumber(phoneNumber: String?): BlockPhoneNumberParam {
        this.phoneNumber = phoneNumber
        return this
    }

    fun withBlockingType(blockingType: BlockType): BlockPhoneNumberParam {
        this.blockingType = blockingType
        return this
    }

    fun withMemberId(memberId: Long?): BlockPhoneNumberParam {
        this.targetMemberId = memberId
        return this
    }

    /**
     * Unlike buildJson, this does not fail on nulls: a null phone number becomes "" and a null
     * target member becomes 0L. currentMemberId takes the inherited memberId.
     */
    fun toRequest(): TordaTraNumber {
        val obj = TordaTraNumber()
        obj.let {
            it.phoneNumber = phoneNumber ?: ""
            it.blockingType = blockingType
            it.memberId = targetMemberId ?: 0L
            it.currentMemberId = this.memberId
        }

        return obj
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as BlockPhoneNumberParam

        if (phoneNumber != other.phoneNumber) return false
        if (targetMemberId != other.targetMemberId) return false
        if (blockingType != other.blockingType) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), phoneNumber, targetMemberId, blockingType)
    }


    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "BlockPhoneNumber")
    }

    /**
     * Both the phone number and the target member id are required. If either is null, the
     * IllegalArgumentException is caught below and logged under Network, and the method returns
     * null instead of throwing.
     */
    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        try {
            val phoneNumberJSON = phoneNumber
                    ?: throw IllegalArgumentException("BlockPhoneNumberParam: PhoneNumber must not be empty/null")
            val memberIdJSON = targetMemberId ?: throw IllegalArgumentException("BlockPhoneNumberParam: Member ID is null")


            val jsonRequest = super.buildJson(hideSensitiveFields)

            jsonRequest?.let {
                putField("PhoneNumber", phoneNumberJSON, it, hideSensitiveFields)
                it.put("MemberId", memberIdJSON)
                // Sent as the enum's ordinal, so the declaration order of the BlockType constants
                // is part of the wire format, and reordering them changes what is sent.
                it.put("BlockingType", blockingType.ordinal)
            }

            return jsonRequest
        } catch (e: Exception) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, e.toString())
        }

        return null
    }
}
