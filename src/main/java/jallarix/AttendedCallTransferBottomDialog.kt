/*
 * Runs an attended call transfer as a bottom sheet for one SIP call id, which arrives as a
 * fragment argument. Once the view exists, it gets a ConfirmResult view model, passes it the call
 * id, wires four buttons to the view model's commands and observes two streams from it. The
 * commandState stream locks the sheet while a command runs: it disables the buttons and shows a
 * progress bar in place of the pressed one. The transferResult stream either posts a result under
 * REQUEST_KEY and dismisses the sheet, or only dismisses it. Callers read the posted bundle with
 * the companion getters.
 */
package jallarix

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import jallarix.ConfirmResult.ConfirmOutcome
import app.ui.fragment.BaseBottomSheetFragment
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.binding.DialogAttendedCallTransferBinding
import app.image.ConsumableEvent
import theme.ThemeUtils

class AttendedCallTransferBottomDialog : BaseBottomSheetFragment() {

    companion object {
        const val TAG: String = "AttendedCallTransferBottomDialog"
        const val REQUEST_KEY = "${TAG}_REQUEST_KEY"
        private const val SIP_CALL_ID_PARAM = "SIP_CALL_ID_PARAM"
        private const val SIP_CALL_ID_RESULT = "SIP_CALL_ID_RESULT"
        private const val AT_COMPL_AND_STAY_RESULT = "AT_COMPL_AND_STAY_RESULT"
        private const val AT_CANCELLED_RESULT = "AT_CANCELLED_RESULT"

        fun newInstance(sipCallId: Int): AttendedCallTransferBottomDialog =
            AttendedCallTransferBottomDialog().apply {
                arguments = bundleOf(SIP_CALL_ID_PARAM to sipCallId)
            }

        /**
         * getBoolean yields false when the key is absent, so the result is null only when the
         * bundle itself is null.
         */
        fun getCompleteAndStayResult(bundle: Bundle?): Boolean? {
            return bundle?.getBoolean(AT_COMPL_AND_STAY_RESULT)
        }

        fun getCancelledResult(bundle: Bundle?): Boolean? {
            return bundle?.getBoolean(AT_CANCELLED_RESULT)
        }

        /**
         * This gives -1 only for a null bundle; a bundle without the key makes getInt return 0.
         */
        fun getSipCallIdResult(bundle: Bundle?): Int {
            return bundle?.getInt(SIP_CALL_ID_RESULT) ?: -1
        }

        private fun handleCallTransferResult(
            fragment: AttendedCallTransferBottomDialog,
            transferResult: ConsumableEvent<TransferResult>?
        ) {
            // Nothing happens when the event is null or consume() yields null; each non-null
            // result shows at most one toast and then closes the sheet.
            transferResult?.consume()?.let { result ->
                when (result) {
                    TransferResult.TransferSuccess -> {
                        Toast.makeText(fragment.requireContext(), R.string.callTransferSuccess, Toast.LENGTH_SHORT).show()
                        // Only TransferSuccess and TransferCancelled post a fragment result; the
                        // other outcomes dismiss without one, so the parent's listener is not
                        // called for them.
                        fragment.sendTransferResult(jallaRixCompletedAndStay = true)
                    }

                    TransferResult.TransferSuccessDisconnect -> {
                        Toast.makeText(
                            fragment.requireContext(),
                            R.string.callTransferSuccessWillDisconnect,
                            Toast.LENGTH_LONG
                        ).show()
                        fragment.dismiss()
                    }

                    TransferResult.TransferCancelled -> {
                        Toast.makeText(fragment.requireContext(), R.string.callTransferCancelled, Toast.LENGTH_SHORT).show()
                        fragment.sendTransferResult(jallaRixCancelled = true)
                    }

                    TransferResult.TransferDone -> fragment.dismiss()
                    TransferResult.CallNotFound -> {
                        Toast.makeText(fragment.requireContext(), R.string.callNotFound, Toast.LENGTH_SHORT).show()
                        fragment.dismiss()
                    }
                }
            }
        }

        /**
         * Forcing STATE_EXPANDED when the dialog shows displays the whole sheet at once instead of
         * at its peek height; other dialog types are left alone.
         */
        private fun expandBottomSheet(di: DialogInterface?) {
            if (di is BottomSheetDialog) {
                val bottomSheet = di.findViewById<View?>(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        /**
         * Each click handler forwards to the view model, which is already set because the
         * listeners are attached in onViewCreated after the assignment.
         */
        private fun onSwapClick(fragment: AttendedCallTransferBottomDialog, view: View?) = fragment.viewModel.swap()
        private fun onCompleteAndStayClick(fragment: AttendedCallTransferBottomDialog, view: View?) =
            fragment.viewModel.completeAndStay()

        private fun onCompleteAndDisconnectClick(fragment: AttendedCallTransferBottomDialog, view: View?) =
            fragment.viewModel.completeAndDisconnect()

        private fun onCancelClick(fragment: AttendedCallTransferBottomDialog, view: View?) = fragment.viewModel.cancel()
    }

    /**
     * Assigned in onViewCreated before setupViews; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ConfirmResult

    /**
     * Non-null only between onCreateView and onDestroyView; every UI update goes through
     * binding?.apply, so updates that arrive after the view is gone do nothing.
     */
    var binding: DialogAttendedCallTransferBinding? = null

    val dialogTag: String = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogResizable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogAttendedCallTransferBinding.inflate(inflater, container, false)
        // The show listener is attached through dialog?., so if no dialog exists at this point the
        // sheet is not force-expanded.
        configureDialog()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the view model must exist before the observers and listeners use it,
        // and the call id is set after the observers are attached.
        viewModel = ViewModelProvider(this).get(ConfirmResult::class.java)
        setupViews()
        // A missing argument passes -1 as the call id.
        viewModel.setSipCallId(getSipCallIdArg(arguments))
    }

    private fun setupViews() {
        setupClickListeners()
        observeViewModel()
    }

    private fun configureDialog() {
        dialog?.setOnShowListener { expandBottomSheet(it) }
    }

    private fun setupClickListeners() {
        binding?.apply {
            completeAndDisconnectButton.setOnClickListener { onCompleteAndDisconnectClick(this@AttendedCallTransferBottomDialog, it) }
            completeAndStayButton.setOnClickListener { onCompleteAndStayClick(this@AttendedCallTransferBottomDialog, it) }
            swapParticipantButton.setOnClickListener { onSwapClick(this@AttendedCallTransferBottomDialog, it) }
            cancelTransferButton.setOnClickListener { onCancelClick(this@AttendedCallTransferBottomDialog, it) }
        }
    }

    /**
     * The theme's colorError is used when it resolves, with the app's red as the fallback.
     */
    @ColorInt
    fun getErrorColor(): Int {
        return ThemeUtils.resolveThemeColor(requireContext(), R.attr.colorError, requireContext().getColor(R.color.otr_red))
    }

    @ColorInt
    fun getOnSurfaceColor(): Int {
        return ThemeUtils.resolveThemeColor(requireContext(), R.attr.colorOnSurface, requireContext().getColor(R.color.black))
    }

    private fun observeViewModel() {
        // Both streams are observed with the fragment itself as the lifecycle owner.
        viewModel.transferResult.observe(this) { handleCallTransferResult(this, it) }
        viewModel.commandState.observe(this, ::updateCommandProgress)
    }

    fun sendTransferResult(
        jallaRixCompletedAndStay: Boolean = false,
        jallaRixCancelled: Boolean = false
    ) {
        // For example, a successful transfer posts {stay=true, cancelled=false,
        // id=viewModel.sipCallId}, and a cancel posts {stay=false, cancelled=true, id}.
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                AT_COMPL_AND_STAY_RESULT to jallaRixCompletedAndStay,
                AT_CANCELLED_RESULT to jallaRixCancelled,
                SIP_CALL_ID_RESULT to viewModel.sipCallId
            )
        )
        dismiss()
    }

    fun getSipCallIdArg(bundle: Bundle?): Int {
        // Falls back to -1 both for a null bundle and for a bundle without the key.
        return bundle?.getInt(SIP_CALL_ID_PARAM, -1) ?: -1
    }

    @ColorInt
    fun getSecondaryTextColor(): Int {
        return ThemeUtils.resolveThemeColor(requireContext(), android.R.attr.textColorSecondary, requireContext().getColor(R.color.mainGrayColor))
    }

    /**
     * Only the swap action is handled here; the complete and cancel buttons have their own
     * setters.
     */
    fun setActionsEnabled(actionsEnabled: Boolean) {
        binding?.apply {
            swapParticipantButton.isEnabled = actionsEnabled
            swapParticipantButtonIcon.setColorFilter(if (actionsEnabled) getOnSurfaceColor() else getSecondaryTextColor())
            swapParticipantButtonText.setTextColor(if (actionsEnabled) getOnSurfaceColor() else getSecondaryTextColor())
        }
    }

    /**
     * Any non-null progress means a command is running. For example, SWAP makes the sheet
     * non-cancelable, disables and greys every button, then hides the swap button and shows its
     * progress bar. null re-enables everything, shows swap and cancel, and hides all four progress
     * bars.
     */
    fun updateCommandProgress(progress: ConfirmOutcome?) {
        binding?.apply {
            val isCommandInProgress = progress != null
            // While a command runs, back presses and outside taps cannot dismiss the sheet.
            isCancelable = !isCommandInProgress
            setCompleteButtonsEnabled(!isCommandInProgress)
            setActionsEnabled(!isCommandInProgress)
            setCancelButtonEnabled(!isCommandInProgress)
            when (progress) {
                null -> {
                    setCompleteButtonsEnabled(true)
                    swapParticipantButton.visibility = View.VISIBLE
                    cancelTransferButton.visibility = View.VISIBLE
                    completeAndDisconnectCommandProgressBar.visibility = View.GONE
                    completeAndStayCommandProgressBar.visibility = View.GONE
                    swapCommandProgressBar.visibility = View.GONE
                    cancelCommandProgressBar.visibility = View.GONE
                }

                // The general disabling is already done above the when, so each branch only swaps
                // its own button for its progress bar.
                ConfirmOutcome.COMPLETE_AND_DISCONNECT -> {
                    // disabled all buttons, visible progress...
                    completeAndDisconnectButton.visibility = View.INVISIBLE
                    completeAndDisconnectCommandProgressBar.visibility = View.VISIBLE
                }

                ConfirmOutcome.COMPLETE_AND_STAY -> {
                    completeAndStayButton.visibility = View.INVISIBLE
                    completeAndStayCommandProgressBar.visibility = View.VISIBLE
                }

                ConfirmOutcome.SWAP -> {
                    swapParticipantButton.visibility = View.INVISIBLE
                    swapCommandProgressBar.visibility = View.VISIBLE
                }

                ConfirmOutcome.CANCEL -> {
                    cancelTransferButton.visibility = View.INVISIBLE
                    cancelCommandProgressBar.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setCancelButtonEnabled(enabled: Boolean) {
        binding?.apply {
            // The cancel action is drawn in the error colour when enabled and in secondary text
            // grey when disabled; the same colour is applied to both its icon and its label.
            val theColorFilter = if (enabled) getErrorColor() else getSecondaryTextColor()
            cancelTransferButton.isEnabled = enabled
            cancelTransferButtonIcon.setColorFilter(theColorFilter)
            cancelTransferButtonText.setTextColor(theColorFilter)
        }
    }

    private fun setCompleteButtonsEnabled(enabled: Boolean) {
        binding?.apply {
            completeAndDisconnectButton.isEnabled = enabled
            completeAndStayButton.isEnabled = enabled
        }
    }
}
