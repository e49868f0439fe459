/*
 * Runs the screen where the user enters an SMS code to verify the number passed in the arguments,
 * with the screen's state held in a view model. onViewCreated gets the view model, starts
 * verification with that number and the host activity's SIM-calling flag, then wires listeners and
 * observers. Progress flags lock the inputs and show spinners, and one-shot events drive
 * finishing, auto-submitting a received code, moving to the success screen, or showing messages.
 * Back press opens a leave warning dialog. That dialog's fragment result either finishes the
 * activity or pops back to the verification destination.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.dravenex.sl2_valritor.R
import com.google.android.material.snackbar.Snackbar
import app.dialog.LeaveVerificationNumberWarningDialogFragment
import app.image.ConsumableEvent
import app.image.UiHelper
import ellelia.MbnRelatedNumber
import app.phone.ViewUtils
import app.phone.formatForDisplay
import app.ui.binding.NumberSmsVerificationBinding
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.comfirm_number.AddNumberToMbnActivity
import ui.verify.SmsFragmentBase

@dagger.hilt.android.AndroidEntryPoint
class SMSVerificationFragment : SmsFragmentBase() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every view access goes through a
     * null check.
     */
    private var binding: NumberSmsVerificationBinding? = null

    /**
     * Enabled from construction and registered in setupListeners against viewLifecycleOwner, so
     * each back press while the view exists opens the warning dialog instead of leaving.
     */
    private val backPressedCallback: OnBackPressedCallback = object :
        OnBackPressedCallback(true ) {
        override fun handleOnBackPressed() {
            LeaveVerificationNumberWarningDialogFragment.newInstance(true).also {
                UiHelper.showChildDialog(
                    this@SMSVerificationFragment,
                    "LeaveVerificationNumberWarningDialogFragment",
                    it
                )
            }
        }
    }

    /**
     * After super fills the default node info, the node text is replaced with the string resource,
     * so accessibility services get that label instead of the bullet hint or the typed digits.
     */
    private val accessibilityDelegate: View.AccessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            v: View,
            info: AccessibilityNodeInfo
        ) {
            super.onInitializeAccessibilityNodeInfo(v, info)
            info.text = getString(R.string.smsVerificationCode)
        }
    }

    private lateinit var viewModel : SMSVerificationViewModel

    companion object {
        /**
         * Static entry point that forwards to the private onEditorAction and drops its Boolean
         * result.
         */
        @JvmStatic
        fun handleEditorAction(fragment: SMSVerificationFragment, view: TextView, actionId: Int, event: KeyEvent?) {
            fragment.onEditorAction(view, actionId, event)
        }

        /**
         * The key must match the one getMbnNumberArg reads, or the view model starts with a null
         * number.
         */
        fun createArguments(number: MbnRelatedNumber) : Bundle {
            return Bundle().apply {
                putSerializable("MbnRelatedNumberParam", number)
            }
        }
    }

    /**
     * Listens on childFragmentManager because the dialog is shown as a child dialog. The result is
     * delivered only while this fragment's lifecycle allows it.
     */
    private fun observeLeaveResult() {
        childFragmentManager.setFragmentResultListener(
            "LeaveVerificationNumberWarningDialogFragment_RESULT_REQUEST_KEY",
            this
        ) { requestKey, bundle -> onLeaveResult(requestKey, bundle) }
    }

    /**
     * LEAVE_PROCESS is checked first, so if both flags are true the activity finishes. If neither
     * is set, the screen stays as it is.
     */
    private fun onLeaveResult(requestKey: String, bundle: Bundle) {
        if ("LeaveVerificationNumberWarningDialogFragment_RESULT_REQUEST_KEY" == requestKey) {
            if (bundle.getBoolean("LEAVE_PROCESS")) {
                activity?.finish()
            } else if (bundle.getBoolean("EDIT_NUMBER")) {
                navigateToVerification()
            }
        }
    }

    /**
     * All observers use viewLifecycleOwner, so they stop with the view, and a recreated view
     * subscribes again.
     */
    private fun observeViewModel() {
        viewModel.submittingCode.observe(viewLifecycleOwner, ::onVerifyProgress)
        viewModel.sendingCode.observe(viewLifecycleOwner, ::onResendProgress)
        viewModel.events.observe(viewLifecycleOwner, ::handleUiEvent)
        viewModel.selectedNumber.observe(viewLifecycleOwner, ::showNumberDescription)
        viewModel.resendCountdown.observe(viewLifecycleOwner, ::showResendTimer)
        viewModel.resendEnabled.observe(viewLifecycleOwner, ::applyVerifyVisibility)
    }

    private fun onVerifyProgress(inProgress : Boolean) { setVerifyInProgress(inProgress) }
    private fun onResendProgress(inProgress : Boolean) { setResendInProgress(inProgress) }
    /**
     * Each branch handles one delivery outcome. A null from consume() is ignored.
     */
    private fun handleUiEvent(consumableEvent : ConsumableEvent<DeliveryStatus>) {
        when (val event = consumableEvent.consume()) {
            null -> { /* do nothing */ }
            is DeliveryStatus.Finish -> activity?.finish()
            is DeliveryStatus.CodeReceived -> {
                // Shows the received code in the field, then submits that same code directly
                // without waiting for the user.
                binding?.codeInput?.setText(event.code)
                viewModel.onSubmitCode(event.code)
            }
            is DeliveryStatus.NumberVerified -> {
                navigateToVerifiedSuccess(event.phoneNumber, event.simCallingEnabledAfterVerification)
            }
            is DeliveryStatus.Error -> {
                // A null or blank message falls back to the generic error text. The screen then
                // pops back to the verification destination.
                val msg = if (event.message?.isNotBlank() == true) event.message else getString(R.string.errorOccurredTryAgain)
                ViewUtils.showText(this, msg)
                navigateToVerification()
            }

            is DeliveryStatus.NumberInUse -> {
                ViewUtils.showMessage(this, R.string.thisPhoneLabelAlreadyExists)
                navigateToVerification()
            }

            is DeliveryStatus.ServerError -> binding?.title?.let {
                Snackbar.make(
                    it,
                    event.message.takeUnless(String?::isNullOrBlank) ?: getString(R.string.errorOccurredTryAgain),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            is DeliveryStatus.InvalidCode ->binding?.root?.let {
                // The OK action has an empty handler, so tapping it only dismisses the snackbar.
                Snackbar.make(it, R.string.verificationCodeIsEmpty, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, ::onIgnoredClick)
                    .show()
            }
            is DeliveryStatus.NoInternet -> ViewUtils.showMessage(this, R.string.noNetworkConnection)
        }
    }

    private fun showNumberDescription(number : MbnRelatedNumber?) {
        // A null or blank number leaves the current description text unchanged.
        number?.phoneNumber?.takeIf(String::isNotBlank)?.let {
            binding?.description?.text = getString(R.string.smsVerificationDescriptionWithNumber, it.formatForDisplay())
        }
    }

    /**
     * Formats seconds as m:ss. For example, 125 gives minutes 2 and seconds 5, shown as "2:05",
     * and 70 gives "1:10". Null, zero or negative values show "0:00". The seconds / 10 == 0 test
     * pads single-digit seconds with a leading zero.
     */
    private fun showResendTimer(timer: Int?) {
        binding?.resendCodeTimer?.text = getString(R.string.resendCodeInX,
            timer?.takeIf { it > 0 }?.let {
                val seconds = it % 60
                val minutes = it / 60
                "$minutes:${if (seconds / 10 == 0) "0$seconds" else seconds}"
            } ?: "0:00"
        )
    }

    /**
     * Null is treated as false, so exactly one of the timer and the resend button is visible at
     * any time.
     */
    private fun applyVerifyVisibility(value : Boolean?) {
        binding?.let {
            it.resendCodeTimer.visibility = if (value != true) View.VISIBLE else View.GONE
            it.resendCodeButton.visibility = if (value == true) View.VISIBLE else View.GONE
        }
    }

    private fun setupListeners() {
        binding?.resendCodeButton?.setOnClickListener(::resendCode)
        binding?.verifyCodeButton?.setOnClickListener(::onVerifyClick)
        binding?.codeInput?.setOnEditorActionListener { view, actionId, event -> onEditorAction(view, actionId, event) }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    private fun resendCode(view : View)                 { viewModel.resendCode() }
    private fun onVerifyClick(view : View)              { viewModel.onSubmitCode(binding?.codeInput?.text?.toString()) }
    private fun onIgnoredClick(view : View)             { /* do nothing */ }
    private fun getMbnNumberArg(bundle: Bundle?) = bundle?.getSerializable("MbnRelatedNumberParam") as? MbnRelatedNumber

    /**
     * Submits the field's text on DONE. It returns false in every case, so the event is never
     * reported as consumed and the default editor handling still runs.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                viewModel.onSubmitCode(binding?.codeInput?.text?.toString())
                false
            }
            else -> false
        }
    }
    /**
     * Pops the nav host's back stack to the smsVerification destination.
     */
    private fun navigateToVerification() = popBackStackSafe(  R.id.nav_host_fragment,
        R.id.smsVerification
    )

    /**
     * Navigates from smsVerification to the success screen, passing the verified number and the
     * SIM-calling flag as arguments.
     */
    private fun navigateToVerifiedSuccess(phoneNumber : String?, simCallingEnabledAfterVerification : Boolean) = navigateSafeWithArgs(R.id.nav_host_fragment,
        R.id.smsVerification,
        R.id.action_smsVerification_to_numberVerifiedSuccessful,
        NumberVerifiedSuccessfulFragment.createArguments(phoneNumber, simCallingEnabledAfterVerification))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is discarded, and this fragment's own inflated layout is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = NumberSmsVerificationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model survives recreation of the view.
        // startVerification still runs on every onViewCreated. The SIM-calling flag is false when
        // the host is not AddNumberToMbnActivity.
        viewModel = ViewModelProvider(this).get(SMSVerificationViewModel::class.java)
        viewModel.startVerification(getMbnNumberArg(arguments), (activity as? AddNumberToMbnActivity)?.isEnableSimCalling ?: false)
        // Six bullets as the hint.
        binding?.codeInput?.hint = "\u2022".repeat(6)

        observeLeaveResult()
        setupListeners()
        observeViewModel()

        // Installed after the listeners, and applies to the code input only.
        binding?.codeInput?.setAccessibilityDelegate(accessibilityDelegate)

    }

    /**
     * Shares the lock of the three controls with setVerifyInProgress, and only the spinner
     * differs. Whichever of the two runs last decides whether the controls are enabled.
     */
    fun setResendInProgress(inProgress : Boolean) {
        binding?.let {
            it.codeInput.isEnabled = !inProgress
            it.resendCodeButton.isEnabled = !inProgress
            it.verifyCodeButton.isEnabled = !inProgress

            it.resendCodeProgress.visibility = if (inProgress) View.VISIBLE else View.GONE
        }
    }

    /**
     * Same lock as setResendInProgress, but toggles the verify spinner.
     */
    fun setVerifyInProgress(inProgress : Boolean) {
        binding?.let {
            it.codeInput.isEnabled = !inProgress
            it.resendCodeButton.isEnabled = !inProgress
            it.verifyCodeButton.isEnabled = !inProgress

            it.verifyCodeProgress.visibility = if (inProgress) View.VISIBLE else View.GONE
        }
    }

}
