/*
 * Builds the body of an UpdateVoiceServerRecordedCallStatus request. A caller creates it,
 * optionally with a member id, and fills it through the chaining with-methods or the public
 * fields. setAction then turns a base URL into the action, and buildJson adds this object's fields
 * to the base request's JSON. equals and hashCode cover the base state, the ids, the owner, both
 * statuses and the update-all flag, but not mobileNumber or mbnClientId.
 */
package voice2

import app.calllog.CallRecordStatus
import app.calllog.CallSearchCriteria
import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import org.json.JSONObject
import app.net.UrlBuilder
import java.util.Objects

/**
 * Parameters for bulk update of voicemail status for a group\list of calls.
 */
class UpdateVoiceRecordedCallStatusParam : BaseRequest {
    private val logTag: String = UpdateVoiceRecordedCallStatusParam::class.java.simpleName

    /**
     * withUniqueIds stores the caller's list itself, not a copy, so later changes the caller makes
     * to that list reach the JSON and equals.
     */
    @JvmField var uniqueIds: MutableList<String> = mutableListOf()
    @JvmField var ownerGlobalId: String? = null
    @JvmField var recordedCallStatus: CallRecordStatus? = null
    @JvmField var voiceMailRecordedCallStatus: CallSearchCriteria? = null
    @JvmField var updateAll: Boolean? = null
    @JvmField var mobileNumber: String? = null
    var mbnClientId: String? = null

    constructor() : super()

    constructor(currentMemberId: Long) : this() {
        this.memberId = currentMemberId
    }


    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "UpdateVoiceServerRecordedCallStatus")
    }


    /**
     * Returns null when the base request gives no JSON (the ?.apply is skipped) or when any put
     * throws; the exception is logged under the Network category.
     */
    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        return try {
            super.buildJson(hideSensitiveFields)?.apply {
                putList("UniqueIds", uniqueIds, this)
                putField("OwnerGlobalId", ownerGlobalId, this)
                putField("RecordedCallStatus", recordedCallStatus, this)
                putField("VoiceMailRecordedCallStatus", voiceMailRecordedCallStatus, this)
                putField("UpdateAll", updateAll, this)
                // Only MobileNumber is passed the hideSensitiveFields flag. It is left out
                // entirely when null.
                mobileNumber?.let { putField("MobileNumber", it, this, hideSensitiveFields) }
                // Written with a plain put and skipped when null.
                mbnClientId?.let { put("MbnClientId", it) }
            }
        } catch (ex: Exception) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, ex.toString())
            null
        }
    }

    /**
     * Each with-method returns this, so calls chain, e.g.
     * UpdateVoiceRecordedCallStatusParam(id).withUniqueIds(ids).withUpdateAll(false).
     */
    fun withOwnerGlobalId(value: String?): UpdateVoiceRecordedCallStatusParam {
        ownerGlobalId = value
        return this
    }
    fun withRecordedCallStatus(value: CallRecordStatus?): UpdateVoiceRecordedCallStatusParam {
        recordedCallStatus = value
        return this
    }
    fun withUniqueIds(value: MutableList<String>): UpdateVoiceRecordedCallStatusParam {
        uniqueIds = value
        return this
    }
    fun withUpdateAll(value: Boolean?): UpdateVoiceRecordedCallStatusParam {
        updateAll = value
        return this
    }
    fun withVoiceMailRecordedCallStatus(value: CallSearchCriteria?): UpdateVoiceRecordedCallStatusParam {
        voiceMailRecordedCallStatus = value
        return this
    }

    override fun hashCode(): Int {
        return Objects.hash(
            super.hashCode(),
            uniqueIds,
            ownerGlobalId,
            recordedCallStatus?.hashCode() ?: 0,
            voiceMailRecordedCallStatus?.hashCode() ?: 0,
            updateAll
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass is never equal to
        // this one.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as UpdateVoiceRecordedCallStatusParam

        if (uniqueIds != other.uniqueIds) return false
        if (ownerGlobalId != other.ownerGlobalId) return false
        if (recordedCallStatus != other.recordedCallStatus) return false
        if (voiceMailRecordedCallStatus != other.voiceMailRecordedCallStatus) return false
        return updateAll == other.updateAll
    }
}
