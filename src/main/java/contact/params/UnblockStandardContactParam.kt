/*
 * Builds the request that unblocks one standard contact. The id is set through the constructor and
 * then the chained setter, setAction targets UnblockStandardContact, and buildJson checks that the
 * id is set before writing it into the base JSON.
 */
package contact.params

import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

class UnblockStandardContactParam () : BaseRequest() {
    constructor(currentMemberId: Long) : this() {
        memberId = currentMemberId
    }

    private val tag = UnblockStandardContactParam::class.java.simpleName
    var standardContactId: Long? = null

    /**
     * Returns this so it can be chained after the constructor; passing null makes buildJson fail.
     */
    fun withStandardContactId(value: Long?): UnblockStandardContactParam {
        standardContactId = value
        return this
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        // The smart cast after the class check lets other be read as this type without a new
        // variable.
        other as UnblockStandardContactParam
        if (standardContactId != other.standardContactId) return false
        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), standardContactId)
    }

    override fun setAction(controller: String?) {
        action = UrlBuilder.buildUrl(controller, "UnblockStandardContact")
    }

    override fun buildJson(hideSensitiveFields : Boolean): JSONObject? {

        return try {
            // A null id is rejected before the base call, so the error is logged and the method
            // returns null.
            if(standardContactId == null) throw IllegalArgumentException("UnblockStandardContactParam: StandardContactId must not be empty/null")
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
