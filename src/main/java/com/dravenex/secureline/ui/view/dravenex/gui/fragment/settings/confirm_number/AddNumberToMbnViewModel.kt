/*
 * Runs the screen that adds a SIM or landline number to an MBN. The screen submits through
 * `ValidateFieldsCoroutine`, which fills `validatedPhoneNumber` and the two-slot `labelErrors`
 * list. The SMS path then calls `verifySimPhoneNumberWithCallback`, and the call path emits a
 * navigation or busy event. Service callbacks re-enter `viewModelScope` through small inner
 * classes with an `invoke` operator, and these publish `events`, `progress` and `labelErrors`. A
 * verify reply with one specific error code falls back to `addWithVerification`, whose add result
 * may chain into `enableSimCalling`. `initialize` must run first, because `primaryType` and
 * `simAddAllowed` feed every later request.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

import app.model4.ContactResult
import app.notify.SyncResult
import app.phonenumber.model.AddNumberResult
import app.phonenumber.model.SimVerifyResult
import api.phonenumber.params.AddSimOrLandlinePhoneNumberParam
import api.phonenumber.params.VerifySimPhoneNumberParam
import ellelia.MbnRelatedNumber
import app.phone.containsOnlyAllowedChars
import app.phone.parseNumberForMemberAccount
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.invoke
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bridge.ProfileEventHandler
import app.codec.VoiceCall
import app.data2.ContactDao
import app.data2.SecureDataStore
import app.net.tls.NetworkMonitor
import app.request.UpdateMbnSimCallingRequest
import app.service.MemberService
import app.service.PhoneNumberService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Passes every dependency straight to `ProSimNumberViewModel`. `primaryType`, `simAddAllowed`,
 * `validatedPhoneNumber`, `numberValid`, `events` and the repositories used below are members of
 * that base class.
 */
open class AddNumberToMbnViewModel(
    context: Context, phoneNumberService: PhoneNumberService, memberService: MemberService, contactDao: ContactDao,
    secureDataStore: SecureDataStore, networkMonitor: NetworkMonitor, coroutineDispatcher: CoroutineDispatcher
) : ProSimNumberViewModel(context, phoneNumberService, memberService, contactDao, secureDataStore, networkMonitor, coroutineDispatcher) {

    /** Which verification is running; null when none. */
    enum class ProgressType { SMS, CALL }

    /** Field errors; slot 0 of the error list is the phone number, slot 1 the label. */
    enum class LabelError { EMPTY, INVALID, EXCEEDS_LIMIT, NOT_UNIQUE }

    /**
     * Holds the running verification kind. It stays set across the async service call and is reset
     * to null on every exit path except the `enableSimCalling` hand-off.
     */
    internal val progress = MutableLiveData<ProgressType?>(null)
    /**
     * Always written as a two-element list, so index 0 (number) and index 1 (label) can be cleared
     * independently.
     */
    internal val labelErrors = MutableLiveData<List<LabelError?>>()

    /** The member's own phone number, offered for the empty label field. */
    val prefillPhoneNumber = MutableLiveData<String?>()
    /**
     * Read-only views, so the UI can observe but not write the state.
     */
    val progressType: LiveData<ProgressType?> get() = progress
    val fieldErrors: LiveData<List<LabelError?>> get() = labelErrors

    /** mbnId: the MBN the number is added to; enableSimCalling: switch SIM calling on once a SIM number is added. */
    fun initialize(mbnId: Long, enableSimCalling: Boolean) {
        // `primaryType` holds the MBN id. Region lookup, uniqueness checks and all requests read
        // it, so calling `submit*` before `initialize` uses whatever the base class defaults it
        // to.
        primaryType = mbnId
        simAddAllowed = enableSimCalling
        viewModelScope.launch {
            // The lookup runs on `backgroundDispatcher`, and the assignment happens back in
            // `viewModelScope`. A null result leaves the field null.
            prefillPhoneNumber.value = backgroundDispatcher.invoke { FetchProfilePhoneNumberCoroutine().invoke() }
        }
    }

    fun clearPhoneNumberError() {
        // Keeps the current label error. If `labelErrors` was never set, the result is `[null,
        // null]`.
        labelErrors.value = listOf(null, labelErrors.value?.getOrNull(1))
    }

    fun clearLabelError() {
        // Mirror of `clearPhoneNumberError`: keeps slot 0 and drops slot 1.
        labelErrors.value = listOf(labelErrors.value?.getOrNull(0), null)
    }

    /** Label errors are only set on submit; typing only clears them (clearLabelError). */
    fun onLabelChanged(label: String?) {
    }

    fun onPhoneNumberChanged(phoneNumber: String?) {
        // Each edit launches its own region check, which writes `numberValid` when it finishes.
        viewModelScope.launch { CheckCountryCodeMatchWithMbnCoroutine(phoneNumber).invoke() }
    }

    /** Validates the fields, then asks the server to send the code SMS; a landline only gets a warning. */
    fun submitSmsVerification(phoneNumber: String?, label: String?, phoneNumberType: app.contact3.PhoneNumberType?) {
        viewModelScope.launch {
            // The spinner starts before validation, so the user sees progress even while the label
            // uniqueness lookup runs.
            progress.value = ProgressType.SMS
            // Validation posts the field errors itself, so a failure only needs to clear the
            // spinner here.
            if (!ValidateFieldsCoroutine(phoneNumberType, phoneNumber, label).invoke()) {
                progress.value = null
                return@launch
            }
            // A null type has already failed validation, so anything reaching this point that is
            // not `SIMNumber` gets only the landline warning and no request.
            if (phoneNumberType != app.contact3.PhoneNumberType.SIMNumber) {
                progress.value = null
                events.value = app.image.ConsumableEvent(AddNumberToMbnEvent.LandlineWarning)
                return@launch
            }
            // `validatedPhoneNumber` was reset and refilled by the validation just above, so it is
            // the international form of this submission's input.
            val request = VerifySimPhoneNumberParam(currentMemberId()).apply {
                this.phoneNumber = validatedPhoneNumber
                this.label = label?.trim()
                mbnId = primaryType
            }
            // The callback may arrive off the main thread. Relaunching in `viewModelScope` lets
            // `ValidateWithSmsCoroutine` set LiveData values directly.
            phoneNumberService.verifySimPhoneNumberWithCallback(request) { syncResult, result ->
                viewModelScope.launch { ValidateWithSmsCoroutine(request, result, syncResult).invoke() }
            }
        }
    }

    /** Validates the fields and opens the call verification unless a call is already running. */
    fun submitCallVerification(phoneNumber: String?, label: String?, phoneNumberType: app.contact3.PhoneNumberType?) {
        viewModelScope.launch {
            // The call path shows progress only while validating. It clears the spinner before
            // inspecting calls, because no request follows.
            progress.value = ProgressType.CALL
            val valid = ValidateFieldsCoroutine(phoneNumberType, phoneNumber, label).invoke()
            progress.value = null
            val number = validatedPhoneNumber
            // The null checks on type and number repeat what `valid` implies and smart-cast both
            // for building `MbnRelatedNumber`.
            if (!valid || phoneNumberType == null || number == null) return@launch
            // With no calls counted, `activeCall` is null, so the first `when` branch cannot
            // match.
            val activeCall = if (VoiceCall.countCalls() > 0) VoiceCall.getActiveCall() else null
            val event = when {
                // "810" is the SIM provisioning call placed by the call verification.
                activeCall?.number.equals("810", ignoreCase = true) -> AddNumberToMbnEvent.SimProvisioningInProgress
                // Any other ongoing call blocks navigation. For example, one ordinary call gives
                // `AnotherCallInProgress`.
                VoiceCall.countCalls() > 0 -> AddNumberToMbnEvent.AnotherCallInProgress
                else -> AddNumberToMbnEvent.NavigateCall(
                    MbnRelatedNumber(label = label?.trim() ?: "", phoneNumber = number, mbnId = primaryType, type = phoneNumberType)
                )
            }
            events.value = app.image.ConsumableEvent(event)
        }
    }

    /** Adds the number directly (it is already verified), then goes on as an add without verification. */
    internal fun addWithVerification(request: VerifySimPhoneNumberParam, phoneType: app.contact3.PhoneNumberType, progressType: ProgressType) {
        // Re-shows the spinner, because `ValidateWithSmsCoroutine` cleared it before falling back
        // here. It stays on until `AddPhoneNumberWithoutVerifyingCoroutine` or
        // `EnableSimCallingAfterSimAddedCoroutine` clears it.
        progress.value = progressType
        val addRequest = AddSimOrLandlinePhoneNumberParam(currentMemberId()).apply {
            phoneNumber = request.phoneNumber
            label = request.label
            // A missing `mbnId` is sent as -1.
            mbnId = request.mbnId ?: -1
            this.phoneType = phoneType
        }
        // Reuses the number and label from the verify request, so no revalidation happens on this
        // path.
        phoneNumberService.addSimOrLandlinePhoneNumberAsync(addRequest) { syncResult, result ->
            viewModelScope.launch { AddPhoneNumberWithoutVerifyingCoroutine(result, phoneType, addRequest, syncResult).invoke() }
        }
    }

    /** Switches SIM calling on for the MBN after its SIM number was added. */
    internal fun enableSimCalling(phoneNumber: String, mbn: String, mbnId: Long) {
        // Called only from the add-result handler, with the MBN number it just fetched. `progress`
        // is still set at this point.
        val request = UpdateMbnSimCallingRequest(currentMemberId()).apply {
            this.mbnId = mbnId
            // Always enables SIM calling; this request never switches it off.
            setSimCalling(true)
            payload = ProfileEventHandler.MbnRouteData(mbnId, mbn)
        }
        memberService.updateMbnSimCallingTaskAsync(request) { _, result ->
            viewModelScope.launch { EnableSimCallingAfterSimAddedCoroutine(result, phoneNumber).invoke() }
        }
    }

    // Publishes the outcome of verifying a SIM number by SMS.
    private inner class ValidateWithSmsCoroutine(private val request: VerifySimPhoneNumberParam,
                                                 private val result: SimVerifyResult?, private val syncResult: SyncResult)
    {

        suspend operator fun invoke() {
            // Cleared first; the fallback branch sets it again through `addWithVerification`.
            progress.value = null
            when {
                // A null result counts as failure, with no message.
                result == null || !result.success -> {
                    when {
                        syncResult === SyncResult.NO_INTERNET_CONNECTION -> {
                            events.value = app.image.ConsumableEvent(AddNumberToMbnEvent.NoInternetConnection)
                        }
                        // Inside this branch `result` is null or unsuccessful, so the test reduces
                        // to whether the error code differs from `SYS_1221`. Any other code, or a
                        // null result, becomes `ErrorApi` with `errorMessage` or else `message`.
                        result != null && result.success || !"SYS_1221".equals(result?.errorCode, ignoreCase = true) -> {
                            if (result == null || !result.success) {
                                events.value =
                                    app.image.ConsumableEvent(
                                        AddNumberToMbnEvent.ErrorApi(
                                            result?.errorMessage ?: result?.message
                                        )
                                    )
                            }
                        }
                        else -> {
                            // Only the `SYS_1221` code reaches this branch; it switches from
                            // verifying to adding the number directly.
                            addWithVerification(request, app.contact3.PhoneNumberType.SIMNumber,
                                                ProgressType.SMS
                            )
                        }
                    }
                }
                else -> {
                    // On success the server id becomes `phoneId`. A missing label or number
                    // becomes an empty string, and a missing `mbnId` becomes -1.
                    val addResult2 = MbnRelatedNumber(
                        phoneId = result.id,
                        label = request.label ?: "",
                        phoneNumber = request.phoneNumber ?: "",
                        mbnId = request.mbnId ?: -1,
                        type = app.contact3.PhoneNumberType.SIMNumber
                    )
                    events.value =
                        app.image.ConsumableEvent(AddNumberToMbnEvent.DeviceContactNotAdded(addResult2))
                }
            }
        }
    }

    // Flags whether the entered number belongs to a different region than the MBN; the MBN region is cached.
    private inner class CheckCountryCodeMatchWithMbnCoroutine(private val phoneNumberFromInput: String?) {

        suspend operator fun invoke() {
            // Parsing mirrors `ValidateFieldsCoroutine`, so a number rejected there is also
            // flagged invalid here.
            val phoneNumberFromInputValidated = phoneNumberFromInput?.trim()
            val phoneVal =
                parseNumberForMemberAccount(phoneNumberFromInputValidated, currentMemberId(), profileRepository)
            val phoneNumberFromInput = phoneVal?.phoneNumberInternational
            if (phoneNumberFromInput == null) {
                numberValid.value = false
                return
            }
            val phoneNumberUtil = PhoneNumberUtil.getInstance()

            // The MBN metadata and region are fetched once and reused on later keystrokes. If the
            // MBN number cannot be parsed, `mbnRegionCode` stays null and both lookups repeat on
            // the next edit.
            if (matchingContact == null || mbnRegionCode == null) {
                matchingContact = this@AddNumberToMbnViewModel.backgroundDispatcher.invoke {
                    FetchCountryCodeMbnCoroutine().invoke()
                }

                // No MBN metadata gives a null region and falls through to `numberValid = false`.
                mbnRegionCode = matchingContact?.let {
                     this@AddNumberToMbnViewModel.backgroundDispatcher.invoke {
                        ParsePhoneForMbnRegionCoroutine(phoneNumberUtil, it).invoke()
                    }
                }
            }

            mbnRegionCode?.let { mbn ->
                val mbnRegionCodeValidated = mbn

                val regionCodeFromInput = this@AddNumberToMbnViewModel.backgroundDispatcher.invoke {
                    ParsePhoneForInputRegionCoroutine(phoneNumberUtil, phoneNumberFromInput).invoke()
                }
                // True only when the input's region is known and differs from the MBN's. For
                // example, an MBN region of US gives true for GB input and false for US input or
                // an unparseable one.
                numberValid.value =
                    (regionCodeFromInput != null) && (mbnRegionCodeValidated != regionCodeFromInput)

            } ?: run {
               numberValid.value = false
            }
        }
    }

    // Publishes the success event after a SIM number was added.
    private inner class EnableSimCallingAfterSimAddedCoroutine (private val addResult: ContactResult?,
                                                                private val phoneNumber: String)  {
        suspend operator fun invoke() {
            progress.value = null
            // Any add that reached this point is reported as `PhoneAddedSuccess`. Only the flag
            // depends on the SIM-calling reply, and a null reply gives false.
            val isPrimary = addResult?.isSuccessful() ?: false
            events.value =
                app.image.ConsumableEvent(AddNumberToMbnEvent.PhoneAddedSuccess(phoneNumber, isPrimary))
        }
    }

    // Handles the result of adding a number without verification.
    private inner class AddPhoneNumberWithoutVerifyingCoroutine(private val addResult: AddNumberResult?,
                                                                private val phoneType: app.contact3.PhoneNumberType,
                                                                private val addRequest: AddSimOrLandlinePhoneNumberParam,
                                                                private val result: SyncResult)  {

        suspend operator fun invoke() {
            when {
                (addResult != null && addResult.success) -> {
                    // The MBN number is read for the MBN id returned by the server, not for
                    // `primaryType`.
                    val mbnNumber = backgroundDispatcher.invoke {
                        FetchMbnNumberCoroutine(addResult).invoke()
                    }
                    val mbnNumberEmpty: String? = mbnNumber
                    val primNumber = addResult.contactInfo.phoneNumber
                    // SIM calling is chained only when `initialize` allowed it, both numbers are
                    // known, the type is SIM and the route of `primaryType` is NORMAL.
                    if (simAddAllowed && mbnNumberEmpty != null && primNumber != null && phoneType === app.contact3.PhoneNumberType.SIMNumber && contactRepository.getRouteType(primaryType) === app.contact3.RouteType.NORMAL
                    ) {
                        enableSimCalling(primNumber, mbnNumberEmpty, primaryType)
                        // Returns without clearing `progress`, because
                        // `EnableSimCallingAfterSimAddedCoroutine` clears it once the second
                        // request answers.
                        return
                    }
                    progress.value = null
                    events.value =
                        app.image.ConsumableEvent(AddNumberToMbnEvent.PhoneAddedSuccess(addRequest.phoneNumber, false))
                }
                // Reached only when the add did not succeed, so a missing connection is reported
                // before any error code is checked.
                result === SyncResult.NO_INTERNET_CONNECTION -> {
                    progress.value = null
                    events.value = app.image.ConsumableEvent(AddNumberToMbnEvent.NoInternetConnection)
                }
                (addResult != null && addResult.success) || !"SYS_1227".equals(
                    addResult?.errorCode,
                    ignoreCase = true
                ) -> {
                    // Failures with any code other than `SYS_1227` land here. `SYS_1228` becomes
                    // `PhoneNumberError`, and every other code or a null result becomes
                    // `ErrorApi`.
                    if (addResult?.success == true || !"SYS_1228".equals(
                            addResult?.errorCode,
                            ignoreCase = true
                        )
                    ) {
                        if (addResult?.success == true) {
                            return
                        }
                        progress.value = null
                        val message = addResult?.errorMessage
                            ?: addResult?.message
                        events.value = app.image.ConsumableEvent(AddNumberToMbnEvent.ErrorApi(message))
                    } else {
                        progress.value = null
                        events.value = app.image.ConsumableEvent(
                            AddNumberToMbnEvent.PhoneNumberError(addRequest.phoneNumber, false)
                        )
                    }
                }
                else -> {
                    progress.value = null
                    // The remaining case is code `SYS_1227`, shown as a non-unique label in slot 1
                    // with the number slot cleared.
                    labelErrors.value = arrayListOf(null, LabelError.NOT_UNIQUE)
                }
            }
        }
    }

    private inner class ParsePhoneForInputRegionCoroutine(private val phoneNumberUtil: PhoneNumberUtil, private val phoneNumberFromInput: String) {
        suspend operator fun invoke(): String? {
            return try {
                // `currentRegion()` supplies the default region for numbers written without a
                // leading +. Any parse failure yields null rather than throwing.
                val phoneNumber = phoneNumberUtil.parse(phoneNumberFromInput, currentRegion())
                phoneNumberUtil.getRegionCodeForNumber(phoneNumber)
            } catch (e: Exception) {
                null
            }
        }
    }

    private inner class ParsePhoneForMbnRegionCoroutine(private val phoneNumberUtil: PhoneNumberUtil,
                                                        private val matchingContact: app.model3.ContactNumber) {
        suspend operator fun invoke(): String? {
            return try {
                // Same parse as for the input, applied to the MBN's own number, so both regions
                // are resolved the same way.
                val phone = phoneNumberUtil.parse(matchingContact.mbn, currentRegion())
                phoneNumberUtil.getRegionCodeForNumber(phone)
            }
            catch (e: Exception) {
               null
           }
        }
    }

    private inner class FetchCountryCodeMbnCoroutine {
        suspend operator fun invoke(): app.model3.ContactNumber? {
            // Returns null when the MBN has no metadata, and callers treat that as "region
            // unknown".
            return contactRepository.getMbnMetadata(primaryType)
        }
    }

    private inner class FetchProfilePhoneNumberCoroutine {
        suspend operator fun invoke(): String? = profileRepository.getPhoneNumber(currentMemberId())
    }

    private inner class FetchMbnNumberCoroutine(private val addResult: AddNumberResult) {
        suspend operator fun invoke(): String? {
            // Looks up the MBN the server attached the number to. A missing record gives null,
            // which skips the SIM-calling step.
            val mbn = contactRepository.getMbnMetadata(addResult.contactInfo.mbnId)
            return mbn?.mbn
        }
    }

    private inner class HasMbnRelatedSimNumbersCoroutine {
        suspend operator fun invoke(): Boolean {
            return profileRepository.hasRelatedNumbers(primaryType, app.contact3.PhoneNumberType.SIMNumber)
        }
    }

    private inner class ValidateFieldsCoroutine(private val phoneType: app.contact3.PhoneNumberType?,
                                                private val phoneNumber: String?, private val label: String?)
    {

        suspend operator fun invoke(): Boolean {
            // Both slots start null, so only the fields that fail carry an error.
            val listOfErrors = arrayListOf<LabelError?>()
            var isValid = true
            val phoneNumber = phoneNumber
            listOfErrors.add(0, null)
            listOfErrors.add(1, null)
            // A missing type emits its own event instead of a field error but still runs the other
            // checks, so all problems show at once.
            if (phoneType == null) {
                events.value = app.image.ConsumableEvent(AddNumberToMbnEvent.PhoneTypeNotSelected)
                isValid = false
            }

            // Reset before parsing so a failed parse never leaves the previous submission's number
            // in place.
            validatedPhoneNumber = null

             val trimmed = phoneNumber?.trim()
             val parsedNumber = parseNumberForMemberAccount(
                      trimmed, currentMemberId(), profileRepository
                     )
                     val phoneValid = parsedNumber?.phoneNumberInternational

                     // A blank international form counts as invalid just like a null one.
                     if (phoneValid.isNullOrBlank()) {
                         listOfErrors[0] = LabelError.INVALID
                         isValid = false
                     } else {
                         validatedPhoneNumber = phoneValid
                     }

            val lbl = label?.trim()
            when {
                // The label checks stop at the first failure, in order: empty, too long, bad
                // characters, not unique. For example, a 200-character label with bad characters
                // reports only `EXCEEDS_LIMIT` when the limit is smaller.
                lbl.isNullOrBlank() -> {
                    listOfErrors[1] = LabelError.EMPTY
                    isValid = false
                }
                // The length limit is `codeLength` from a freshly built
                // `VerifySimPhoneNumberParam`.
                lbl.length > VerifySimPhoneNumberParam().codeLength -> {
                    listOfErrors[1] = LabelError.EXCEEDS_LIMIT
                    isValid = false
                }
                !containsOnlyAllowedChars(lbl) -> {
                    listOfErrors[1] = LabelError.INVALID
                    isValid = false
                }
                // The uniqueness check is scoped to the current MBN.
                !isUniquePhoneNumber(primaryType, lbl) -> {
                    listOfErrors[1] = LabelError.NOT_UNIQUE
                    isValid = false
                }
            }
            if (!isValid)
                // Errors are posted only on failure, so a valid submit leaves any earlier error
                // list as it was. `postValue` applies the list asynchronously, unlike the direct
                // `value` writes elsewhere.
                labelErrors.postValue(listOfErrors)
            return isValid
        }
    }

}
