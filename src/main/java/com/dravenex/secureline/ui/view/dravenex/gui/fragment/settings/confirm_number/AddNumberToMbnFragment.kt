/*
 * Screen for adding a phone number to an MBN: it collects a number and a label, passes each edit
 * to AddNumberToMbnViewModel, and renders that model's LiveData (field errors, progress, country
 * mismatch and one-shot events). Those events lead to the SMS verification, call verification or
 * success screens. The view model is set up in onViewCreated before any listener or observer that
 * reads it. Text watchers are attached in onResume and removed in onPause. While a verification
 * request is in progress, back presses are intercepted and a leave-warning dialog is shown; a
 * positive answer from that dialog finishes the activity. On each view creation the Google
 * Identity phone number hint picker is offered to prefill the number.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.comfirm_number.AddNumberToMbnActivity
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnViewModel.LabelError
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnViewModel.ProgressType
import com.dravenex.sl2_valritor.R
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LeaveVerificationNumberWarningDialogFragment
import app.image.UiHelper
import app.ui.binding.FragmentAddNumberToMbnBinding
import app.contact3.PhoneNumberType
import app.phone.numberTypeLabel
import app.log.LogHelper
import api.phonenumber.params.VerifySimPhoneNumberParam
import app.phone.ViewUtils
import ellelia.MbnRelatedNumber
import ui.verify.AddNumberFragmentBase

@AndroidEntryPoint
class AddNumberToMbnFragment : AddNumberFragmentBase() {

    /**
     * Holds the watcher that doAfterTextChanged returns in onResume, so onPause can detach it and
     * setPhoneNumber can call it by hand; it stays null until the first resume.
     */
    private var numberWatcher: TextWatcher? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every access uses safe calls, so
     * callbacks that arrive after the view is gone change nothing.
     */
    private var binding: FragmentAddNumberToMbnBinding? = null
    /**
     * Assigned in onViewCreated; the back callback, watchers and observers all read it, so none of
     * them may run before that.
     */
    private lateinit var viewModel: AddNumberToMbnViewModel
    private var labelWatcher: TextWatcher? = null

    /**
     * Used as the category for every debug log line written here.
     */
    val logTag: String = "AddNumberToMbnFragment"

    /**
     * A single formatter instance is kept so the same object can be removed in onPause and fed by
     * hand in setPhoneNumber.
     */
    private val phoneNumberFormatter = PhoneNumberFormattingTextWatcher()

    /**
     * Created enabled; updateProgressUi then enables it only while a progress type is set. While
     * enabled it swallows back presses and shows the leave-warning dialog when verification is
     * running.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.progressType.value != null) {
                UiHelper.showChildDialog(
                    this@AddNumberToMbnFragment,
                    "LeaveVerificationNumberWarningDialogFragment",
                    LeaveVerificationNumberWarningDialogFragment.newInstance(false)
                )
            }
        }
    }

    /**
     * Receives the picker result started by requestPhoneNumberHint; a cancelled or failed pick
     * makes getPhoneNumberFromIntent throw, which is only logged and leaves the field unchanged.
     */
    private val phoneHintLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            try {
                val number =
                    Identity.getSignInClient(requireActivity())
                        .getPhoneNumberFromIntent(result.data)
                // A blank result is logged instead of being written, so whatever is already in the
                // field is kept.
                if (number.isNotBlank()) {
                    setPhoneNumber(number)
                } else {
                    LogHelper.debugCategorized(
                        logTag,
                        null,
                        "phoneNumberHintIntentResultLauncher: number is blank"
                    )
                }
            } catch (e: Exception) {
                LogHelper.debugCategorized(
                    logTag,
                    null,
                    "phoneNumberHintIntentResultLauncher=" + e.message
                )
            }
        }

    /**
     * Maps the spinner position straight to a PhoneNumberType index; the adapter built in
     * onViewCreated holds only the SIMNumber entry.
     */
    private val simTypeSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            updatePhoneTypeUi(PhoneNumberType.fromIndex(position))
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentAddNumberToMbnBinding.inflate(inflater, container, false)
        return binding?.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is cleared before the binding is dropped, so a late selection callback
        // cannot reach a destroyed view.
        binding?.typeSpinner?.onItemSelectedListener = null
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // This pairs with onResume: doAfterTextChanged creates a new watcher on every resume, so
        // without this removal the watchers would stack and each edit would reach the view model
        // several times.
        binding?.phoneNumberInput?.removeTextChangedListener(phoneNumberFormatter)
        labelWatcher?.let { watcher -> binding?.labelInput?.removeTextChangedListener(watcher) }
        numberWatcher?.let { watcher -> binding?.phoneNumberInput?.removeTextChangedListener(watcher) }
    }

    override fun onResume() {
        super.onResume()
        binding?.phoneNumberInput?.addTextChangedListener(phoneNumberFormatter)
        // Every label or number edit first clears the error currently shown and then reports the
        // new text; a null Editable is passed on as null.
        labelWatcher =
            binding?.labelInput?.doAfterTextChanged { s ->
                viewModel.clearLabelError()
                viewModel.onLabelChanged(s?.toString())
            }
        numberWatcher =
            binding?.phoneNumberInput?.doAfterTextChanged { s ->
                viewModel.clearPhoneNumberError()
                viewModel.onPhoneNumberChanged(s?.toString())
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { applyWindowInsetsFlags(it.scrollView, false) }

        // The view model is scoped to this fragment; if the host is not AddNumberToMbnActivity,
        // mbnId falls back to -1L and SIM calling to false.
        viewModel = ViewModelProvider(this).get(AddNumberToMbnViewModel::class.java).apply {
            initialize(
                mbnId = (activity as? AddNumberToMbnActivity)?.currentMbnId ?: -1L,
                enableSimCalling = (activity as? AddNumberToMbnActivity)?.isEnableSimCalling ?: false
            )
        }

        // An empty click listener still makes the view clickable, so taps on it are consumed
        // without any action.
        binding?.typeClickFocus?.setOnClickListener { }

        // The adapter holds one entry, the SIMNumber label, so position 0 is the only choice.
        val phoneTypesAdapter =
            ArrayAdapter(
                requireContext(),
                R.layout.simple_spinner_dropdown_item,
                arrayOf(numberTypeLabel(PhoneNumberType.SIMNumber, requireContext()))
            )

        // The type chooser widgets are hidden, so the number type stays fixed to SIMNumber.
        binding?.typeSpinner?.isVisible = false
        binding?.typeInputLayout?.isVisible = false
        binding?.spinnerArrow?.isVisible = false
        binding?.typeClickFocus?.isVisible = false

        binding?.typeSpinner?.apply {
            adapter = phoneTypesAdapter
            // The UI for the initial type is updated directly, and the listener is attached last
            // so the programmatic selection does not go through it.
            setSelection(PhoneNumberType.SIMNumber.ordinal, false)
            updatePhoneTypeUi(PhoneNumberType.SIMNumber)
            onItemSelectedListener = simTypeSelectedListener
        }
        // Limit the label to the maximum allowed length.
        binding?.run {
            // One limit from VerifySimPhoneNumberParam().codeLength drives the counter, the input
            // filter and the EXCEEDS_LIMIT message. The LengthFilter is appended so the existing
            // filters stay. For example, with a limit of 20, pasting 25 characters keeps only the
            // first 20.
            val maxLabelLength = VerifySimPhoneNumberParam().codeLength
            labelInputLayout.counterMaxLength = maxLabelLength
            labelInputLayout.isCounterEnabled = true
            labelInput.let { editText ->
                val currentFilters = editText.filters.toMutableList()
                currentFilters.add(InputFilter.LengthFilter(maxLabelLength))
                editText.filters = currentFilters.toTypedArray()
            }
        }

        // Listeners are set before the observers because the progress observer toggles
        // backPressedCallback, which setupListeners registers with the dispatcher.
        setupListeners()
        observeViewModel()
        registerResultListener()
        requestPhoneNumberHint()
    }

    private fun observeViewModel() {
        // A prefilled value goes into the label field, and only while that field is empty, so text
        // the user has typed is not overwritten.
        viewModel.prefillPhoneNumber.observe(viewLifecycleOwner) { phoneNumber ->
            if (phoneNumber == null) return@observe
            if (binding?.labelInput?.text?.isEmpty() == true) {
                binding?.labelInput?.setText(phoneNumber)
            }
        }

        // The error list is read by position: index 0 is the phone number error and index 1 the
        // label error. A null list or a missing index clears that field's error, and disabling the
        // error collapses its reserved space.
        viewModel.fieldErrors.observe(viewLifecycleOwner) { errors ->
            binding?.run {
                val phoneNumberError = errors?.getOrNull(0)?.let { getPhoneNumberErrorMessage(it) }
                phoneNumberInputLayout.error = phoneNumberError
                phoneNumberInputLayout.isErrorEnabled = phoneNumberError != null

                val labelError = errors?.getOrNull(1)?.let { getLabelErrorMessage(it) }
                labelInputLayout.error = labelError
                labelInputLayout.isErrorEnabled = labelError != null
            }
        }

        // The emitted value is ignored and the current value is read back from the view model; the
        // type comes from the spinner position.
        viewModel.countryMismatch.observe(viewLifecycleOwner) { _ ->
            updateVerificationVisibility(
                countryCodesMismatch = viewModel.countryMismatch.value,
                phoneNumberInputType = PhoneNumberType.fromIndexOrNull(binding?.typeSpinner?.selectedItemPosition)
            )
        }

        viewModel.progressType.observe(viewLifecycleOwner) { progressType -> updateProgressUi(progressType) }

        // consume returns null once an event has been handled, so redelivery to a new observer,
        // for example after the view is recreated, does nothing.
        viewModel.uiEvents.observe(viewLifecycleOwner) { event ->
            when (val consumed = event.consume()) {
                null -> Unit
                is AddNumberToMbnEvent.CloseScreen -> activity?.finish()
                is AddNumberToMbnEvent.ErrorApi -> {
                    // The snackbar is anchored on the title; a null or blank API message falls
                    // back to the generic error text, and nothing is shown once the binding is
                    // gone.
                    binding?.titleText?.let { titleView ->
                        Snackbar.make(
                            titleView,
                            consumed.message?.takeIf { text -> text.isNotBlank() }
                                ?: getString(R.string.errorOccurredTryAgain),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
                is AddNumberToMbnEvent.NoInternetConnection -> ViewUtils.showMessage(this, R.string.noNetworkConnection)
                is AddNumberToMbnEvent.LandlineWarning ->
                    ViewUtils.showMessage(this, R.string.smsValidationAttemptForLandlineWarning)
                is AddNumberToMbnEvent.PhoneTypeNotSelected ->
                    ViewUtils.showMessage(this, R.string.phoneTypeIsNotSelected)
                is AddNumberToMbnEvent.SimProvisioningInProgress ->
                    ViewUtils.showMessage(this, R.string.simProvisioningIsAlreadyInProgress)
                is AddNumberToMbnEvent.AnotherCallInProgress ->
                    ViewUtils.showMessage(this, R.string.simProvisioningAnotherCallInProgress)
                is AddNumberToMbnEvent.DeviceContactNotAdded -> navigateToSmsVerification(consumed.number)
                is AddNumberToMbnEvent.NavigateCall -> navigateToCallVerification(consumed.number)
                is AddNumberToMbnEvent.PhoneAddedSuccess ->
                    navigateToVerifiedSuccess(consumed.phoneNumber, consumed.simCallingEnabled)
                is AddNumberToMbnEvent.PhoneNumberError -> {
                    // The error message is shown, but the flow still continues to the success
                    // screen with the same values.
                    ViewUtils.showMessage(this, R.string.SYS_1228)
                    navigateToVerifiedSuccess(consumed.phoneNumber, consumed.simCallingEnabled)
                }
                is AddNumberToMbnEvent.SetNumber -> {
                    // A null number is ignored, and a number is written only into an empty field,
                    // so typed input is not replaced.
                    val phoneNumber = consumed.phoneNumber ?: return@observe
                    if (binding?.phoneNumberInput?.text?.isEmpty() == true) {
                        setPhoneNumber(phoneNumber)
                    }
                }
            }
        }
    }

    /**
     * The dialog is shown as a child, so its result comes through childFragmentManager. The
     * listener is tied to this fragment's lifecycle, and the activity finishes only when
     * LEAVE_PROCESS is true.
     */
    private fun registerResultListener() {
        childFragmentManager.setFragmentResultListener(
            "LeaveVerificationNumberWarningDialogFragment_RESULT_REQUEST_KEY",
            this
        ) { requestKey, result ->
            if (requestKey == "LeaveVerificationNumberWarningDialogFragment_RESULT_REQUEST_KEY" &&
                result.getBoolean("LEAVE_PROCESS")
            ) {
                activity?.finish()
            }
        }
    }

    /**
     * Asks Play services for the hint intent and, on success, starts the picker through
     * phoneHintLauncher; a failure is only logged and the number field is left as it is.
     */
    fun requestPhoneNumberHint() {
        Identity
            .getSignInClient(requireActivity())
            .getPhoneNumberHintIntent(
                GetPhoneNumberHintIntentRequest.builder()
                    .build()
            )
            .addOnSuccessListener { result ->
                phoneHintLauncher.launch(IntentSenderRequest.Builder(result.intentSender).build())
            }
            .addOnFailureListener { e ->
                LogHelper.debugCategorized(
                    logTag,
                    null,
                    "requestForSimNumberFromSystem=" + e.message
                )
            }
    }

    // Watchers are notified by hand so validation and formatting also run for text set in code.
    fun setPhoneNumber(number: String) {
        binding?.phoneNumberInput?.apply {
            // When the field already has content, it is emptied first, and both watchers then
            // receive the empty text with start 0 and count and after 0.
            if (!text.isNullOrEmpty()) {
                setText("")
                try {
                    numberWatcher?.beforeTextChanged(text, 0, text?.length ?: 0, text?.length ?: 0)
                    numberWatcher?.onTextChanged(text, 0, text?.length ?: 0, text?.length ?: 0)
                    numberWatcher?.afterTextChanged(text ?: SpannableStringBuilder(""))

                    phoneNumberFormatter.beforeTextChanged(
                        text,
                        0,
                        text?.length ?: 0,
                        text?.length ?: 0
                    )
                    phoneNumberFormatter.onTextChanged(
                        text,
                        0,
                        text?.length ?: 0,
                        text?.length ?: 0
                    )
                    phoneNumberFormatter.afterTextChanged(text ?: SpannableStringBuilder(""))
                } catch (e: Exception) {
                }
            }

            // The new number is then set, and the same sequence runs on it; for "5551234", count
            // and after are both 7. Exceptions from either watcher are swallowed, so the text is
            // still set.
            setText(number)

            try {
                numberWatcher?.beforeTextChanged(text, 0, text?.length ?: 0, text?.length ?: 0)
                numberWatcher?.onTextChanged(text, 0, text?.length ?: 0, text?.length ?: 0)
                numberWatcher?.afterTextChanged(text ?: SpannableStringBuilder(""))

                phoneNumberFormatter.beforeTextChanged(
                    text,
                    0,
                    text?.length ?: 0,
                    text?.length ?: 0
                )
                phoneNumberFormatter.onTextChanged(
                    text,
                    0,
                    text?.length ?: 0,
                    text?.length ?: 0
                )
                phoneNumberFormatter.afterTextChanged(text ?: SpannableStringBuilder(""))
            } catch (e: Exception) {
            }
        }
    }

    private fun setupListeners() {
        // Both buttons send the current field texts. For an ArrayAdapter the selected item id
        // equals the position, so it converts to the same type index the spinner listener uses.
        binding?.verifyWithSmsCodeButton?.setOnClickListener {
            viewModel.submitSmsVerification(
                phoneNumber = binding?.phoneNumberInput?.text?.toString(),
                label = binding?.labelInput?.text?.toString(),
                phoneNumberType = PhoneNumberType.fromIndexOrNull(binding?.typeSpinner?.selectedItemId?.toInt())
            )
        }
        binding?.verifyWithCallButton?.setOnClickListener {
            viewModel.submitCallVerification(
                phoneNumber = binding?.phoneNumberInput?.text?.toString(),
                label = binding?.labelInput?.text?.toString(),
                phoneNumberType = PhoneNumberType.fromIndexOrNull(binding?.typeSpinner?.selectedItemId?.toInt())
            )
        }
        // The callback is bound to viewLifecycleOwner, so the dispatcher drops it when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    fun updateVerificationVisibility(
        countryCodesMismatch: Boolean?,
        phoneNumberInputType: PhoneNumberType?
    ) {
        // The warning shows only when the mismatch is exactly true and the type is SIMNumber; a
        // null mismatch counts as no mismatch.
        binding?.countryCodesMismatchWarningContainer?.isVisible =
            countryCodesMismatch == true && phoneNumberInputType == PhoneNumberType.SIMNumber
    }

    fun updatePhoneTypeUi(phoneNumberType: PhoneNumberType?) {
        // A null type leaves the UI unchanged. The SMS button and its icon are shown only for
        // SIMNumber, and the accessibility description takes the form "<type label>: <selected
        // item>".
        if (phoneNumberType == null) return
        binding?.run {
            val isSim = phoneNumberType == PhoneNumberType.SIMNumber
            verifyWithSmsCodeButton.isVisible = isSim
            verifyWithSmsCodeIcon.isVisible = isSim
            typeClickFocus.contentDescription =
                getString(R.string.phoneNumberType) + ": " + typeSpinner.selectedItem
            updateVerificationVisibility(
                viewModel.countryMismatch.value,
                phoneNumberInputType = phoneNumberType
            )
        }
    }

    /**
     * Any non-null progress type disables every input and button, dims the spinner and its arrow
     * to 0.7 alpha, and turns on back interception. Only the indicator matching SMS or CALL is
     * shown, and null restores everything.
     */
    fun updateProgressUi(progressType: ProgressType?) {
        binding?.run {
            val inProgress = progressType != null
            backPressedCallback.isEnabled = inProgress
            phoneNumberInputLayout.isEnabled = !inProgress
            typeSpinner.isEnabled = !inProgress
            typeSpinner.alpha = if (inProgress) 0.7f else 1f
            spinnerArrow.alpha = if (inProgress) 0.7f else 1f
            typeClickFocus.isEnabled = !inProgress
            labelInputLayout.isEnabled = !inProgress
            verifyWithSmsCodeButton.isEnabled = !inProgress
            verifyWithCallButton.isEnabled = !inProgress
            verifyWithSmsCodeProgress.isVisible = inProgress && progressType == ProgressType.SMS
            verifyWithCallProgress.isVisible = inProgress && progressType == ProgressType.CALL
        }
    }

    /**
     * Navigates from the addNumberToMbn destination to SMS verification, passing the number info
     * as arguments.
     */
    fun navigateToSmsVerification(numberInfo: MbnRelatedNumber) {
        navigateSafeWithArgs(
            R.id.nav_host_fragment,
            R.id.addNumberToMbn,
            R.id.action_addNumberToMbn_to_smsVerification,
            SMSVerificationFragment.createArguments(numberInfo)
        )
    }

    /**
     * Same as the SMS route, but through the call verification action, with arguments built by
     * CallVerificationFragment.newInstance.
     */
    fun navigateToCallVerification(numberInfo: MbnRelatedNumber) {
        navigateSafeWithArgs(
            R.id.nav_host_fragment,
            R.id.addNumberToMbn,
            R.id.action_addNumberToMbn_to_callVerification,
            CallVerificationFragment.newInstance(numberInfo)
        )
    }

    /**
     * Passes the number and the SIM-calling flag to the success screen; the number may be null.
     */
    fun navigateToVerifiedSuccess(
        phoneNumber: String?,
        simCallingEnabledAfterVerification: Boolean
    ) {
        navigateSafeWithArgs(
            R.id.nav_host_fragment,
            R.id.addNumberToMbn,
            R.id.action_addNumberToMbn_to_numberVerifiedSuccessful,
            NumberVerifiedSuccessfulFragment.createArguments(phoneNumber, simCallingEnabledAfterVerification)
        )
    }

    /**
     * Only EMPTY and INVALID have a phone-number message; EXCEEDS_LIMIT and NOT_UNIQUE map to
     * null, so the number field shows no error for them.
     */
    fun getPhoneNumberErrorMessage(error: LabelError?): String? {
        return when (error) {
            null -> null
            LabelError.EMPTY -> getString(R.string.phoneNumberIsRequired)
            LabelError.INVALID -> getString(R.string.phoneNumberNotValid)
            LabelError.EXCEEDS_LIMIT, LabelError.NOT_UNIQUE -> null
        }
    }

    /**
     * The EXCEEDS_LIMIT message is formatted with the same codeLength limit that the label input
     * filter enforces, so the text matches the actual cap.
     */
    fun getLabelErrorMessage(error: LabelError?): String? {
        return when (error) {
            null -> null
            LabelError.EMPTY -> getString(R.string.providePhoneLabel)
            LabelError.INVALID -> getString(R.string.invalidPhoneLabel)
            LabelError.EXCEEDS_LIMIT ->
                getString(R.string.labelIsTooLongWithParam, VerifySimPhoneNumberParam().codeLength)
            LabelError.NOT_UNIQUE -> getString(R.string.thisPhoneLabelAlreadyExists)
        }
    }
}
