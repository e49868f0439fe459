/*
 * Builds the request that updates an mbn's relay type for a member. Callers create it with the
 * member ID, chain withMbnId and withRelayType, and then the base request's JSON gains both fields
 * while the action targets UpdateMbnRelay.
 */
package app.mbn2

import java.util.Objects

import app.model3.LogCategory

import app.log.LogHelper

import app.request.BaseRequest

import app.contact3.RelayType

import org.json.JSONObject

import app.net.UrlBuilder

class UpdateMbnRelayParam constructor(currMemberId: Long)
    : BaseRequest()
{
    val tag: String = UpdateMbnRelayParam::class.java.simpleName

    // Variable(s).
    var mbnId = -1L
    /**
     * Without the builder calls, mbnId stays -1 and the relay type stays SL2.
     */
    var relayType: RelayType = RelayType.SL2

    // Constructor(s).
    init
    {
        // Set.
        memberId = currMemberId
    }

    // Method(s).
    fun withMbnId(mbnId: Long): UpdateMbnRelayParam
    {
        // Mbn ID.
        this.mbnId = mbnId

        // Return Mbn Relay Param.
        return this
    }
    fun withRelayType(relayType: RelayType): UpdateMbnRelayParam
    {
        // Relay Type.
        this.relayType = relayType

        // Return Mbn Relay Param.
        return this
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        // Classes are compared exactly, so a subclass never equals this type, and super.equals
        // compares the base fields.
        if (UpdateMbnRelayParam::class.java != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as UpdateMbnRelayParam
        if (mbnId != other.mbnId) return false
        return relayType == other.relayType
    }

    override fun hashCode(): Int
    {
        // Return Hash Code.
        return Objects.hash(super.hashCode(), mbnId, relayType)
    }

    override fun setAction(url: String?) { action = UrlBuilder.build(url, "UpdateMbnRelay") }

    /**
     * Returns null if the base JSON is null or a put throws, logging the error under the Network
     * category.
     */
    override fun buildJson(hideSensitiveFields: Boolean): JSONObject?
    {
        try
        {
            // Get Json.
            val json = super.buildJson(hideSensitiveFields) ?: return null

            // Build Json.
            json.put("MbnId", this.mbnId)
            // Sends the enum ordinal, so reordering the RelayType constants changes the value
            // sent.
            json.put("MbnRelayType", this.relayType.ordinal)

            // Return Json.
            return json
        }
        catch (ex: Exception)
        {
            // Log Error Categorized method call.
            LogHelper.errorCategorized(
                tag,
                LogCategory.Network,
                ex.toString()
            )

            // Return null.
            return null
        }
    }
}
