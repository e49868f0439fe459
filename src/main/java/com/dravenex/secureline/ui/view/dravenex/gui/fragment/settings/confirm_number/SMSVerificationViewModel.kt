/*
 * Runs SMS verification of a phone number and then registers that number. startVerification stores
 * the selected number, starts the SMS retriever, subscribes to EventBus code events and starts a
 * 60-second resend countdown. An incoming SMS is scanned for a six-digit code, which is posted as
 * an event. A code the user submits goes to PhoneNumberService, a verified number is added, and
 * SIM calling may then be enabled on the server. Results reach the UI as one-shot
 * ConsumableEvent<DeliveryStatus> values on events, while the other LiveData fields drive the
 * progress indicators and the resend button; service callbacks re-enter viewModelScope before
 * touching LiveData.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.ProfileEventHandler
import app.build.PrefsStore
import com.dravenex.sl2_valritor.R
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import app.contact3.PhoneNumberType
import app.contact3.RouteType
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.data2.ContactDao
import app.image.ConsumableEvent
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger2
import ellelia.MbnRelatedNumber
import modules.IoDispatcher
import app.net.tls.NetworkMonitor
import api.phonenumber.params.AddSimOrLandlinePhoneNumberParam
import api.phonenumber.params.VerifySimPhoneNumberCodeParam
import api.phonenumber.params.VerifySimPhoneNumberParam
import app.phone.findDigitsOfLength
import app.request.UpdateMbnSimCallingRequest
import app.service.MemberService
import app.service.PhoneNumberService
import app.notify.SyncResult

/**
 * Implements UiEventHandler so the EventBus can deliver SMS events to onUiEvent while the
 * subscription made in startVerification is active.
 */
@HiltViewModel
class SMSVerificationViewModel @Inject constructor(
    @ApplicationContext @JvmField val appContext: Context,
    private val smsRetrieverClient: SmsRetrieverClient,
    private val ptShimTxProfile: MemberService,
    private val ptShimTxPhoneNumber: PhoneNumberService,
    private val daoContact: ContactDao,
    private val ctLog: Logger2,
    private val networkManager: NetworkMonitor,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel(), UiEventHandler {
    /**
     * Lazy, so the preference is read on the first request rather than at construction; the same
     * value is passed to the constructor of every request param built here.
     */
    private val currentMbnId by lazy { PrefsStore.getSyncStateTime(appContext) }

    val THIS_FILE = SMSVerificationViewModel::class.java.simpleName

    /**
     * Used as the first visible countdown value and, times 1000, as the timer length: 60 gives a
     * 60,000 ms timer ticking every 1,000 ms.
     */
    private val resendCountdownSeconds = 60

    private val _selectedNumber = MutableLiveData<MbnRelatedNumber?>(null)
    val selectedNumber: LiveData<MbnRelatedNumber?> = _selectedNumber

    private var simCallingPending: Boolean = false

    private val _submittingCode = MutableLiveData(false)
    val submittingCode: LiveData<Boolean> = _submittingCode

    private val _events = MutableLiveData<ConsumableEvent<DeliveryStatus>>()
    val events: LiveData<ConsumableEvent<DeliveryStatus>> = _events

    private val _sendingCode = MutableLiveData(false)
    val sendingCode: LiveData<Boolean> = _sendingCode

    private val _resendEnabled = MutableLiveData(false)
    val resendEnabled: LiveData<Boolean> = _resendEnabled

    private val _resendCountdown = MutableLiveData(0)
    val resendCountdown: LiveData<Int> = _resendCountdown

    private var countDownTimer: CountDownTimer? = null

    /**
     * Makes startVerification run once per ViewModel, so a recreated fragment calling it again
     * does not subscribe twice or restart the countdown.
     */
    private var started = false

    /**
     * Read in addPhoneNumber to decide whether SIM calling is attempted, and echoed in
     * NumberVerified when that attempt is skipped.
     */
    private var enableSimCallingIfNotEnabled = false

    fun startVerification(number: MbnRelatedNumber?, enableSimCallingIfNotEnabledExtra: Boolean) {
        if (started) return
        _selectedNumber.value = number
        enableSimCallingIfNotEnabled = enableSimCallingIfNotEnabledExtra

        startListeningToCode()
        updateSmsSubscription(true)
        startCountdown()

        started = true
    }

    /**
     * The network check comes first, so when offline only NoInternet is emitted and sendingCode is
     * never set to true.
     */
    fun resendCode() {
        if (networkManager.isDisconnected) {
            _events.value = ConsumableEvent(DeliveryStatus.NoInternet)
            return
        }
        _sendingCode.value = true

        val extra1 = VerifySimPhoneNumberParam(currentMbnId)

        val number = _selectedNumber.value

        extra1.phoneNumber = number?.phoneNumber
        extra1.label = number?.label
        extra1.mbnId = number?.mbnId

        // sendingCode is cleared in every branch. On success the retriever and countdown restart;
        // NO_INTERNET_CONNECTION gives NoInternet; any other failure gives ServerError with
        // errorDetail, falling back to message, or null when no response came back.
        ptShimTxPhoneNumber.verifySimPhoneNumberWithCallback(extra1) { syncResult, extra ->
            viewModelScope.launch {
                _sendingCode.value = false

                if (extra != null && extra.isSuccess) {
                    startListeningToCode()
                    startCountdown()
                } else if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
                    _events.value = ConsumableEvent(DeliveryStatus.NoInternet)
                } else if (extra == null || !extra.isSuccess) {
                    val s: String? = extra?.errorDetail ?: extra?.message
                    _events.value = ConsumableEvent(DeliveryStatus.ServerError(s))
                }
            }

        }
    }

    /**
     * Each listener only logs the task outcome; the message text itself arrives later through
     * onUiEvent, not through this task.
     */
    fun startListeningToCode() {
        val task = smsRetrieverClient.startSmsRetriever()

        task.addOnSuccessListener {
            ctLog.logDebug(THIS_FILE, "startListeningToCode: onSuccess")
        }

        task.addOnFailureListener {
            ctLog.logDebug(THIS_FILE, "startListeningToCode: onFailure")
        }

        task.addOnCompleteListener {
            ctLog.logDebug(THIS_FILE, "startListeningToCode: onComplete")
        }

        task.addOnCanceledListener {
            ctLog.logDebug(THIS_FILE, "startListeningToCode: onCancel")
        }
    }

    private fun startCountdown() {
        // Cancelling first keeps two timers from writing to the same LiveData when a resend
        // restarts the countdown.
        countDownTimer?.cancel()
        _resendEnabled.value = false
        _resendCountdown.value = resendCountdownSeconds

        countDownTimer = object : CountDownTimer((resendCountdownSeconds * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59,980 ms left shows as 59.
                _resendCountdown.value = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                // Set explicitly because the last onTick can still report a value above zero
                // before the timer finishes.
                _resendCountdown.value = 0
                _resendEnabled.value = true
            }
        }.start()
    }

    // Automatically called
    fun onSmsReceived(data: Any?) {
        viewModelScope.launch {
            // Any payload that is not a String ends the coroutine silently.
            val payload = data as? String ?: return@launch

            // A null result means no run of six digits was found, and the message is only logged.
            val code = payload.findDigitsOfLength(6)

            if (code == null) {
                ctLog.logDebug(THIS_FILE, "Message received, but there are no code found='${payload}'")
                return@launch
            }

            // The code is only posted to the UI here; submission happens solely through
            // onSubmitCode.
            _events.value = ConsumableEvent(DeliveryStatus.CodeReceived(code))
        }
    }

    private fun updateSmsSubscription(subscribe: Boolean) {
        // This name has to match the one checked in onUiEvent, or received messages are never
        // routed to onSmsReceived.
        val subscribedEvents = arrayOf("EVENT_SMS_WITH_CODE_RECEIVED")
        if (subscribe) {
            EventBus.getInstance().addListeners(subscribedEvents, this)
        } else {
            EventBus.getInstance().removeListenersFor(subscribedEvents, this)
        }
    }

    /**
     * Stops the timer and unsubscribes, so the EventBus keeps no reference to a cleared ViewModel.
     */
    override fun onCleared() {
        countDownTimer?.cancel()
        updateSmsSubscription(false)
    }

    fun onSubmitCode(code: String?) {
        if (networkManager.isDisconnected) {
            _events.value = ConsumableEvent(DeliveryStatus.NoInternet)
            return
        }
        // A null or blank code is rejected with InvalidCode before any request is made.
        if (code.isNullOrBlank()) {
            _events.value = ConsumableEvent(DeliveryStatus.InvalidCode)
            return
        }
        _submittingCode.value = true

        val extra = VerifySimPhoneNumberCodeParam(currentMbnId)
        val number = _selectedNumber.value
        extra.simPhoneNumberId = number?.phoneId

        extra.code = code
        extra.phoneNumber = number?.phoneNumber
        // Falls back to -1 when no number has been selected.
        extra.mbnId = number?.mbnId?:-1

        ptShimTxPhoneNumber.verifySimPhoneNumberCodeWithCallback(extra) { syncResult, extra ->
            viewModelScope.launch {
                if (extra != null && extra.isSuccess) {
                    simCallingPending = true

                    // Adding the number is chained after successful code verification, and
                    // submittingCode stays true while it runs.
                    addPhoneNumber()
                } else if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
                    _submittingCode.value = false

                    _events.value = ConsumableEvent(DeliveryStatus.NoInternet)
                } else if (extra != null && extra.isSuccess) {
                    _submittingCode.value = false
                } else if (extra == null || !extra.isSuccess) {
                    _submittingCode.value = false

                    val s: String? = extra?.errorDetail ?: extra?.message
                    _events.value = ConsumableEvent(DeliveryStatus.ServerError(s))
                }
            }

        }
    }

    /**
     * Registers the selected number with its label and type, then either turns on SIM calling or
     * reports NumberVerified.
     */
    private fun addPhoneNumber() {
        val extra = AddSimOrLandlinePhoneNumberParam(currentMbnId)

        val number = _selectedNumber.value

        extra.phoneNumber = number?.phoneNumber
        extra.label = number?.label
        extra.mbnId = number?.mbnId?:-1
        extra.phoneType = number?.numberType

        ptShimTxPhoneNumber.addSimOrLandlinePhoneNumberAsync(extra) { syncResult, addNumber ->
            viewModelScope.launch {
                if (addNumber != null && addNumber.isSuccess) {
                    // Works from the request echoed in the response rather than the current
                    // selection, so later branches use the values that were actually sent.
                    val request: AddSimOrLandlinePhoneNumberParam = addNumber.request

                    // The database lookup runs on the IO dispatcher, and the coroutine then
                    // resumes in viewModelScope to update LiveData.
                    val mbn = withContext(ioDispatcher) {
                        daoContact.getMbnMetadata(request.mbnId)?.mbn
                    }

                    val labelType: PhoneNumberType? = request.phoneType
                    val verifiedPhoneNumber: String? = request.phoneNumber

                    // SIM calling is attempted only when the flag is set, the number and mbn are
                    // non-null, the type is SIMNumber and the route is NORMAL; otherwise
                    // NumberVerified carries the flag unchanged.
                    if (enableSimCallingIfNotEnabled && verifiedPhoneNumber != null && mbn != null
                        && labelType == PhoneNumberType.SIMNumber && daoContact.getRouteType(request.mbnId) == RouteType.NORMAL) {
                        enableSimCallingOnServer(verifiedPhoneNumber, mbn, request.mbnId)
                    } else {
                        _events.value = ConsumableEvent(DeliveryStatus.NumberVerified(verifiedPhoneNumber, enableSimCallingIfNotEnabled))
                    }
                } else if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
                    _submittingCode.value = false
                    _events.value = ConsumableEvent(DeliveryStatus.NoInternet)
                    // When offline, NoInternet and then an Error holding the no-network string are
                    // set, one after the other.
                    _events.value = ConsumableEvent(DeliveryStatus.Error(appContext.getString(R.string.noNetworkConnection)))
                } else if (addNumber?.isSuccess == true || !"SYS_1227".equals(addNumber?.errorCode, ignoreCase = true)) {
                    if (addNumber?.isSuccess == true) {
                        return@launch
                    }

                    _submittingCode.value = false
                    val s: String? = addNumber?.errorDetail ?: addNumber?.message
                    _events.value = ConsumableEvent(DeliveryStatus.Error(s))
                } else {
                    _submittingCode.value = false
                    _events.value = ConsumableEvent(DeliveryStatus.NumberInUse)
                }
            }
        }
    }

    /**
     * The request carries the mbn id and route data with simCalling set to true.
     */
    private fun enableSimCallingOnServer(verifiedPhoneNumber: String, mbn: String, mbnId: Long) {
        val updateMbnSimCallingRequest = UpdateMbnSimCallingRequest(currentMbnId)
        updateMbnSimCallingRequest.mbnId = mbnId
        updateMbnSimCallingRequest.setSimCalling(true)
        updateMbnSimCallingRequest.payload = ProfileEventHandler.MbnRouteData(mbnId, mbn)

        ptShimTxProfile.updateMbnSimCallingTaskAsync(updateMbnSimCallingRequest) { syncResult, payload ->
            viewModelScope.launch {
                // NumberVerified is emitted whether or not the server call succeeds; only the
                // SIM-calling flag reflects the outcome.
                val isSimCallingEnabled = (payload != null && payload.isSuccessful)
                _events.value = ConsumableEvent(DeliveryStatus.NumberVerified(verifiedPhoneNumber, isSimCallingEnabled))
            }
        }
    }

    override fun onUiEvent(name: String?, data: Any?) {
        // Ignores every other event name, so only SMS code events reach onSmsReceived.
        if (name == "EVENT_SMS_WITH_CODE_RECEIVED") {
            onSmsReceived(data)
        }
    }
}
