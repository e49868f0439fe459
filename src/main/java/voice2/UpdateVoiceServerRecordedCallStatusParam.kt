package voice2

import app.calllog.CallRecordStatus
import app.calllog.CallSearchCriteria
import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import org.json.JSONObject
import z.UrlBuilder
import java.util.Objects

/**
 * Parameters for bulk update of voicemail status for a group\list of calls.
 */
class UpdateVoiceServerRecordedCallStatusParam : BaseRequest {
    private val logTag: String = UpdateVoiceServerRecordedCallStatusParam::class.java.simpleName

    var uniqueIds: MutableList<String> = mutableListOf()
    var ownerGlobalId: String? = null
    var recordedCallStatus: CallRecordStatus? = null
    var voiceMailRecordedCallStatus: CallSearchCriteria? = null
    var updateAll: Boolean? = null

    constructor() : super()

    constructor(currentMemberId: Long) : this() {
        this.currentMemberId = currentMemberId
    }


    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "UpdateVoiceServerRecordedCallStatus")
    }


    /**
     * Any failure while filling the JSON is logged under the Network category and yields null, as
     * does a null base object from super, so callers must handle a missing body.
     */
    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        return try {
            super.buildJson(hideSensitiveFields)?.apply {
                putList("UniqueIds", uniqueIds, this)
                putField("OwnerGlobalId", ownerGlobalId, this)
                putField("RecordedCallStatus", recordedCallStatus, this)
                putField("VoiceMailRecordedCallStatus", voiceMailRecordedCallStatus, this)
                putField("UpdateAll", updateAll, this)
            }
        } catch (ex: Exception) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, ex.toString())
            null
        }
    }

    /**
     * These setters return this so calls can be chained.
     */
    fun withOwnerGlobalId(value: String?): UpdateVoiceServerRecordedCallStatusParam {
        ownerGlobalId = value
        return this
    }
    fun withRecordedCallStatus(value: CallRecordStatus?): UpdateVoiceServerRecordedCallStatusParam {
        recordedCallStatus = value
        return this
    }
    /**
     * Keeps the caller's list instance, so later changes to that list alter the request body,
     * equals and hashCode.
     */
    fun withUniqueIds(value: MutableList<String>): UpdateVoiceServerRecordedCallStatusParam {
        uniqueIds = value
        return this
    }
    fun withUpdateAll(value: Boolean?): UpdateVoiceServerRecordedCallStatusParam {
        updateAll = value
        return this
    }
    fun withVoiceMailRecordedCallStatus(value: CallSearchCriteria?): UpdateVoiceServerRecordedCallStatusParam {
        voiceMailRecordedCallStatus = value
        return this
    }

    /**
     * Includes the base hash so it stays consistent with equals, which also checks super.
     */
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

    /**
     * An exact class match means a subclass instance never equals this one; base fields are
     * compared first through super.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as UpdateVoiceServerRecordedCallStatusParam

        if (uniqueIds != other.uniqueIds) return false
        if (ownerGlobalId != other.ownerGlobalId) return false
        if (recordedCallStatus != other.recordedCallStatus) return false
        if (voiceMailRecordedCallStatus != other.voiceMailRecordedCallStatus) return false
        return updateAll == other.updateAll
    }
}
