/*
 * Drives a call-based confirmation of a phone number. startVerification stores the number and
 * subscribes to three profile events. Unless a call already exists, it then arms a 90-second
 * resend countdown and sets up the member's SipAccount2 to dial "810". The later events steer the
 * rest: a SIM calling update submits the number through PhoneNumberService, a failure resets the
 * countdown, and a random seed event fills phoneNumberError. The add result becomes a
 * VerificationState, with a SIM calling update through MemberService first for SIM numbers on a
 * NORMAL route. Each state is wrapped in a ConsumableEvent and handed to uiState.r, and onCleared
 * stops the timer and drops the subscriptions.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.phonenumber.params.AddSimOrLandlinePhoneNumberParam
import app.account.AccountUtils
import app.bridge.ProfileEventHandler
import app.client.ComponentRegistry
import app.codec.SipAccount2
import app.codec.VoiceCall
import app.contact3.PhoneNumberType
import app.contact3.RouteType
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.data2.ContactDao
import app.image.ConsumableEvent
import app.log.Logger2
import app.model3.LogCategory
import app.model4.ContactResult
import app.net.tls.NetworkMonitor
import app.notify.SyncResult
import app.phonenumber.model.AddNumberResult
import app.request.UpdateMbnSimCallingRequest
import app.service.MemberService
import app.service.PhoneNumberService
import com.dravenex.sl2_valritor.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ellelia.MbnRelatedNumber
import modules.IoDispatcher

@HiltViewModel
class CallVerificationViewModel @Inject constructor(
    @param:ApplicationContext @JvmField val appContext: Context,
    private val ptShimTxProfile: MemberService,
    private val ptShimTxPhoneNumber: PhoneNumberService,
    private val daoContact: ContactDao,
    private val ctLog: Logger2,
    private val networkManager: NetworkMonitor,
    private val uiEventManager: EventBus,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel(), UiEventHandler {
    /**
     * Simple class name used as the tag of every log line written here.
     */
    val tag: String = CallVerificationViewModel::class.java.simpleName

    /**
     * Read from AccountUtils on first use and then kept for the life of the view model.
     */
    private val memberIdLazy: Lazy<Long> = lazy {
        AccountUtils.getCurrentMemberId(appContext)
    }

    private val memberId: Long
        get() = memberIdLazy.value

    /**
     * Null until startVerification passes a number; initVerification checks it and
     * submitVerification builds its request from it.
     */
    internal val verificationNumber = MutableLiveData<MbnRelatedNumber?>(null)
    internal val countdownSeconds = MutableLiveData(0)
    internal val resendEnabled = MutableLiveData(false)
    /**
     * Empty string when a verification starts, the retry count text after a random seed event, and
     * null after resetState.
     */
    internal val phoneNumberError = MutableLiveData<String?>(null)
    /**
     * Several paths hand it two states in a row, such as NoNetwork followed by ErrorMessage.
     */
    internal val uiState = MutableLiveData<ConsumableEvent<VerificationState>>()

    private val countdownDurationSeconds = 90
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set after the first startVerification even when initVerification exits early, so later calls
     * are ignored; retries go through retryInitIfOnline or initVerification.
     */
    private var verificationRequested = false
    /**
     * Copied from startVerification; when true, launchPreExecute may ask for SIM calling on the
     * confirmed number.
     */
    private var enableSimCallingIfNotEnabled = false

    val verificationNumberLiveData: LiveData<MbnRelatedNumber?> = verificationNumber
    val resendEnabledLiveData: LiveData<Boolean> = resendEnabled
    val uiStateLiveData: LiveData<ConsumableEvent<VerificationState>> = uiState
    val phoneNumberErrorLiveData: LiveData<String?> = phoneNumberError
    val countdownLiveData: LiveData<Int> = countdownSeconds

    /**
     * Asks MemberService to turn SIM calling on for mbnId, carrying the route data as payload; the
     * callback forwards the result with the confirmed number.
     */
    private fun requestSimProvision(
        verifiedPhoneNumber: String,
        mbn: String,
        mbnId: Long
    ) {
        val request = UpdateMbnSimCallingRequest(memberId).apply {
            this.mbnId = mbnId
            isSimCalling = true
            payload = ProfileEventHandler.MbnRouteData(mbnId, mbn)
        }

        ptShimTxProfile.updateMbnSimCallingTaskAsync(request) { newRoute, updatedMbnObj ->
            onSimCallingResult(verifiedPhoneNumber, newRoute, updatedMbnObj)
        }
    }

    private fun onSimCallingResult(
        verifiedPhoneNumber: String,
        newRoute: SyncResult,
        updatedContactObj: ContactResult?
    ) {
        viewModelScope.launch {
            // A null ContactResult counts as not verified, as does one that reports no success.
            val isVerified = updatedContactObj != null && updatedContactObj.isSuccessful

            uiState.r(
                ConsumableEvent(
                    VerificationState.SimCallingResult(
                        verifiedPhoneNumber,
                        isVerified
                    )
                )
            )
        }
    }

    /**
     * Uses the same three names that onUiEvent switches on, so a change here needs the same change
     * there.
     */
    private fun subscribeEvents(subscribe: Boolean) {
        val eventNames = arrayOf(
            "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING",
            "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE",
            "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_RANDOM_SEED"
        )

        if (subscribe) {
            uiEventManager.addListeners(eventNames, this)
        } else {
            uiEventManager.removeListenersFor(eventNames, this)
        }
    }

    /**
     * Maps the add result to screen states. A failure is checked for NO_INTERNET_CONNECTION first,
     * then by error code: SYS_1227 gives Cancelled, SYS_1228 gives ShowMessage for the requested
     * number, and any other code gives ErrorMessage.
     */
    private fun launchPreExecute(
        newNumberRequest: AddSimOrLandlinePhoneNumberParam,
        preExecuteResult: SyncResult,
        result: AddNumberResult?
    ) {
        viewModelScope.launch {
            // Every outcome stops the countdown and clears phoneNumberError first.
            resetState()

            if (result == null || !result.success) {
                // Offline yields NoNetwork, then ErrorMessage with the localized
                // noNetworkConnection text.
                if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                    uiState.r(ConsumableEvent(VerificationState.NoNetwork))
                    val errorMessage = appContext.getString(R.string.noNetworkConnection)
                    uiState.r(ConsumableEvent(VerificationState.ErrorMessage(errorMessage)))

                    return@launch
                } else if ((result != null && result.success) || !"SYS_1227".equals(
                        result?.errorCode,
                        ignoreCase = true
                    )
                ) {
                    if ((result != null && result.success) || !"SYS_1228".equals(
                            result?.errorCode,
                            ignoreCase = true
                        )
                    ) {
                        if (result != null && result.success) return@launch

                        // Prefers errorDetail and falls back to errorText; both may be null.
                        val errorMessage = result?.errorDetail ?: result?.errorText

                        uiState.r(ConsumableEvent(VerificationState.ErrorMessage(errorMessage)))

                        return@launch
                    }

                    uiState.r(
                        ConsumableEvent(
                            VerificationState.ShowMessage(
                                newNumberRequest.phoneNumber, false
                            )
                        )
                    )

                    return@launch
                }

                uiState.r(ConsumableEvent(VerificationState.Cancelled))

                return@launch
            }

            // The MBN text is read on the IO dispatcher; a missing record leaves mbn null and
            // skips SIM provisioning.
            val mbn = withContext(ioDispatcher) {
                val mbnObj = daoContact.getMbnMetadata(result.request.mbnId)
                mbnObj?.mbn
            }
            val newRoutePhoneNumber = result.request.phoneNumber
            // Provisioning is tried only when requested, the MBN exists, the request carried a
            // number and the type is SIMNumber.
            if (enableSimCallingIfNotEnabled && mbn != null && newRoutePhoneNumber != null
                && result.request.phoneType == PhoneNumberType.SIMNumber
            ) {
                val currentRouteType = daoContact.getRouteType(result.request.mbnId)
                // Only a NORMAL route gets the update; any other route is reported at once with
                // the flag, which is true in this branch.
                if (currentRouteType == RouteType.NORMAL) {
                    requestSimProvision(
                        newRoutePhoneNumber,
                        mbn,
                        result.request.mbnId
                    )
                } else {
                    uiState.r(
                        ConsumableEvent(
                            VerificationState.SimCallingResult(
                                newRoutePhoneNumber,
                                enableSimCallingIfNotEnabled
                            )
                        )
                    )
                }
            } else {
                // Here the flag is reported as given, e.g. false when startVerification passed
                // false, and the number may be null.
                uiState.r(
                    ConsumableEvent(
                        VerificationState.SimCallingResult(
                            newRoutePhoneNumber,
                            enableSimCallingIfNotEnabled
                        )
                    )
                )
            }
        }
    }

    /**
     * The event data is not read; a failure only stops the countdown and clears the error text.
     */
    fun onNumberVerifiedFailure(data: Any?) {
        viewModelScope.launch {
            resetState()
        }
    }

    /**
     * A SIM calling update event submits the number for call verification, ignoring the event
     * data.
     */
    fun onNumberVerified(data: Any?) {
        viewModelScope.launch {
            submitVerification()
        }
    }

    private fun onRandomSeedReceived(data: Any?) {
        viewModelScope.launch {
            // Anything other than MbnRouteData, null included, is logged and ignored.
            val eventData = data as? ProfileEventHandler.MbnRouteData

            if (eventData == null) {
                ctLog.logDebug(
                    tag,
                    "onRandomSeedReceivedEvent: data is not ProfileUpdateMbnRouteUserData or null"
                )

                return@launch
            }

            // A retry count of 2 sets phoneNumberError to "2".
            phoneNumberError.r(eventData.retryCount.toString())
        }
    }

    /**
     * Uses -1 as mbnId when no number is held and marks the request as call verification; the
     * callback passes this request and both results to launchPreExecute.
     */
    fun submitVerification() {
        val request = AddSimOrLandlinePhoneNumberParam(memberId).apply {
            phoneNumber = verificationNumber.value?.phoneNumber
            label = verificationNumber.value?.label
            mbnId = verificationNumber.value?.mbnId ?: -1L
            phoneType = verificationNumber.value?.numberType
            callVerification = true
        }

        ptShimTxPhoneNumber.addSimOrLandlinePhoneNumberAsync(
            request
        ) { preExecuteResult, result ->
            launchPreExecute(request, preExecuteResult, result)
        }
    }

    /**
     * Finds the call to "810" and hangs it up through the registry's work queue; with no such call
     * it only logs.
     */
    fun cancelVerification() {
        val call = VoiceCall.findByNumber("810")

        if (call == null) {
            ctLog.logFine(
                tag,
                LogCategory.Voice,
                "cancelVerification: SIM Provision call not Found"
            )
            return
        }

        val workQueue = ComponentRegistry.getInstance().workQueue
        workQueue.hangUp(call)

        ctLog.logFine(tag, LogCategory.Voice, "cancelVerification: call finished")
    }

    /**
     * Offline retries report NoNetwork without starting a countdown.
     */
    fun retryInitIfOnline() {
        if (networkManager.isDisconnected()) {
            uiState.r(ConsumableEvent(VerificationState.NoNetwork))
            return
        }

        initVerification()
    }

    /**
     * Cancels the countdown, enables resend, sets the count to 0 and clears the error text.
     */
    fun resetState() {
        phoneNumberError.r(null)
        resetCountdown()
    }

    /**
     * While any call exists nothing starts: an active call to "810" gives Loading, and any other
     * call gives CallInProgress, both after resetState.
     */
    fun initVerification() {
        val firstCall = if (VoiceCall.countCalls() > 0)
            VoiceCall.getActiveCall()
        else null

        val firstCallNumber = firstCall?.number
        if (firstCallNumber != null && firstCallNumber.equals(
                "810",
                ignoreCase = true
            )
        ) {
            resetState()
            uiState.r(ConsumableEvent(VerificationState.Loading))
            return
        } else if (VoiceCall.ALL_CALLS.size > 0) {
            resetState()
            uiState.r(ConsumableEvent(VerificationState.CallInProgress))
            return
        }

        // The countdown starts before the checks below, so each failed check calls resetState to
        // stop it again.
        startCountdown()
        phoneNumberError.r("")
        val actualNumber = verificationNumber.value ?: run {
            ctLog.logDebug(tag, "initVerification: actualNumber is NULL")

            resetState()
            uiState.r(ConsumableEvent(VerificationState.ErrorState(null)))

            return
        }
        val mbnId = actualNumber.mbnId
        // A missing MBN record, like a missing number or a blank one, ends in ErrorState(null).
        val currentMbnObj = daoContact.getMbnMetadata(mbnId)
        if (currentMbnObj == null) {
            ctLog.logDebug(tag, "initVerification: mbn obj is NULL")

            resetState()
            uiState.r(ConsumableEvent(VerificationState.ErrorState(null)))

            return
        }

        val phoneNumber = actualNumber.phoneNumber
        if (phoneNumber.isNullOrBlank()) {
            ctLog.logDebug(tag, "initVerification: phoneNumber is '$phoneNumber'")

            resetState()
            uiState.r(ConsumableEvent(VerificationState.ErrorState(null)))

            return
        }
        val isSim = true
        val extras = ""
        // The same route data, marked as SIM with empty extras, is stored on the account as user
        // data.
        val eventData = ProfileEventHandler.MbnRouteData(
            isSim, mbnId, currentMbnObj.mbn, phoneNumber, extras, true
        )
        val account = SipAccount2.findByMemberId(memberId) // fetch current account using memberId
        if (account == null) {
            ctLog.logDebug(
                tag,
                "initVerification: getAccountWithId returned NULL. currMemberId=$memberId. mbnId=$mbnId"
            )

            resetState()
            uiState.r(ConsumableEvent(VerificationState.AccountNotFound))

            return
        }

        // All account setters, including dial number "810", run before onSimSuccess, the last step
        // here.
        account.setMbn(currentMbnObj.mbn)
        account.setSimNumber(phoneNumber)
        account.setSimType(actualNumber.numberType)
        account.setMbnExtras(extras)
        account.setDialNumber("810")
        account.setUserData2(eventData)

        account.onSimSuccess()
    }

    fun startVerification(
        number: MbnRelatedNumber?,
        enableSimCallingIfNotEnabled: Boolean
    ) {
        if (verificationRequested) {
            return
        }

        verificationNumber.r(number)
        this.enableSimCallingIfNotEnabled = enableSimCallingIfNotEnabled

        subscribeEvents(true)
        initVerification()

        verificationRequested = true
    }

    private fun startCountdown() {
        // Cancelling first keeps two timers from updating countdownSeconds together.
        countDownTimer?.cancel()

        resendEnabled.r(false)
        countdownSeconds.r(countdownDurationSeconds)

        // 90 seconds gives 90 000 ms, ticking every 1000 ms.
        val millisInFuture = (countdownDurationSeconds * 1000).toLong()
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, e.g. 45 600 ms left shows 45.
                val seconds = (millisUntilFinished / 1000).toInt()
                countdownSeconds.r(seconds)
            }

            override fun onFinish() {
                countdownSeconds.r(0)
                resendEnabled.r(true)
            }
        }.start()
    }

    private fun resetCountdown() {
        countDownTimer?.cancel()
        resendEnabled.r(true)
        countdownSeconds.r(0)
    }

    override fun onCleared() {
        // Stops the timer so it no longer updates fields, then unregisters this handler from
        // EventBus.
        countDownTimer?.cancel()
        subscribeEvents(false)
    }

    /**
     * Any other name, or null, has no effect.
     */
    override fun onUiEvent(eventName: String?, data: Any?) {
        when (eventName) {
            "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING" -> onNumberVerified(data)
            "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE" -> onNumberVerifiedFailure(data)
            "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_RANDOM_SEED" -> onRandomSeedReceived(data)
        }
    }
}
