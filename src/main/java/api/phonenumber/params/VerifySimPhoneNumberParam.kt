/*
 * Builds the request that starts verification of a SIM phone number and sends it to the
 * VerifySimPhoneNumber endpoint. Only the phone number is required. The label and mbnId are added
 * to the base JSON from BaseRequest only when they are set.
 */
package api.phonenumber.params

import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class VerifySimPhoneNumberParam: BaseRequest {

    constructor() : super()

    constructor(currentMemberId: Long) : super() {
        this.memberId = currentMemberId
    }

    private val logTag = VerifySimPhoneNumberParam::class.java.simpleName
    val codeLength = 32
    var phoneNumber: String? = null
    var label: String? = null
    var mbnId: Long? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as VerifySimPhoneNumberParam

        if (phoneNumber != other.phoneNumber) return false
        if (label != other.label) return false
        if (mbnId != other.mbnId) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), phoneNumber, label, mbnId)
    }

    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "VerifySimPhoneNumber")
    }

    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        try {
            // A null phone number throws inside the try, so buildJson logs it under Network and
            // returns null rather than a partial request.
            val phoneNumberJSON = phoneNumber
                    ?: throw IllegalArgumentException("VerifySimPhoneNumber: phoneNumber must not be empty/null")


            val jsonRequest = super.buildJson(hideSensitiveFields)

            // Inside this block `it` is the request object. The label lambda names its parameter
            // myLabel so that `it` still means the JSON inside that lambda.
            jsonRequest?.let {
                // Unlike the label, the phone number goes through putSensitiveField, with
                // hideSensitiveFields passed along.
                putSensitiveField("PhoneNumber", phoneNumberJSON, it, hideSensitiveFields)
                label?.let { myLabel ->
                    putField("Label",myLabel, it, hideSensitiveFields)
                }

                // Here `it` is the mbnId value, which is why the object is reached through
                // jsonRequest.
                mbnId?.let {
                    jsonRequest.put("MbnId",it)
                }
            }

            return jsonRequest
        } catch (e: Exception) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, e.toString())
        }

        return null
    }
}
