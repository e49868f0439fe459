package jallarix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.codec.VoiceCall
import app.image.ConsumableEvent

/**
 * Backs the attended transfer sheet. Each command is sent to the conference bridge as a DTMF code
 * on the call (*1 cancel, *2 complete and leave, *3 complete and stay, *4 swap); while it goes out,
 * commandState names it.
 */
class ConfirmResult : ViewModel() {

    /** The command being sent. */
    enum class ConfirmOutcome { COMPLETE_AND_DISCONNECT, COMPLETE_AND_STAY, SWAP, CANCEL }

    private var callId = -1

    /** The call being transferred; -1 until the sheet sets it. */
    val sipCallId: Int get() = callId

    private val _commandState = MutableLiveData<ConfirmOutcome?>(null)

    val commandState: LiveData<ConfirmOutcome?> get() = _commandState

    private val _transferResult = MutableLiveData<ConsumableEvent<TransferResult>>()

    val transferResult: LiveData<ConsumableEvent<TransferResult>> get() = _transferResult

    fun setSipCallId(id: Int) {
        callId = id
    }

    /** Talks to the other party; the transfer stays open. */
    fun swap() = send(ConfirmOutcome.SWAP, null) { call, done -> call.sendFourthDtmf(done) }

    /** Joins the two parties and stays on the call. */
    fun completeAndStay() = send(ConfirmOutcome.COMPLETE_AND_STAY, TransferResult.TransferSuccess) { call, done -> call.sendThirdDtmf(done) }

    /** Joins the two parties and leaves the call. */
    fun completeAndDisconnect() =
        send(ConfirmOutcome.COMPLETE_AND_DISCONNECT, TransferResult.TransferSuccessDisconnect) { call, done -> call.sendSecondDtmf(done) }

    /** Drops the transfer target and returns to the first party. */
    fun cancel() = send(ConfirmOutcome.CANCEL, TransferResult.TransferCancelled) { call, done -> call.sendFirstDtmf(done) }

    private fun send(outcome: ConfirmOutcome, result: TransferResult?, code: (VoiceCall, Runnable) -> Unit) {
        // One command at a time; a tap while one is going out is ignored.
        if (_commandState.value != null) return
        val call = VoiceCall.findById(callId) ?: run {
            _transferResult.value = ConsumableEvent(TransferResult.CallNotFound)
            return
        }
        _commandState.value = outcome
        code(call, Runnable {
            _commandState.value = null
            if (result != null) _transferResult.value = ConsumableEvent(result)
        })
    }
}
