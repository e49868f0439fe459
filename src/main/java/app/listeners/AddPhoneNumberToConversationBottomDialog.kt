/*
 * Shows a bottom sheet where the user types a phone number, looks up a matching contact as they
 * type, and hands one contact back to the parent fragment through the fragment result API. Each
 * text change passes through a number-formatting watcher and a lookup watcher. A new lookup
 * cancels the one still running, and a visible, non-deleted match appears as a card. Pressing add,
 * or the keyboard done action, returns the shown match. If none is shown, it parses the number,
 * asks ContactUseCase to create a contact, and reads that contact back from ContactDao before
 * delivering it. Callers build the dialog with newInstance and read the result under REQUEST_KEY
 * with parseStandardContact.
 */
package app.listeners

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.contact.ContactUseCase
import app.contact.toContactItem
import app.contacts.ImageSize
import app.contacts.NameFormat as NameOrder
import app.contacts6.ContactListItem
import app.data2.ContactDao
import app.log.LogHelper
import app.model3.Contact2
import app.phone.formatForDisplay
import app.ui.binding.AddPhoneNumberDialogBinding
import app.ui.fragment.BaseBottomSheetFragment
import avatar.AvatarLoader2
import com.dravenex.sl2_valritor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddPhoneNumberToConversationBottomDialog : BaseBottomSheetFragment() {
    private val logTag: String = TAG
    private val phoneNumberFormatter = PhoneNumberFormattingTextWatcher()
    /**
     * Stays -1 when no member id was passed in the arguments, and is then used as-is for parsing
     * and lookups.
     */
    private var publicChannelId = -1L
    /**
     * Set to null in onDestroyView, and every use goes through a null-safe call, so callbacks that
     * arrive after the view is gone leave the UI untouched.
     */
    private var binding: AddPhoneNumberDialogBinding? = null
    /**
     * Only showContact sets this; while it is non-null, onAddPhoneNumber returns it and creates
     * nothing.
     */
    private var contact: Contact2? = null
    /**
     * Holds the latest lookup so that the next keystroke can cancel it if it is still running.
     */
    private var lookupJob: Job? = null
    private val viewModel: ContactUseCase by lazy { ContactUseCase.getInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the style applies to it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogResizable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = AddPhoneNumberDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before setupViews, so the watchers added there already parse and look up against
        // this id.
        publicChannelId = arguments.getCurrentMemberId()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The formatter is a field that lives as long as the fragment and is added again to each
        // new input in setupViews, so it is detached from the old input here.
        binding?.phoneInput?.removeTextChangedListener(phoneNumberFormatter)
        binding = null
    }

    private fun setupViews() {
        showProgress(false)
        // Besides hiding the match card, this also clears the contact field.
        showContact(null)
        binding?.phoneInput?.addTextChangedListener(phoneNumberFormatter)
        binding?.phoneInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Every edit starts a new lookup; a null editable is skipped.
                editable?.toString()?.let { findContactByPhoneNumber(it) }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding?.addButton?.setOnClickListener { onAddPhoneNumber() }
        binding?.cancelButton?.setOnClickListener { dismiss() }
        binding?.phoneInput?.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onAddPhoneNumber()
            }
            // Returning false means the action is not consumed, so the keyboard still handles it
            // as usual.
            return@setOnEditorActionListener false
        }
    }

    fun onAddPhoneNumber() {
        viewLifecycleOwner.lifecycleScope.launch {
            val selectedContact = contact
            if (selectedContact != null) {
                deliverResult(selectedContact.toContactItem(NameOrder.FIRST_LAST))
            } else {
                val phoneNumber = binding?.phoneInput?.text?.toString().orEmpty()
                val resolvedPhoneNumber =
                    viewModel.parsePhoneNumberWithType(phoneNumber, publicChannelId)?.first
                if (resolvedPhoneNumber != null) {
                    // Hides the buttons and blocks cancelling while the contact is being created.
                    showProgress(true)
                    viewModel.addPhoneNumberAsSl2Contact(
                        viewLifecycleOwner.lifecycleScope,
                        publicChannelId,
                        resolvedPhoneNumber,
                        false,
                    ) { standardId, error ->
                        onContactResolved(standardId, error)
                    }
                } else {
                    Toast.makeText(requireContext(), R.string.invalidNumber, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * Starts a coroutine on the view's lifecycle scope, so the work that follows runs on the main
     * thread whatever thread invoked the callback.
     */
    private fun onContactResolved(standardId: Long?, error: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            if (standardId == null) {
                showProgress(false)
                // A null or blank error falls back to the generic message; for example, an empty
                // error string shows errorOccurredTryAgain.
                Toast.makeText(
                    requireContext(),
                    error?.takeIf { it.isNotBlank() } ?: getString(R.string.errorOccurredTryAgain),
                    Toast.LENGTH_SHORT
                ).show()
                return@launch
            }
            // The new contact is read back by id, so the item delivered is built from the stored
            // row.
            val contact = withContext(Dispatchers.IO) { ContactDao.getInstance().getContact(standardId) }
            showProgress(false)
            if (contact != null) {
                deliverResult(contact.toContactItem(NameOrder.FIRST_LAST))
            } else {
                LogHelper.debug(
                    logTag,
                    null,
                    "Newly created standard contact by phone number ID=${standardId} is not found!"
                )
                Toast.makeText(
                    requireContext(),
                    getString(R.string.errorOccurredTryAgain),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun showProgress(show: Boolean) {
        // This runs before the binding check, so cancelling is blocked even when there is no view.
        // With show=true the progress bar is visible, the buttons are INVISIBLE but keep their
        // space, and back or an outside tap does not dismiss the dialog.
        isCancelable = !show
        val bnd = binding ?: return
        bnd.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        bnd.buttonsGroup.visibility = if (show) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Posts the item under REQUEST_KEY, where parseStandardContact can read it, and then closes
     * the dialog.
     */
    private fun deliverResult(contact: ContactListItem.SL2Contact) {
        val result = Bundle()
        result.putSerializable(STANDARD_CONTACT_RESULT_EXTRA, contact)
        parentFragmentManager.setFragmentResult(REQUEST_KEY, result)
        dismiss()
    }

    /**
     * Sets the selection as well as the display, so whatever card is shown is what add will
     * return.
     */
    private fun showContact(contact: Contact2?) {
        this.contact = contact
        binding?.existingContactTitleAndContainerGroup?.visibility =
            if (contact != null) View.VISIBLE else View.GONE
        if (contact == null) return

        val bnd = binding?.existingContact ?: return

        // Display name
        bnd.name.text = contact.displayName.takeIf { !it.isNullOrBlank() }
            ?: getString(R.string.unknown)

        // Avatar
        AvatarLoader2.getInstance().loadWithSize(
            bnd.avatar,
            -1L,
            contact.standardId,
            false,
            ImageSize.CONTACT_ITEM
        )

        // Second line: phone (+ phone type if present)
        bnd.secondLineText.visibility = View.VISIBLE
        val phoneNumber = formatForDisplay(contact.phoneNumber)
        val phoneType = contact.phoneType
        // For example, a number with a type shows as "<formatted number> (<type label>)", and a
        // number with no type shows the formatted number alone.
        bnd.secondLineText.text = if (phoneType != null) {
            "$phoneNumber (${getString(phoneType.labelResId())})"
        } else {
            phoneNumber
        }

        // Hide the secure status icon and the remove button
        bnd.secureStatusIcon.visibility = View.GONE
        bnd.removeButton.visibility = View.GONE
    }

    /**
     * Typing "555" and then "5551" cancels the lookup for "555". ensureActive drops a result whose
     * job was cancelled during the IO query, so a stale match never replaces a newer one.
     */
    private fun findContactByPhoneNumber(q: String) {
        lookupJob?.cancel()
        lookupJob = viewLifecycleOwner.lifecycleScope.launch {
            val phoneNumber = viewModel.parsePhoneNumberWithType(q, publicChannelId)?.first
            val contact =
                if (phoneNumber == null) null else withContext(Dispatchers.IO) { ContactDao.getInstance().getContactByPhone(publicChannelId, phoneNumber, true) }
            ensureActive()
            // Hidden or deleted contacts are treated as no match, so add creates a new contact for
            // them.
            if (contact == null || contact.isHidden() || contact.isDeleted()) {
                showContact(null)
            } else {
                showContact(contact)
            }
        }
    }

    /**
     * Returns -1 when the bundle is null or has no id.
     */
    fun Bundle?.getCurrentMemberId(): Long {
        return this?.getLong(CURRENT_MEMBER_ID_PARAM, -1L) ?: -1L
    }

    companion object {
        const val TAG: String = "AddPhoneNumberToConversationBottomDialog"
        const val REQUEST_KEY: String = "${TAG}_REQUEST_KEY"
        private const val CURRENT_MEMBER_ID_PARAM: String = "CURRENT_MEMBER_ID_PARAM"
        private const val STANDARD_CONTACT_RESULT_EXTRA: String = "STANDARD_CONTACT_RESULT_EXTRA"

        /**
         * The id is stored in the arguments, so it is still there when the fragment is recreated.
         */
        fun newInstance(currentMemberId: Long): AddPhoneNumberToConversationBottomDialog {
            val result = AddPhoneNumberToConversationBottomDialog()
            result.arguments = bundleOf(
                CURRENT_MEMBER_ID_PARAM to currentMemberId,
            )
            return result
        }

        /**
         * Returns null for a null bundle, a missing entry, or a value of another type, because of
         * the safe cast.
         */
        fun parseStandardContact(result: Bundle?): ContactListItem.SL2Contact? {
            return (result?.getSerializable(STANDARD_CONTACT_RESULT_EXTRA) as? ContactListItem.SL2Contact)
        }
    }
}
