/*
 * Builds the request that blocks one standard contact. Chainable with-methods set the id and a
 * BlockType, which defaults to SmsAndCall. setAction names the BlockStandardContact endpoint, and
 * buildJson writes both values into the base JSON. buildJson refuses a missing id, so
 * withStandardContactId must get a value before the request is sent.
 */
package contact.params

import blocking.BlockType
import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import app.net.UrlBuilder
import java.util.Objects
import org.json.JSONObject

/**
 * model for Json Request to block standard contact
 */
class BlockStandardContactParam () : BaseRequest() {
    constructor(currentMemberId: Long) : this() {
        memberId = currentMemberId
    }

    private val tag = BlockStandardContactParam::class.java.simpleName

    var standardContactId: Long? = null
    var blockingType: BlockType = BlockType.SmsAndCall // default value

    /**
     * Both setters return this, so calls chain, e.g.
     * BlockStandardContactParam(memberId).withStandardContactId(5).withBlockingType(type).
     */
    fun withStandardContactId(value: Long?): BlockStandardContactParam {
        standardContactId = value
        return this
    }
    fun withBlockingType(value: BlockType): BlockStandardContactParam {
        blockingType = value
        return this
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (javaClass != o?.javaClass) return false
        if (!super.equals(o)) return false

        val that = o as BlockStandardContactParam

        if (standardContactId != that.standardContactId) return false
        return blockingType == that.blockingType
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), standardContactId, blockingType)
    }

    override fun setAction(controller: String?) {
        action = UrlBuilder.buildUrl(controller, "BlockStandardContact")
    }

    override fun buildJson(hideSensitiveFields : Boolean): JSONObject? {
        return try {
            // The throw lands in the catch below, so a null id is logged and buildJson returns
            // null instead of throwing.
            if(standardContactId == null) throw IllegalArgumentException("BlockStandardContactParam: StandardContactId must not be empty/null")
            // BuildJson() must always have base call
            var json = super.buildJson(hideSensitiveFields)
            json?.apply {
                put("StandardContactId", standardContactId)
                // The enum's ordinal is sent, so reordering BlockType's constants changes the
                // number the server receives.
                put("BlockingType", blockingType.ordinal)
            }
            json
        } catch (e: Exception) {
            LogHelper.errorCategorized(tag, LogCategory.Network, "$e");
            null
        }
    }

}
