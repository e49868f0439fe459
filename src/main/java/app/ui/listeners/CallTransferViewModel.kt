package app.ui.listeners

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.EventBus
import app.bridge.EventListener
import app.codec.VoiceCall
import app.image.ConsumableEvent
import app.model3.Contact2
import app.session.UserDataCache
import app.util2.Pair2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Backs the call transfer sheet: the call to transfer, the contact picked as its target, and a
 * blind or attended transfer, which the bridge confirms or refuses through EventBus events.
 */
class CallTransferViewModel : ViewModel(), EventListener {

    private var callId = -1

    /** The call being transferred; -1 until the sheet sets it. */
    val sipCallId: Int get() = callId

    /** The contact picked as the target; null while none is. */
    val selectedContactLiveData = MutableLiveData<Contact2?>()

    /** One-shot outcomes of the selection and of the transfer. */
    val eventLiveData = MutableLiveData<ConsumableEvent<TransferEvent>>()

    private val requestState = MutableLiveData<DialogState.TransferRequestInProgress?>()

    /** A transfer waiting for the bridge, else the regular sheet with the picked contact. */
    val uiState: LiveData<DialogState> = MediatorLiveData<DialogState>(DialogState.RegularState()).apply {
        addSource(selectedContactLiveData) { contact -> value = requestState.value ?: DialogState.RegularState(contact) }
        addSource(requestState) { request -> value = request ?: DialogState.RegularState(selectedContactLiveData.value) }
    }

    val transferEvent: LiveData<ConsumableEvent<TransferEvent>> get() = eventLiveData

    private val transferEvents = listOf(
        "EVENT_ATTENDED_TRANSFER_DTMF_VALIDATED_AND_FINALIZED",
        "EVENT_BLIND_TRANSFER_DTMF_VALIDATION_FAILED",
        "EVENT_ATTENDED_TRANSFER_DTMF_VALIDATION_FAILED",
        "EVENT_BLIND_TRANSFER_DTMF_VALIDATED_AND_FINALIZED"
    )

    init {
        transferEvents.forEach { EventBus.getInstance().subscribe(it, this) }
    }

    fun setSipCallId(id: Int) {
        callId = id
    }

    /** Null clears the target; an id is looked up in the current member's contacts. */
    fun selectContact(contactId: Long?) {
        if (contactId == null) {
            selectedContactLiveData.value = null
            return
        }
        val call = VoiceCall.findById(callId) ?: run {
            eventLiveData.value = ConsumableEvent(TransferEvent.TransferCancelled)
            return
        }
        viewModelScope.launch {
            onContactSelectedCoroutine(call, this@CallTransferViewModel, contactId, UserDataCache.getInstance().getMemberId())
        }
    }

    /** Hands the call over to the picked member without staying on it. */
    fun blindTransfer() {
        startTransfer(DialogState.TransferRequestInProgress(blindTransferRequest = true)) { call, memberId -> call.hold(memberId) }
    }

    /** Calls the picked member first, so the transfer can be completed or cancelled after. */
    fun jallaRix() {
        startTransfer(DialogState.TransferRequestInProgress(jallaRixRequest = true)) { call, memberId -> call.answerCall(memberId) }
    }

    private fun startTransfer(request: DialogState.TransferRequestInProgress, send: (VoiceCall, Long) -> Unit) {
        val contact = selectedContactLiveData.value ?: run {
            eventLiveData.value = ConsumableEvent(TransferEvent.TransferDismissed)
            return
        }
        val call = VoiceCall.findById(callId) ?: run {
            eventLiveData.value = ConsumableEvent(TransferEvent.TransferCancelled)
            return
        }
        requestState.value = request
        send(call, contact.memberId)
    }

    fun onJallaRixFinalized(data: Any?) = finish(data, TransferEvent.JallaRixFinalized)

    fun onBlindTransferValidationFailed(data: Any?) = finish(data, TransferEvent.BlindTransferValidationFailed)

    fun onJallaRixValidationFailed(data: Any?) = finish(data, TransferEvent.JallaRixValidationFailed)

    fun onBlindTransferFinalized(data: Any?) = finish(data, TransferEvent.BlindTransferFinalized)

    /** Ends the pending request when the event is about this call: its id, or a pair ending with it. */
    private fun finish(data: Any?, event: TransferEvent) {
        val eventCallId = when (data) {
            is Int -> data
            is Pair2<*, *> -> data.second as? Int
            else -> null
        }
        if (eventCallId != callId) return
        requestState.value = null
        eventLiveData.value = ConsumableEvent(event)
    }

    override fun onEvent(event: String?, data: Any?, context: Any?) {
        // The bus may call from any thread; the handlers set LiveData values on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            handleEventCoroutine(event, this@CallTransferViewModel, context)
        }
    }

    override fun onCleared() {
        transferEvents.forEach { EventBus.getInstance().unsubscribe(it, this) }
    }
}
