/*
 * Builds the SetRouteType request, in which both ids and the switch flag are optional and only the
 * PhoneType flag is always sent. Fields are set directly, and buildJson copies the ones that are
 * not null onto the base JSON from BaseRequest.
 */
package api.phonenumber.params

import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class SetRouteTypeParam: BaseRequest {

    constructor() : super()

    constructor(currentMemberId: Long) : super() {
        this.memberId = currentMemberId
    }

    private val logTag = SetRouteTypeParam::class.java.simpleName
    var simPhoneNumberId: Long? = null
    var mbnId: Long? = null
    /**
     * Defaults to true and, unlike the other fields, is written even when it was never set.
     */
    var phoneType: Boolean = true
    var switchToAll: Boolean? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as SetRouteTypeParam

        if (simPhoneNumberId != other.simPhoneNumberId) return false
        if (mbnId != other.mbnId) return false
        if (phoneType != other.phoneType) return false
        if (switchToAll != other.switchToAll) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), simPhoneNumberId, mbnId ,phoneType, switchToAll)
    }

    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "SetRouteType")
    }

    /**
     * Any exception is logged under Network and turned into a null result.
     */
    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        try {
            val jsonRequest = super.buildJson(hideSensitiveFields)

            // Example: with simPhoneNumberId = 5 and mbnId and switchToAll left null, only
            // "SimPhoneNumberId": 5 and "PhoneType": true are added to the base object. Null
            // fields are left out, not sent as JSON null.
            jsonRequest?.let {
                simPhoneNumberId?.let { jsonRequest.put("SimPhoneNumberId", it) }
                mbnId?.let { jsonRequest.put("MbnId", it)}
                jsonRequest.put("PhoneType", phoneType)
                switchToAll?.let {
                    jsonRequest.put("SwitchToAll",it)
                }
            }

            return jsonRequest
        } catch (e: Exception) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, e.toString())
        }

        return null
    }
}
