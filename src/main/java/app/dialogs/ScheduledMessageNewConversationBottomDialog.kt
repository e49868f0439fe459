/*
 * Bottom sheet that offers three ways to start a new conversation and returns the picked option to
 * the parent fragment manager as a fragment result under REQUEST_KEY. When the view is created, it
 * binds the button listeners and then checks on an IO thread whether dispatch messaging is
 * allowed, which decides whether the first button shows. Callers decode the returned bundle with
 * parseSelectedOption.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.dravenex.sl2_valritor.CTAppExtension
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.build.PrefsStore
import app.conversation2.ConversationSettingsCache
import app.ui.binding.ScheduledMsgDialogBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScheduledMessageNewConversationBottomDialog : BottomSheetDialogFragment() {

    companion object {
        const val REQUEST_KEY = "ScheduledMessageNewConversationBottomDialog_REQUEST_KEY"
        const val TAG = "ScheduledMessageNewConversationBottomDialog"

        /**
         * Option codes map to buttons: FIRST_OPTION to dispatchButton, SECOND_OPTION to
         * groupButton, THIRD_OPTION to oneToOneButton.
         */
        const val FIRST_OPTION: Int = 0
        const val SECOND_OPTION: Int = 1
        const val THIRD_OPTION: Int = 2

        private const val SELECTED_OPTION_VALUE_RESULT = "SELECTED_OPTION_VALUE_RESULT"

        fun newInstance(): ScheduledMessageNewConversationBottomDialog {
            return ScheduledMessageNewConversationBottomDialog()
        }

        fun parseSelectedOption(bundle: Bundle?): Int? {
            // A null bundle returns null, and a missing key falls back to -1, which also maps to
            // null. For example, a bundle holding 2 returns 2.
            val optionValue = bundle?.getInt(SELECTED_OPTION_VALUE_RESULT, -1) ?: return null
            return when (optionValue) {
                -1 -> null
                else -> optionValue
            }
        }
    }

    /**
     * Stays null until onCreateView, so every access uses safe calls.
     */
    private var binding: ScheduledMsgDialogBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val inflatedBinding = ScheduledMsgDialogBinding.inflate(inflater, container, false)
        binding = inflatedBinding
        return inflatedBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // Launched in the view lifecycle scope, so the check is cancelled if the view is destroyed
        // first. Until it finishes, the dispatch button keeps its layout's default visibility.
        viewLifecycleOwner.lifecycleScope.launch {
            binding?.dispatchButton?.let { dispatchButton ->
                // The dispatch option is only shown when dispatch messaging is allowed
                val isDispatchMessagingAllowed = withContext(Dispatchers.IO) {
                    ConversationSettingsCache.getInstance()
                        .isDispatchMessagingAllowed(PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()))
                }
                dispatchButton.visibility = if (isDispatchMessagingAllowed) View.VISIBLE else View.GONE
            }
        }
    }

    private fun bindClickListeners() {
        binding?.dispatchButton?.setOnClickListener { onFirstOptionClicked(it) }
        binding?.groupButton?.setOnClickListener { onSecondOptionClicked(it) }
        binding?.oneToOneButton?.setOnClickListener { onThirdOptionClicked(it) }
        binding?.cancelButton?.setOnClickListener { onDismissClicked(it) }
    }

    fun publishSelectedOption(selectedOption: Int) {
        val resultBundle = Bundle().apply {
            putInt(SELECTED_OPTION_VALUE_RESULT, selectedOption)
        }
        // The result reaches only a listener registered on the parent fragment manager for
        // REQUEST_KEY. It is set before dismiss() closes the sheet.
        parentFragmentManager.setFragmentResult(REQUEST_KEY, resultBundle)
        dismiss()
    }

    private fun onSecondOptionClicked(view: View) {
        publishSelectedOption(SECOND_OPTION)
    }

    private fun onThirdOptionClicked(view: View) {
        publishSelectedOption(THIRD_OPTION)
    }

    private fun onFirstOptionClicked(view: View) {
        publishSelectedOption(FIRST_OPTION)
    }

    private fun onDismissClicked(view: View) {
        // Cancel sends no fragment result, so the parent's listener is not called.
        dismiss()
    }
}
