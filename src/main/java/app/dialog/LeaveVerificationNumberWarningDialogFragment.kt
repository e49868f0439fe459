/*
 * A three-button warning dialog that reports which button was tapped to the parent fragment
 * manager under RESULT_REQUEST_KEY and then dismisses itself. newInstance stores whether an
 * edit-number button is wanted, and onViewCreated reads that flag back to decide whether to show
 * the third button. Each result bundle carries LEAVE_PROCESS and EDIT_NUMBER booleans, which a
 * listener decodes with isLeaveProcess and isEditNumberSelected.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.dravenex.sl2_valritor.R
import dialogs.MessageDialogFragment

class LeaveVerificationNumberWarningDialogFragment : MessageDialogFragment() {

    /**
     * Both flags default to false, so every button sets at most the one flag it stands for.
     */
    fun buildArguments(
        leaveProcess: Boolean = false,
        editNumber: Boolean = false
    ): Bundle {
        return bundleOf("LEAVE_PROCESS" to leaveProcess, "EDIT_NUMBER" to editNumber)
    }

    override fun onFirstButtonClick() {
        parentFragmentManager.setFragmentResult(
            RESULT_REQUEST_KEY,
            buildArguments(leaveProcess = true)
        )
        dismiss()
    }

    override fun onSecondButtonClick() {
        // Cancel sends both flags false, so the listener sees neither leave nor edit.
        parentFragmentManager.setFragmentResult(RESULT_REQUEST_KEY, buildArguments())
        dismiss()
    }

    override fun onThirdButtonClick() {
        parentFragmentManager.setFragmentResult(
            RESULT_REQUEST_KEY,
            buildArguments(editNumber = true)
        )
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view returned by super.onCreateView is discarded and this inflated layout is used
        // instead.
        return inflater.inflate(R.layout.warning_dialog_layout, null).apply { initView(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setMessage(getString(R.string.leaveNumberVerificationWarning))
        showFirstButton(R.string.leave)
        // The edit button appears only when newInstance was given true; missing arguments count as
        // false.
        if(hasEditNumberOption(arguments))
            showThirdButton(R.string.editNumber)
        showSecondButton(R.string.cancel)
    }

    fun hasEditNumberOption(args: Bundle?): Boolean {
        // Null args give false through the elvis, and a missing key gives Bundle.getBoolean's
        // default of false.
        return args?.getBoolean("HAS_EDIT_NUMBER_OPTION_EXTRA_PARAM") ?: false
    }

    companion object {
        const val TAG = "LeaveVerificationNumberWarningDialogFragment"
        const val RESULT_REQUEST_KEY =
            "LeaveVerificationNumberWarningDialogFragment_RESULT_REQUEST_KEY"

        fun newInstance(
            hasEditNumberOption: Boolean
        ): LeaveVerificationNumberWarningDialogFragment {
            return LeaveVerificationNumberWarningDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("HAS_EDIT_NUMBER_OPTION_EXTRA_PARAM", hasEditNumberOption)
                }
            }
        }

        /**
         * These live in the companion so the result listener can decode the bundle without holding
         * a dialog instance.
         */
        fun isLeaveProcess(args: Bundle?): Boolean {
            return args?.getBoolean("LEAVE_PROCESS") ?: false
        }

        fun isEditNumberSelected(args: Bundle?): Boolean {
            return args?.getBoolean("EDIT_NUMBER") ?: false
        }
    }
}
