/*
 * Turns local call-record ids into the ids the server knows, builds one status-update request for
 * the member, and sends it through the recording manager, whose callback is passed on to the
 * caller. The two update methods differ only in which status field of the request they fill. The
 * two publish methods set the badge flag and then post a count-changed event for listeners.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call

import androidx.annotation.Keep
import app.calllog.CallRecordStatus
import app.calllog.CallSearchCriteria
import app.calllog.VoiceServerParams
import app.conversation.delete.EventBus
import app.data2.CallsRepository
import app.data2.SecureDataStore
import app.image.BadgeCounter
import app.notify.SyncResult
import app.service.VoiceRecordingManager
import javax.inject.Inject
import voice2.UpdateVoiceRecordedCallStatusParam

/**
 * Dependencies come in through the injected constructor; getInstance builds the same object from
 * the singletons, so either path gives equal behaviour.
 */
class CallRecordStatusUseCase @Inject constructor(
    private val daoVoice: CallsRepository,
    private val daoMemberAccount: SecureDataStore,
    private val ptShimTxVoice: VoiceRecordingManager,
    private val uiEventManager: EventBus
) {

    companion object {
        fun getInstance(): CallRecordStatusUseCase = CallRecordStatusUseCase(
            daoVoice = CallsRepository.getInstance(),
            daoMemberAccount = SecureDataStore.getInstance(),
            ptShimTxVoice = VoiceRecordingManager.getInstance(),
            uiEventManager = EventBus.getInstance()
        )
    }

    @Keep
    fun updateStatus(
        currentMemberId: Long,
        callRecordIds: List<Long>,
        status: CallRecordStatus,
        onCompleted: (SyncResult, VoiceServerParams) -> Unit
    ) {
        // The lookup returns pairs, and only the second item of each pair reaches the request; the
        // input list's first items are dropped here.
        val uniqueIds = daoVoice.getCallIdsByLocalIds(callRecordIds).map { it.second }
        val param = UpdateVoiceRecordedCallStatusParam(currentMemberId)
        param.uniqueIds = ArrayList(uniqueIds)
        // The owner handle is read from the data store for the same member id that seeds the
        // request.
        param.ownerGlobalId = daoMemberAccount.loadHandle(currentMemberId)
        param.recordedCallStatus = status

        // When the manager's callback gives null params, a VoiceServerParams is built from the
        // request instead, so onCompleted never receives null.
        ptShimTxVoice.updateVoiceServerRecordedCallStatusWithCallback(param) { result, params ->
            onCompleted(result, params ?: VoiceServerParams(param))
        }
    }

    @Keep
    fun updateStatusByType(
        currentMemberId: Long,
        callRecordIds: List<Long>,
        status: CallSearchCriteria,
        onCompleted: (SyncResult, VoiceServerParams) -> Unit
    ) {
        val uniqueIds = daoVoice.getCallIdsByLocalIds(callRecordIds).map { it.second }
        val param = UpdateVoiceRecordedCallStatusParam(currentMemberId)
        param.uniqueIds = ArrayList(uniqueIds)
        param.ownerGlobalId = daoMemberAccount.loadHandle(currentMemberId)
        // This sets voiceMailRecordedCallStatus and leaves recordedCallStatus unset, the reverse
        // of updateStatus.
        param.voiceMailRecordedCallStatus = status

        ptShimTxVoice.updateVoiceServerRecordedCallStatusWithCallback(param) { result, params ->
            onCompleted(result, params ?: VoiceServerParams(param))
        }
    }

    @Keep
    fun publishMissedCallsUpdate(memberId: Long? = null, forceUpdateNotification: Boolean = false) {
        // The badge flag is set before the event goes out, so listeners that react see the new
        // flag; a null memberId is passed through as is.
        BadgeCounter.setBadgeEnabled(forceUpdateNotification)
        uiEventManager.notifyListeners("EVENT_MISSED_CALLS_COUNT_UPDATED", memberId)
    }

    @Keep
    fun publishVoiceMailCountUpdate(
        memberId: Long? = null,
        forceUpdateNotification: Boolean = false
    ) {
        BadgeCounter.setBadgeEnabled(forceUpdateNotification)
        uiEventManager.notifyListeners("EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED", memberId)
    }
}
