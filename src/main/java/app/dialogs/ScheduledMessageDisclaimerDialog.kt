package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.build.PrefsStore
import app.ui.binding.ScheduledMsgDisclaimerBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom-sheet disclaimer for scheduled messages that must be accepted or cancelled.
 * The choice is delivered to the parent fragment manager as a fragment result under
 * [RESULT_REQUEST_KEY]; read it with [getAcceptedResult].
 */
class ScheduledMessageDisclaimerDialog : BottomSheetDialogFragment() {

    private var binding: ScheduledMsgDisclaimerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return ScheduledMsgDisclaimerBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here and later access
        // through binding yields null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be User Actionable - block touch-outside dismissal and consume all key events.
        dialog?.run {
            setCanceledOnTouchOutside(false)
            // Returning true consumes every key, including back.
            setOnKeyListener { _, _, _ -> true }
        }
        setCancelable(false)

        binding?.ok?.setOnClickListener { acceptDisclaimer(it) }
        binding?.cancel?.setOnClickListener { dismissWithoutAccept(it) }
    }

    private fun acceptDisclaimer(view: View) {
        val doNotShowAgain = binding?.doNotShowCheckBox?.isChecked == true
        setResultAndDismiss(accepted = true, doNotShowAgain = doNotShowAgain)
    }

    private fun dismissWithoutAccept(view: View) {
        setResultAndDismiss(accepted = false)
    }

    private fun setResultAndDismiss(accepted: Boolean, doNotShowAgain: Boolean = false) {
        // The preference is turned off only on accept with the box checked, and cancelling never
        // changes it.
        if (accepted && doNotShowAgain) {
            PrefsStore.setShowScheduledMsgDisclaimer(requireContext(), false)
        }
        // The result is set before dismiss, so the listener on the parent fragment manager
        // receives it whichever way the sheet closes.
        parentFragmentManager.setFragmentResult(
            RESULT_REQUEST_KEY,
            Bundle().apply {
                putBoolean(ACCEPTED_RESULT, accepted)
            }
        )
        dismiss()
    }

    companion object {
        const val TAG = "ScheduledMessageDisclaimerBottomDialog"
        const val RESULT_REQUEST_KEY = "ScheduledMessageDisclaimerBottomDialog_REQUEST_KEY"
        private const val ACCEPTED_RESULT = "ACCEPTED_RESULT"

        /**
         * Returns `true` when the user accepted the disclaimer.
         * Returns `false` when the user cancelled or the bundle carries no result.
         */
        fun getAcceptedResult(bundle: Bundle?): Boolean =
            bundle?.getBoolean(ACCEPTED_RESULT, false) ?: false

        fun createInstance(): ScheduledMessageDisclaimerDialog =
            ScheduledMessageDisclaimerDialog()
    }
}
