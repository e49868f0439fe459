/*
 * Shows a bottom sheet of call-history actions and reports the chosen one to the parent fragment
 * manager as a fragment result. newInstance packs the call id and four flags into the arguments.
 * onViewCreated reads them back and uses them to show or hide the buttons. Each click goes through
 * a small listener to sendResult, which posts REQUEST_KEY with the call id and an option number
 * from 1 to 4. The receiver decodes that bundle with getCallIdResult and getSelectedOptionResult.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.CallHistoryOptionsBinding

class CallHistoryOptionsBottomDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var binding: CallHistoryOptionsBinding? = null

    /**
     * The -1 only lasts until readArguments runs, since Bundle.getLong replaces it with 0 when the
     * key is absent.
     */
    private var callId: Long = -1
    private var allowAddingToContacts: Boolean = false
    private var isPhoneNumberBlocked: Boolean = false
    private var isStandardCall: Boolean = false
    private var isUnknown: Boolean = false

    private fun readArguments(arguments: Bundle?) {
        // Creating the dialog without newInstance leaves the arguments null, which fails here in
        // onViewCreated.
        if (arguments == null) throw RuntimeException("Bundle is null")
        callId = arguments.getLong(CALL_ID)
        allowAddingToContacts = arguments.getBoolean(ALLOW_ADDING_TO_CONTACTS)
        isPhoneNumberBlocked = ((arguments.getBoolean(IS_PHONE_NUMBER_BLOCKED)))
        isStandardCall = arguments.getBoolean(IS_STANDARD_CALL)
        isUnknown = arguments.getBoolean(IS_UNKNOWN)
    }

    /**
     * Each listener holds the dialog and forwards the click. The call, remove, add-contact and
     * block buttons map to options 1, 2, 3 and 4.
     */
    private class OptionOneClickListener(protected val optionHolder: CallHistoryOptionsBottomDialog) : View.OnClickListener {

        override fun onClick(view: View?) {
            this.optionHolder.onOptionOneClicked(view)
        }

    }

    private class OptionTwoClickListener(protected val optionHolder: CallHistoryOptionsBottomDialog) : View.OnClickListener {

        override fun onClick(view: View?) {
            this.optionHolder.onOptionTwoClicked(view)
        }

    }

    private class ButtonThreeClickListener(protected val optionHolder: CallHistoryOptionsBottomDialog) : View.OnClickListener {

        override fun onClick(view: View?) {
            this.optionHolder.onOptionThreeClicked(view)
        }
    }

    private class ButtonFourClickListener(protected val optionHolder: CallHistoryOptionsBottomDialog) : View.OnClickListener {

        override fun onClick(view: View?) {
            this.optionHolder.onOptionFourClicked(view)
        }
    }

    fun onOptionOneClicked(view: View?) {
        sendResult((OPTION_ONE))
    }

    fun onOptionTwoClicked(view: View?) {
        sendResult((OPTION_TWO))
    }

    fun onOptionThreeClicked(view: View?) {
        sendResult((OPTION_THREE))
    }

    fun onOptionFourClicked(view: View?) {
        sendResult((OPTION_FOUR))
    }

    fun sendResult(selectedOption: Int) {
        val bundle = Bundle().apply{
            putLong(CALL_ID_RESULT_EXTRA, callId)
            putInt(SELECTED_OPTION_RESULT_EXTRA, selectedOption)
        }
        // The listener registered for REQUEST_KEY on the parent fragment manager receives this
        // bundle.
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundle)
        c2()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CallHistoryOptionsBinding.inflateWithParent(inflater, container, false)
        val rootView = (binding as CallHistoryOptionsBinding).rootView
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read before updateButtons, because every visibility decision depends
        // on these flags.
        readArguments(getArguments())
        updateButtons()
    }

    fun updateButtons() {
        // A local copy lets Kotlin smart-cast the mutable property after the null check.
        val binding = binding
        if (binding != null) {

            binding.addContact.visibility = if (allowAddingToContacts) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // For a standard call, the block button stays visible and its label reflects the
            // current state. Otherwise the button is hidden.
            if (isStandardCall) {
                binding.blockText.setText(if (isPhoneNumberBlocked) R.string.unBlockNumber else R.string.blockNumber)
            } else {
                binding.block.visibility = View.GONE
            }

            // This check runs last, so it overrides the earlier choices. For example,
            // allowAddingToContacts = true with isUnknown = true still ends with addContact GONE.
            if (isUnknown) {
                binding.call.visibility = View.GONE
                binding.addContact.visibility = View.GONE
                binding.block.visibility = View.GONE
            }

            binding.call.setOnClickListener(OptionOneClickListener(this))
            binding.remove.setOnClickListener(OptionTwoClickListener(this))
            binding.addContact.setOnClickListener(ButtonThreeClickListener(this))
            binding.block.setOnClickListener(ButtonFourClickListener(this))
        }
    }


    companion object {

        const val OPTION_ONE: Int = 1
        const val OPTION_TWO: Int = 2
        const val OPTION_THREE: Int = 3
        const val OPTION_FOUR: Int = 4

        /**
         * SOURCE retention means the annotation is discarded at compile time and has no runtime
         * effect.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class CallHistoryOptions

        private const val CALL_ID_RESULT_EXTRA = "CALL_ID_RESULT_EXTRA"
        private const val SELECTED_OPTION_RESULT_EXTRA = "SELECTED_OPTION_RESULT_EXTRA"


        private const val CALL_ID = "CALL_ID"
        private const val ALLOW_ADDING_TO_CONTACTS = "ALLOW_ADDING_TO_CONTACTS"

        private const val IS_PHONE_NUMBER_BLOCKED = "IS_PHONE_NUMBER_BLOCKED"
        private const val IS_STANDARD_CALL = "IS_STANDARD_CALL"
        private const val IS_UNKNOWN = "IS_UNKNOWN"

        const val TAG: String = "CallHistoryOptionsBottomDialog"
        const val REQUEST_KEY: String = "CALL_HISTORY_OPTIONS_REQUEST_KEY"

        /**
         * The isStandardCall parameter comes before isPhoneNumberBlocked, so positional callers
         * must follow this order.
         */
        @JvmStatic
        fun newInstance(callId: Long, allowAddingToContacts: Boolean, isStandardCall: Boolean, isPhoneNumberBlocked: Boolean, isUnknown: Boolean): CallHistoryOptionsBottomDialog {
            val dialog = CallHistoryOptionsBottomDialog()
            val args = Bundle()
            args.putLong(CALL_ID, callId)
            args.putBoolean(ALLOW_ADDING_TO_CONTACTS, allowAddingToContacts)
            args.putBoolean(IS_STANDARD_CALL, isStandardCall)
            args.putBoolean(IS_PHONE_NUMBER_BLOCKED, isPhoneNumberBlocked)
            args.putBoolean(IS_UNKNOWN, isUnknown)
            dialog.arguments = args
            return dialog
        }

        @JvmStatic
        fun getCallIdResult(bundle: Bundle): Long {
            return bundle.getLong(CALL_ID_RESULT_EXTRA)
        }

        @JvmStatic
        fun getSelectedOptionResult(bundle: Bundle): Int {
            return bundle.getInt(SELECTED_OPTION_RESULT_EXTRA)
        }

    }
}
