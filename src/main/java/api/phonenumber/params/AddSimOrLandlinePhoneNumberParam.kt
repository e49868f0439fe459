/*
 * Describes a request that adds a SIM or landline phone number for a member and turns it into
 * JSON. The phone type picks both the endpoint name and whether call verification is sent. Callers
 * set the public fields first. Then setAction builds the URL from the name that getMethodName
 * returns, and buildJson adds the number fields to the base JSON from BaseRequest.
 */
package api.phonenumber.params

import app.contact3.PhoneNumberType
import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class AddSimOrLandlinePhoneNumberParam: BaseRequest {

    constructor() : super()

    /**
     * Stores the given id in the inherited memberId field.
     */
    constructor(currentMemberId: Long) : super() {
        this.memberId = currentMemberId
    }

    private val logTag = AddSimOrLandlinePhoneNumberParam::class.java.simpleName
    var phoneType: PhoneNumberType? = null
    var phoneNumber: String? = null
    var label: String? = null
    /**
     * -1 is the value when no id is assigned, and buildJson writes it to the JSON as it is.
     */
    var mbnId: Long = -1
    var callVerification: Boolean = false
    var active: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as AddSimOrLandlinePhoneNumberParam

        if (phoneNumber != other.phoneNumber) return false
        if (label != other.label) return false
        if (mbnId != other.mbnId) return false
        if (phoneType != other.phoneType) return false
        if (callVerification != other.callVerification) return false
        if (active != other.active) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), phoneNumber, label, mbnId, phoneType, callVerification, active)
    }


    /**
     * getMethodName is read at call time, so phoneType must be set before this runs; while it is
     * null the endpoint name is "INVALID".
     */
    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, getMethodName())
    }

    /**
     * Returns null if the base JSON is null or if any step throws; the exception is logged under
     * the Network category rather than rethrown.
     */
    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        try {
            val jsonRequest = super.buildJson(hideSensitiveFields)

            jsonRequest?.let {
                // The phone number goes through putSensitiveField and the label through putField,
                // and both calls are passed hideSensitiveFields.
                putSensitiveField("PhoneNumber", phoneNumber, it, hideSensitiveFields)
                putField("Label", label, it,hideSensitiveFields)
                jsonRequest.put("MbnId", mbnId)
                // CallVerification is written only for SIM numbers; for Landline or a null type
                // the key is left out.
                if (phoneType == PhoneNumberType.SIMNumber){
                    jsonRequest.put("CallVerification", callVerification)
                }
            }

            return jsonRequest
        } catch (e: Exception) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, e.toString())
        }

        return null
    }

    /**
     * The when is an expression with no else, so it has to cover every PhoneNumberType constant
     * plus null.
     */
    fun getMethodName():String{
        return when(phoneType){
            PhoneNumberType.SIMNumber -> "AddSimPhoneNumber"
            PhoneNumberType.Landline -> "AddLandLinePhoneNumber"
            null -> "INVALID"
        }
    }
}
