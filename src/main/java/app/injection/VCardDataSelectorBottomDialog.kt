/*
 * A selector that reads a vCard, an optional edited copy and the allowed actions from arguments
 * built by create. It passes them to VCardDataSelectorViewModel and shows or hides controls per
 * action. Field rows are drawn from the view model's items, and each check goes back through
 * setChecked. Share, forward and apply post a fragment result under REQUEST_KEY and dismiss at
 * once. The SMS path waits for the view model's OnMessageSent event before posting. The
 * companion's readers decode those result bundles for the opener.
 */
package app.injection

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.build.PrefsStore
import app.ui.binding.CheckBoxListItemBinding
import app.ui.binding.VcardDataSelectorBinding
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import vcard.VcfContact

/**
 * The vCard selector bottom sheet: the fields of a vCard to check, the format (plain text or vCard
 * file) and the actions its opener allows (share, forward in the app, send as SMS), or in edit mode
 * an apply button that returns the edited vCard. Results go to REQUEST_KEY.
 */
@AndroidEntryPoint
class VCardDataSelectorBottomDialog : HiltBaseFragment() {

    /**
     * Actions travel as their names in arguments and results and come back through valueOf, which
     * throws on an unknown name. Renaming a constant therefore breaks bundles written with the old
     * name.
     */
    enum class Action { SHARE, FORWARD_IN_SL2, SEND_AS_SMS }

    /**
     * Set in onCreateView and cleared in onDestroyView so no view is held past its life; handlers
     * reach it through null checks.
     */
    private var binding: VcardDataSelectorBinding? = null
    /**
     * Assigned in onViewCreated only after the vCard parses. When parsing fails the method returns
     * first, and no handler that uses it is attached.
     */
    private lateinit var viewModel: VCardDataSelectorViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VcardDataSelectorBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setOnShowListener(DialogShowListener())
        val args = arguments ?: Bundle()
        // When fromJson gives null, the sheet shows a toast and closes before any view model or
        // listener is set up.
        val vcf = VcfContact.fromJson(args.getString(ARG_VCF))
        if (vcf == null) {
            Toast.makeText(requireContext(), R.string.errorGeneratingVCardData, Toast.LENGTH_SHORT).show()
            dismiss()
            return
        }
        // A null edited copy means the sheet is not in edit mode, and the apply button stays
        // hidden.
        val edited = VcfContact.fromJson(args.getString(ARG_EDITED_VCF))
        // An action name not in Action makes valueOf throw here.
        val actions = args.getStringArray(ARG_ACTIONS)?.map { Action.valueOf(it) }.orEmpty()
        viewModel = ViewModelProvider(this)[VCardDataSelectorViewModel::class.java]
        // The view model ignores init once its vCard is set, so a recreated view keeps the checks
        // already made instead of resetting them.
        viewModel.init(PrefsStore.getSyncStateTime(requireContext()), vcf, edited)

        val ui = binding ?: return
        ui.sendToAnotherApplicationButton.visibility = visibleIf(Action.SHARE in actions)
        ui.sendAsSl2MessageButton.visibility = visibleIf(Action.FORWARD_IN_SL2 in actions)
        ui.sendAsSmsContainer.visibility = visibleIf(Action.SEND_AS_SMS in actions)
        ui.sendAsTitle.visibility = visibleIf(actions.isNotEmpty())
        ui.applyButton.visibility = visibleIf(edited != null)
        // The format choice matters only for share and forward, since SMS always sends a vCard
        // file. In edit mode, with no actions, the format rows are hidden.
        val formatShown = Action.SHARE in actions || Action.FORWARD_IN_SL2 in actions
        ui.plainTextOption.root.visibility = visibleIf(formatShown)
        ui.vcardOption.root.visibility = visibleIf(formatShown)
        ui.shareAsOptionBottomDivider.visibility = visibleIf(formatShown)

        ui.plainTextOption.line1Text.text = "Plain text"
        ui.vcardOption.line1Text.text = "vCard file"
        // The vCard file format is chosen by default.
        ui.vcardOption.checkBox.isChecked = true
        // The paired listeners keep exactly one option checked: checking or unchecking one sets
        // the other to the opposite. The echo stops because a CompoundButton only notifies on a
        // real change.
        ui.plainTextOption.checkBox.setOnCheckedChangeListener { _, checked -> ui.vcardOption.checkBox.isChecked = !checked }
        ui.vcardOption.checkBox.setOnCheckedChangeListener { _, checked -> ui.plainTextOption.checkBox.isChecked = !checked }

        ui.fieldsListHeaderContainer.setOnClickListener { toggleFieldsList() }
        ui.fieldsListExpandButton.setOnClickListener { toggleFieldsList() }
        ui.sendToAnotherApplicationButton.setOnClickListener { sendResult(Action.SHARE) }
        ui.sendAsSl2MessageButton.setOnClickListener { sendResult(Action.FORWARD_IN_SL2) }
        ui.sendAsSmsButton.setOnClickListener {
            val number = ui.sendAsSmsToPhoneInput.text?.toString().orEmpty()
            // A blank number is ignored without a message; network and number checks happen in the
            // view model.
            if (number.isNotBlank()) viewModel.sendAsSms(number)
        }
        ui.applyButton.setOnClickListener {
            // The edit-mode result carries only the vCard and no action, so getSelectedAction
            // reads null for it.
            parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(RESULT_VCARD to viewModel.selectedContact().toJson()))
            dismiss()
        }

        viewModel.items.observe(viewLifecycleOwner) { showItems(it) }
        // An event is acted on only when consume() returns it.
        viewModel.uiEvent.observe(viewLifecycleOwner) { event -> event.consume()?.let { onUiEvent(it) } }
    }

    private fun visibleIf(shown: Boolean) = if (shown) View.VISIBLE else View.GONE

    private fun toggleFieldsList() {
        val list = binding?.fieldsList ?: return
        list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun showItems(items: List<VCardDataSelectorViewModel.DataItem>) {
        val list = binding?.fieldsList ?: return
        // Each items change rebuilds every row; rows are inflated against the list but added
        // explicitly.
        list.removeAllViews()
        items.forEach { item ->
            val row = CheckBoxListItemBinding.inflate(layoutInflater, list, false)
            row.line1Text.text = item.label
            row.line2MainText.text = item.value
            row.checkBox.isChecked = item.checked
            // The listener is attached after the initial isChecked, so drawing a row does not call
            // setChecked. Each real change writes a new list, which redraws all rows.
            row.checkBox.setOnCheckedChangeListener { _, checked -> viewModel.setChecked(item, checked) }
            list.addView(row.root)
        }
    }

    private fun onUiEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OnMessageSent -> {
                // The SMS result carries the action and the conversation id but no vCard.
                parentFragmentManager.setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(RESULT_ACTION to Action.SEND_AS_SMS.name, RESULT_CONVERSATION_ID to event.conversationId)
                )
                dismiss()
            }
            is UiEvent.ErrorApi -> Toast.makeText(
                requireContext(),
                if (event.errorText.isNullOrBlank()) getString(R.string.errorGeneratingVCardData) else event.errorText,
                Toast.LENGTH_SHORT
            ).show()
            else -> Unit
        }
    }

    private fun sendResult(action: Action) {
        // Reads false when the view is gone, so the result then asks for the vCard file format.
        val plainText = binding?.plainTextOption?.checkBox?.isChecked == true
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                RESULT_ACTION to action.name,
                RESULT_VCARD to viewModel.selectedContact().toJson(),
                RESULT_PLAIN_TEXT to plainText,
            )
        )
        dismiss()
    }

    /** The edit mode: the vCard and its edited copy; the result is the new edited copy. */
    object EditMode {
        /**
         * No actions are passed, so only the field list and the apply button show.
         */
        fun newInstance(contact: VcfContact, editedContact: VcfContact): VCardDataSelectorBottomDialog =
            create(contact, editedContact, emptyArray())

        fun fromResult(result: Bundle): VcfContact? = getVCardData(result)
    }

    companion object {
        const val TAG = "VCardDataSelectorBottomDialog"
        const val REQUEST_KEY = "${TAG}_REQUEST_KEY"
        private const val ARG_VCF = "VCF_CONTACT_PARAM"
        private const val ARG_EDITED_VCF = "VCF_CONTACT_EDITED_PARAM"
        private const val ARG_ACTIONS = "ACTIONS_PARAM"
        private const val RESULT_ACTION = "SELECTED_ACTION_RESULT"
        private const val RESULT_VCARD = "VCF_CONTACT_RESULT"
        private const val RESULT_CONVERSATION_ID = "CONVERSATION_ID_RESULT"
        private const val RESULT_PLAIN_TEXT = "VCF_PLAIN_TEXT_FORMAT_RESULT"

        /**
         * Exposes EditMode as a static field so Java callers can reach its newInstance and
         * fromResult.
         */
        @JvmField
        val vcardDialogs = EditMode

        @JvmStatic
        fun newInstance(vcf: VcfContact, actions: Array<Action>): VCardDataSelectorBottomDialog = create(vcf, null, actions)

        /**
         * The vCards are stored as JSON and the actions as a name array; a null edited copy is
         * stored as a null value under its key.
         */
        private fun create(vcf: VcfContact, edited: VcfContact?, actions: Array<Action>) =
            VCardDataSelectorBottomDialog().apply {
                arguments = bundleOf(
                    ARG_VCF to vcf.toJson(),
                    ARG_EDITED_VCF to edited?.toJson(),
                    ARG_ACTIONS to actions.map { it.name }.toTypedArray(),
                )
            }

        @JvmStatic
        fun getSelectedAction(result: Bundle): Action? = result.getString(RESULT_ACTION)?.let { Action.valueOf(it) }

        @JvmStatic
        fun readMode(result: Bundle): Action? = getSelectedAction(result)

        /**
         * True only for forward; share, SMS and edit-mode results all read false.
         */
        @JvmStatic
        fun readForwardFlag(result: Bundle): Boolean = getSelectedAction(result) == Action.FORWARD_IN_SL2

        /**
         * The key check is needed because getLong gives 0 for a missing key; only the SMS result
         * sets this one.
         */
        @JvmStatic
        fun getConversationId(result: Bundle): Long? =
            if (result.containsKey(RESULT_CONVERSATION_ID)) result.getLong(RESULT_CONVERSATION_ID) else null

        @JvmStatic
        fun getVCardData(result: Bundle): VcfContact? = VcfContact.fromJson(result.getString(RESULT_VCARD))

        @JvmStatic
        fun readVcf(result: Bundle): VcfContact? = getVCardData(result)

        @JvmStatic
        fun readVCard(result: Bundle): VcfContact? = getVCardData(result)

        /** Opens the sheet fully when its dialog shows. */
        @JvmStatic
        fun onDialogShown(dialogInterface: DialogInterface) {
            // Other dialog types, and a dialog without the sheet view, are left as they are.
            if (dialogInterface !is BottomSheetDialog) return
            val sheet = dialogInterface.findViewById<View>(R.id.design_bottom_sheet) ?: return
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
