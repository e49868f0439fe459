/*
 * Shows a dialog that lets the user pick either a contact sort order or a name format, whichever
 * one a factory method stored in its arguments as an enum ordinal. onCreateView sizes the window
 * and inflates the binding, and onViewCreated then calls populateOptions. That method shows the
 * matching radio group, checks the current option and wires the listeners. Picking the other
 * option posts a result bundle to the parent fragment manager under RESULT_REQUEST_KEY and closes
 * the dialog. The caller decodes that bundle with sortByFromResult or nameFormatFromResult.
 */
package app.contact.filter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.contacts.ContactSortOrder
import app.contacts.NameFormat
import app.ui.binding.DialogContactsPreferencesOptionsBinding
import com.dravenex.sl2_valritor.R
import dialogs.BaseFragment

class ContactsPreferencesOptionsDialog : BaseFragment() {
    /**
     * Set only between onCreateView and onDestroyView; callers use safe calls, so view work
     * becomes a no-op outside that span.
     */
    private var binding: DialogContactsPreferencesOptionsBinding? = null

    /**
     * Does nothing if there is no dialog or window. Otherwise it stretches the window to match the
     * parent, drops the title bar and makes the background transparent, so the inflated layout
     * supplies its own frame.
     */
    private fun applyFullScreenWindow() {
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = layoutParams
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
        }
    }

    companion object {
        const val TAG = "ContactsPreferencesOptionsDialog"
        /**
         * Listeners in the parent fragment manager must register with this exact key to receive
         * the choice.
         */
        const val RESULT_REQUEST_KEY = "${TAG}_REQUEST_KEY"

        private const val SELECTED_SORT_BY_OPTION_PARAM = "SELECTED_SORT_BY_OPTION_PARAM"
        private const val SELECTED_NAME_FORMAT_OPTION_PARAM =
            "SELECTED_NAME_FORMAT_OPTION_PARAM"

        private const val SELECTED_SORT_BY_OPTION_RESULT = "SELECTED_SORT_BY_OPTION_RESULT"
        private const val SELECTED_NAME_FORMAT_OPTION_RESULT =
            "SELECTED_NAME_FORMAT_OPTION_RESULT"

        /**
         * A missing bundle or key yields -1, and that value is still passed to getByID rather than
         * short-circuited to null.
         */
        private fun sortByFromArguments(arguments: Bundle?): ContactSortOrder? {
            val selectedOptionID = arguments?.getInt(SELECTED_SORT_BY_OPTION_PARAM, -1)
                ?: -1
            return ContactSortOrder.getByID(selectedOptionID)
        }

        /**
         * Reads the value written by createResultBundle; a result carrying only a name format
         * gives -1 here.
         */
        fun sortByFromResult(result: Bundle?): ContactSortOrder? {
            val selectedOptionID = result?.getInt(SELECTED_SORT_BY_OPTION_RESULT, -1)
                ?: -1
            return ContactSortOrder.getByID(selectedOptionID)
        }

        private fun nameFormatFromArguments(arguments: Bundle?): NameFormat? {
            val selectedOptionID = arguments?.getInt(SELECTED_NAME_FORMAT_OPTION_PARAM, -1)
                ?: -1
            return NameFormat.getByID(selectedOptionID)
        }

        fun nameFormatFromResult(result: Bundle?): NameFormat? {
            val selectedOptionID = result?.getInt(SELECTED_NAME_FORMAT_OPTION_RESULT, -1)
                ?: -1
            return NameFormat.getByID(selectedOptionID)
        }

        /**
         * Only non-null arguments are written. For example, sortBy = LAST_NAME yields a bundle
         * holding just the sort key, so nameFormatFromResult on it falls back to -1.
         */
        private fun createResultBundle(
            sortBy: ContactSortOrder? = null,
            nameFormat: NameFormat? = null
        ): Bundle {
            val result = Bundle()
            sortBy?.let { result.putInt(SELECTED_SORT_BY_OPTION_RESULT, it.ordinal) }
            nameFormat?.let {
                result.putInt(SELECTED_NAME_FORMAT_OPTION_RESULT, it.ordinal)
            }
            return result
        }

        /**
         * Stores only the name-format key, so populateOptions shows just the name-format group.
         */
        fun newInstanceWithNameFormat(
            nameFormat: NameFormat
        ): ContactsPreferencesOptionsDialog {
            return ContactsPreferencesOptionsDialog().apply {
                val arguments = Bundle()
                arguments.putInt(SELECTED_NAME_FORMAT_OPTION_PARAM, nameFormat.ordinal)
                this.arguments = arguments
            }
        }

        fun newInstanceWithSortBy(
            sortBy: ContactSortOrder
        ): ContactsPreferencesOptionsDialog {
            return ContactsPreferencesOptionsDialog().apply {
                val arguments = Bundle()
                arguments.putInt(SELECTED_SORT_BY_OPTION_PARAM, sortBy.ordinal)
                this.arguments = arguments
            }
        }
    }

    /**
     * Each block runs only if its argument decodes to a non-null value and the binding exists. If
     * both keys were present, the name-format title would overwrite the sort title.
     */
    fun populateOptions() {
        sortByFromArguments(arguments)?.let { selectedOption ->
            binding?.apply {
                dialogTitle.setText(R.string.sortBy)
                sortByRadioGroup.visibility = View.VISIBLE
                // The current option is checked before any listener is attached, so this initial
                // check does not post a result or dismiss.
                when (selectedOption) {
                    ContactSortOrder.FIRST_NAME -> {
                        sortByFirstNameOption.isChecked = true
                    }
                    ContactSortOrder.LAST_NAME -> {
                        sortByLastNameOption.isChecked = true
                    }
                }
                // Selecting one radio unchecks the other, which fires its listener with false; the
                // isChecked test keeps that from posting a second result.
                sortByFirstNameOption.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        setResultAndDismiss(sortBy = ContactSortOrder.FIRST_NAME)
                    }
                }
                sortByLastNameOption.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        setResultAndDismiss(sortBy = ContactSortOrder.LAST_NAME)
                    }
                }
            }
        }
        nameFormatFromArguments(arguments)?.let { selectedOption ->
            binding?.apply {
                dialogTitle.setText(R.string.nameFormat)
                nameFormatRadioGroup.visibility = View.VISIBLE
                when (selectedOption) {
                    NameFormat.FIRST_LAST -> {
                        nameFormatFLOption.isChecked = true
                    }
                    NameFormat.LAST_FIRST -> {
                        nameFormatLFOption.isChecked = true
                    }
                }
                nameFormatFLOption.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        setResultAndDismiss(nameFormat = NameFormat.FIRST_LAST)
                    }
                }
                nameFormatLFOption.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        setResultAndDismiss(nameFormat = NameFormat.LAST_FIRST)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the content view is set, since requestFeature in applyFullScreenWindow must
        // come before window content is added.
        applyFullScreenWindow()
        return DialogContactsPreferencesOptionsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold them after its view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is already assigned here, so populateOptions finds the views.
        populateOptions()
    }

    fun setResultAndDismiss(
        sortBy: ContactSortOrder? = null,
        nameFormat: NameFormat? = null
    ) {
        // The result is set before dismiss so it is delivered even though the dialog is closing.
        parentFragmentManager.setFragmentResult(
            RESULT_REQUEST_KEY,
            createResultBundle(sortBy, nameFormat)
        )
        dismiss()
    }
}
