/*
 * Runs a call-based phone number verification screen. It reads the number from the arguments, has
 * a view model start verification, and renders that view model's LiveData onto the bound layout. A
 * back press opens a leave-warning dialog as a child fragment. The dialog's result cancels
 * verification and then either finishes the host activity or pops back to the callVerification
 * destination. One-shot verification events become toasts and navigation, while separate streams
 * drive the description, the countdown, the repeat-call button and the received code.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import ui.verify.CallFragmentBase
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.comfirm_number.AddNumberToMbnActivity
import com.dravenex.sl2_valritor.R
import app.ui.binding.NumberCallVerificationBinding
import app.dialog.LeaveVerificationNumberWarningDialogFragment
import app.phone.formatForDisplay
import privacy.showToast
import privacy.showToastResource
import dagger.hilt.android.AndroidEntryPoint
import ellelia.MbnRelatedNumber
import app.image.UiHelper

@AndroidEntryPoint
class CallVerificationFragment : CallFragmentBase() {
    private lateinit var viewModel: CallVerificationViewModel
    /**
     * Non-null only between onCreateView and onDestroyView, so every view update goes through a
     * null-safe call and silently does nothing once the view is gone.
     */
    private var binding: NumberCallVerificationBinding? = null

    /**
     * Enabled from construction, so while it is registered it intercepts every back press and
     * shows the warning dialog instead of leaving.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            UiHelper.showChildDialog(
                this@CallVerificationFragment,
                "LeaveVerificationNumberWarningDialogFragment",
                LeaveVerificationNumberWarningDialogFragment.newInstance(true)
            )
        }
    }

    companion object {
        
        /**
         * Returns navigation arguments rather than a fragment; the key must match the one read by
         * getNumberArgument or the number arrives as null.
         */
        fun newInstance(number: MbnRelatedNumber): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("MbnRelatedNumberParam", number)
            return bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = NumberCallVerificationBinding.inflate(inflater, container, false)
        return binding?.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize ViewModel
        viewModel = ViewModelProvider(this)[CallVerificationViewModel::class.java]

        // Get arguments and start verification
        val mbnRelatedNumber = arguments.getNumberArgument()
        // Read the flag from AddNumberToMbnActivity when it hosts this fragment
        val activity = activity as? AddNumberToMbnActivity
        // When the host is not AddNumberToMbnActivity the safe cast yields null, so isEditing
        // falls back to false.
        val isEditing = activity?.isEnableSimCalling ?: false
        // The number may be null here if the arguments are missing or hold another type; it is
        // passed on unchanged.
        viewModel.startVerification(mbnRelatedNumber, isEditing)

        // Register for leave warning dialog results
        registerLeaveWarningListener()

        // Setup UI listeners
        setupListeners()

        // Observe ViewModel state
        observeViewModel()
    }

    private fun setupListeners() {
        binding?.repeatCallButton?.setOnClickListener { onRepeatCallClick(it) }
        // Tied to viewLifecycleOwner, so the back callback is removed with the view and is not
        // added twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    private fun onRepeatCallClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.retryInitIfOnline()
    }

    private fun registerLeaveWarningListener() {
        // Registered on childFragmentManager because the warning dialog is shown as a child of
        // this fragment, so its result is delivered there.
        childFragmentManager.setFragmentResultListener(
            "LeaveVerificationNumberWarningDialogFragment_RESULT_REQUEST_KEY", 
            this
        ) { requestKey, result ->
            if (requestKey == "LeaveVerificationNumberWarningDialogFragment_RESULT_REQUEST_KEY") {
                // LEAVE_PROCESS is checked first, so if both flags are set the activity finishes;
                // if neither is set, nothing happens and verification continues.
                if (result.getBoolean("LEAVE_PROCESS")) {
                    viewModel.cancelVerification()
                    activity?.finish()
                } else if (result.getBoolean("EDIT_NUMBER")) {
                    viewModel.cancelVerification()
                    navigateBackToCallVerification()
                }
            }
        }
    }

    /**
     * Each uiState event is consumed once, so a value redelivered to a new view, for example after
     * rotation, yields null and does not repeat a toast or navigation.
     */
    private fun observeViewModel() {
        // Observe verification state using event-based consumption
        viewModel.uiState.observe(viewLifecycleOwner) { event ->
            event.consume()?.let { dialogState ->
                when (dialogState) {
                    is VerificationState.Cancelled -> {
                        showToastResource(R.string.thisPhoneLabelAlreadyExists)
                        navigateBackToCallVerification()
                    }

                    is VerificationState.NoNetwork -> {
                        showToastResource(R.string.noNetworkConnection)
                    }

                    is VerificationState.ShowMessage -> {
                        showToastResource(R.string.SYS_1228)
                        // A success toast is shown before moving on, carrying the number and the
                        // flag taken from the event.
                        navigateToNumberVerified(dialogState.phoneNumber, dialogState.simCallingEnabledAfterVerification)
                    }

                    is VerificationState.ErrorMessage -> {
                        val message = dialogState.message
                        // A null or blank message falls back to the generic error string; unlike
                        // ErrorState, this case also pops back to the verification destination.
                        showToast(if (message.isNullOrBlank()) getString(R.string.errorOccurredTryAgain) else message)
                        navigateBackToCallVerification()
                    }

                    is VerificationState.Finished -> {
                        activity?.finish()
                    }

                    is VerificationState.ErrorState -> {
                        val message = dialogState.message
                        // Same message fallback as ErrorMessage, but the screen stays where it is.
                        showToast(if (message.isNullOrBlank()) getString(R.string.errorOccurredTryAgain) else message)
                    }

                    is VerificationState.SimCallingResult -> {
                        navigateToNumberVerified(dialogState.phoneNumber, dialogState.simCallingEnabled)
                    }

                    is VerificationState.Loading -> {
                        showToastResource(R.string.simProvisioningIsAlreadyInProgress)
                    }

                    is VerificationState.CallInProgress -> {
                        showToastResource(R.string.simProvisioningAnotherCallInProgress)
                    }

                    is VerificationState.AccountNotFound -> {
                        showToastResource(R.string.voiceAccountNotFound)
                    }
                }
            }
        }

        // Observe the number being verified
        viewModel.verificationNumber.observe(viewLifecycleOwner) { mbnRelatedNumber ->
            updateDescription(mbnRelatedNumber)
        }

        // Observe countdown timer
        viewModel.countdownSeconds.observe(viewLifecycleOwner) { seconds ->
            updateCountdown(seconds)
        }

        // Observe resend button visibility
        viewModel.resendEnabled.observe(viewLifecycleOwner) { enabled ->
            updateResendVisibility(enabled)
        }

        // Observe the received verification code
        viewModel.phoneNumberError.observe(viewLifecycleOwner) { text ->
            updateVerificationCode(text)
        }
    }

    /**
     * Maps the code stream to three displays: null shows "---" with no spinner, blank shows empty
     * text with the spinner, and any other value shows the code.
     */
    private fun updateVerificationCode(verificationCode: String?) {
        when {
            verificationCode == null -> {
                binding?.labelInput?.text = "---"
                binding?.gettingCodeProgress?.visibility = View.GONE
                binding?.labelInput?.contentDescription = getString(R.string.verificationCodeEmpty)
            }
            verificationCode.isBlank() -> {
                binding?.labelInput?.text = ""
                binding?.gettingCodeProgress?.visibility = View.VISIBLE
                binding?.labelInput?.contentDescription = getString(R.string.verificationCodeEmpty)
            }
            else -> {
                binding?.labelInput?.text = verificationCode
                binding?.gettingCodeProgress?.visibility = View.GONE
                // Reads the label back after setting it, so the spoken description matches the
                // displayed code.
                binding?.labelInput?.contentDescription = getString(R.string.verificationCode) + ": " + binding?.labelInput?.text
            }
        }
    }

    /**
     * Formats seconds as m:ss. For example, 125 gives min 2 and remainder 5; since 5 / 10 is 0 it
     * is padded to "05", giving "2:05". Null, zero or negative values show "0:00".
     */
    private fun updateCountdown(seconds: Int?) {
        val countdownText = if (seconds != null && seconds > 0) {
            val min = seconds / 60
            val remainingSeconds = seconds % 60
            val secondsString = if (remainingSeconds / 10 == 0) "0$remainingSeconds" else remainingSeconds.toString()
            "$min:$secondsString"
        } else {
            "0:00"
        }
        binding?.waitingForACallTimer?.text = getString(R.string.waitingForACallX, countdownText)
    }

    private fun updateResendVisibility(enabled: Boolean?) {
        // The timer and the repeat-call button are mutually exclusive; null is treated as
        // disabled, which shows the timer.
        binding?.waitingForACallTimer?.visibility = if (enabled == true) View.GONE else View.VISIBLE
        binding?.repeatCallButton?.visibility = if (enabled == true) View.VISIBLE else View.GONE
    }

    /**
     * A null or blank number leaves the previous description text in place rather than clearing
     * it.
     */
    private fun updateDescription(mbnRelatedNumber: MbnRelatedNumber?) {
        mbnRelatedNumber?.phoneNumber?.let { phoneNumber ->
            if (!phoneNumber.isBlank()) {
                binding?.description?.text = getString(R.string.callVerificationDescriptionWithNumber, phoneNumber.formatForDisplay())
            }
        }
    }

    /**
     * Declared inside the fragment, so it is only usable in this scope; it yields null for a null
     * bundle, a missing key or a value of another type.
     */
    fun Bundle?.getNumberArgument(): MbnRelatedNumber? = 
        this?.getSerializable("MbnRelatedNumberParam") as? MbnRelatedNumber

    fun navigateBackToCallVerification() {
        // Passes the nav host and the callVerification destination id to the base-class helper.
        popBackStackSafe(R.id.nav_host_fragment, R.id.callVerification)
    }
    
    /**
     * Goes from the callVerification destination through its action to the success screen, with
     * arguments built by NumberVerifiedSuccessfulFragment.createArguments.
     */
    fun navigateToNumberVerified(phoneNumber: String?, simCallingEnabledAfterVerification: Boolean) {
        navigateSafeWithArgs(
            R.id.nav_host_fragment,
            R.id.callVerification,
            R.id.action_callVerification_to_numberVerifiedSuccessful,
            NumberVerifiedSuccessfulFragment.createArguments(phoneNumber, simCallingEnabledAfterVerification)
        )
    }
    

}
