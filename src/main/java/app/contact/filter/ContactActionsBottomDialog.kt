/*
 * Shows a bottom sheet for one contact and offers call, SMS, WhatsApp message, add and remove
 * actions on it. newInstance stores the contact in the fragment arguments as a Serializable, and
 * every click reads it back through getContactArgument, so each action works on the item the sheet
 * was created with. onViewCreated fills the header, decides which buttons are visible and wires
 * the listeners. Call, message and add branch on the ContactListItem subtype and pass
 * ContactUseCase a lifecycle scope, a progress callback and a completion callback. The completion
 * handlers close the shared progress dialog, then either dismiss the sheet or show an error toast.
 * Removal first passes through a confirmation dialog whose answer returns via onActivityResult,
 * and a WhatsApp template choice returns through a child fragment result listener.
 */
package app.contact.filter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import avatar.AvatarLoader2
import com.dravenex.secureline.ui.view.dravenex.component.setDebouncedClickListener
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.contacts6.ContactListItem
import app.contacts6.ContactListItem.ExchangeContact
import app.contacts6.ContactListItem.PhoneContact
import app.contacts6.ContactListItem.SL2Contact
import app.conversation.ConversationChannel
import app.data2.ContactDao
import app.ui.binding.ContactActionsDialogBinding
import app.contact3.ContactDetail
import app.devicecontacts.DeviceContactsManager
import dialogs.ConfirmDialog2
import privacy.showToast
import app.contacts.ImageSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messaging.MessagingTemplateSelectable
import app.model3.Contact2
import app.model3.MetadataType.PhoneType
import app.bridge3.getPhoneEntries
import app.navigation.IntentFactory
import app.net.tls.NetworkMonitor
import app.build.PrefsStore
import app.template.TemplateSelectorDialog
import theme.ThemeUtils
import app.contact.ContactUseCase
import app.image.CallHelper.displayVoiceCallError
import utils.showChildDialog
import utils.showTargetDialog
import app.client.VoiceManager.VoiceResult
import app.client.VoiceManager.VoiceResult.VOICE_SUCCESS

class ContactActionsBottomDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a safe call and
     * does nothing once the view is gone.
     */
    private var binding: ContactActionsDialogBinding? = null
    /**
     * One progress dialog shared by all actions: showProgress creates or reuses it,
     * dismissProgress closes it and resets the field, and onDetach closes it as well.
     */
    private var progressDialog: ProgressDialog? = null
    private val appContext: Context by lazy { CTAppExtension.getAppContext() }
    private val logTag = TAG
    /**
     * Read lazily from PrefsStore on first use, then passed as the account argument to every
     * ContactUseCase call, the DAO visibility check and the template selector.
     */
    private val accountId by lazy { PrefsStore.getSyncStateTime(appContext) }
    private val messageRepository: ContactUseCase by lazy { ContactUseCase.getInstance() }
    private val connectivityMonitor: NetworkMonitor by lazy { NetworkMonitor.getInstance() }
    /**
     * Ties the remove confirmation dialog to onActivityResult; both the sender and the check there
     * read this same field.
     */
    private val requestCode = 2000
    /**
     * Written only by loadContactDetails, and only for contacts that are not secure SL2 contacts;
     * for those it stays false.
     */
    private var whatsappAvailable = false

    /**
     * If a dialog is already showing, only its message changes, so consecutive steps share one
     * dialog instead of stacking several. The dialog is not cancelable, so it stays until a
     * completion callback calls dismissProgress.
     */
    private fun showProgress(@StringRes messageRes: Int) {
        if (progressDialog?.isShowing == true) {
            progressDialog?.setMessage(getString(messageRes))
            return
        }
        val dialog = ProgressDialog(requireContext())
        dialog.setMessage(getString(messageRes))
        dialog.setCancelable(false)
        progressDialog = dialog
        dialog.show()
    }

    /**
     * Also works when no dialog exists: it then only sets the field to null, which makes the next
     * showProgress build a new dialog.
     */
    private fun dismissProgress() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        progressDialog = null
    }

    /**
     * Returns null when args is null, the key is absent or the stored value is not a
     * ContactListItem; every caller treats null as nothing to act on.
     */
    fun getContactArgument(args: Bundle?): ContactListItem? {
        return args?.getSerializable(CONTACT_PARAM) as? ContactListItem
    }

    /**
     * Secure directory SL2 members with a member object go straight to callSL2Member. Other SL2
     * contacts are first loaded from ContactDao, then called. Phone and Exchange contacts use
     * their own use-case calls. Every route reports to handleCallResult.
     */
    private fun onCallContact(contact: ContactListItem) {
        when (contact) {
            is SL2Contact -> {
                if (contact.isSecure && contact.member != null && contact.isFromDirectory) {
                    messageRepository.callSL2Member(
                        viewLifecycleOwner.lifecycleScope,
                        accountId,
                        null,
                        contact.member,
                        { showProgress(R.string.preparingContact) },
                        { result -> handleCallResult(result) }
                    )
                } else {
                    // This path passes no progress callback, so no progress dialog appears while
                    // the stored contact is loaded and called.
                    viewLifecycleOwner.lifecycleScope.launch {
                        // The DAO read runs on the IO dispatcher and picks the secure or standard
                        // lookup by isSecure; the coroutine resumes on the main thread for the
                        // call.
                        val bean = withContext(Dispatchers.IO) {
                            when {
                                contact.isSecure -> ContactDao.getInstance().getSecureContact(contact.id)
                                else -> ContactDao.getInstance().getStandardContact(contact.id)
                            }
                        }
                        // When the lookup returns null, no call is started and nothing is shown to
                        // the user.
                        bean?.let {
                            messageRepository.callContact(
                                viewLifecycleOwner.lifecycleScope, accountId, null, it,
                                onCompleted = { result -> handleCallResult(result) }
                            )
                        }
                    }
                }
            }

            is PhoneContact -> {
                // The device and Exchange branches both pass a progress callback, so the preparing
                // message appears before the call result arrives.
                messageRepository.callDeviceContact(
                    viewLifecycleOwner.lifecycleScope, accountId, contact.contact,
                    onStartApiProgress = { showProgress(R.string.preparingContact) },
                    onCompleted = { result -> handleCallResult(result) }
                )
            }

            is ExchangeContact -> {
                messageRepository.callExchangeContact(
                    viewLifecycleOwner.lifecycleScope, accountId, contact.contact,
                    onStartApiProgress = { showProgress(R.string.preparingContact) },
                    onCompleted = { result -> handleCallResult(result) }
                )
            }
            else -> {}
        }
    }

    /**
     * Always closes the progress dialog first. VOICE_SUCCESS dismisses the sheet. Any other
     * non-null result goes to displayVoiceCallError with the activity. A null result falls through
     * to the generic retry toast.
     */
    private fun handleCallResult(result: VoiceResult?) {
        dismissProgress()
        when {
            result == VOICE_SUCCESS -> dismiss()
            result != null -> displayVoiceCallError(requireActivity(), result)
            else -> showToast(R.string.errorOccurredTryAgain)
        }
    }

    /**
     * The message flows report here with a conversation id, an error text and a template flag. The
     * template flag is checked first, so it wins even when an id is present. With no template
     * needed, a null id shows the error text, and a non-null id opens the conversation and closes
     * the sheet.
     */
    private fun onConversationCreated(
        conversationId: Long?, errorResId: String?, requiresWhatsappTemplate: Boolean?
    ) {
        dismissProgress()
        when {
            requiresWhatsappTemplate == true -> {
                // Shown as a child dialog so that its result reaches the childFragmentManager
                // listener registered in onViewCreated; that listener calls sendMessage again with
                // the chosen template.
                showChildDialog(this, TemplateSelectorDialog.TAG, TemplateSelectorDialog.newInstanceAsNew(accountId))
            }

            conversationId == null -> showErrorToast(errorResId)
            else -> {
                startActivity(
                    IntentFactory.newFullConversationIntent(
                        requireActivity(),
                        conversationId,
                        true,
                        false,
                        0
                    )
                )
                dismiss()
            }
        }
    }

    /**
     * The given text is shown as is; null falls back to the generic retry message. Uses a long
     * toast.
     */
    private fun showErrorToast(message: String?) {
        val toastMessage = message ?: getString(R.string.errorOccurredTryAgain)
        Toast.makeText(requireContext(), toastMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * Called from onViewCreated. Without a readable contact argument the sheet dismisses itself
     * before binding anything. loadContactDetails only launches a coroutine, so bindContact fills
     * the view before the WhatsApp check finishes.
     */
    fun setUpContactData() {
        val contact = getContactArgument(arguments)
        if (contact == null) {
            dismiss()
            return
        }
        loadContactDetails(contact)
        bindContact(contact)
    }

    /**
     * For anything but a secure SL2 contact it asks the use case whether the account has a
     * WhatsApp channel. The button shows only when the contact is not secure and that check
     * returned true. Example: a PhoneContact on an account with a channel gets the button; a
     * secure SL2 contact keeps it hidden without asking.
     */
    fun loadContactDetails(contact: ContactListItem) {
        viewLifecycleOwner.lifecycleScope.launch {
            val isSecureContact = contact is SL2Contact && contact.isSecure
            if (!isSecureContact) {
                whatsappAvailable = messageRepository.hasWhatsappChannelForPrimaryMessaging(accountId)
            }
            binding?.whatsappButton?.isVisible = !isSecureContact && whatsappAvailable
        }
    }

    /**
     * Fills name, second line, avatar, lock icon and the add/remove buttons for each subtype. Each
     * content description puts a contact-kind label before the visible text, so screen readers
     * announce what kind of contact it is. Does nothing while binding is null.
     */
    @SuppressLint("SetTextI18n")
    fun bindContact(contact: ContactListItem) {
        binding?.apply {
            when (contact) {
                is SL2Contact -> {
                    // A null name falls back to the unknown string, which is then reused in the
                    // content description through nameText.text.
                    val title = contact.name ?: appContext.getString(R.string.unknown)
                    nameText.text = title
                    nameText.contentDescription = buildString {
                        append(getString(if (contact.isSecure) R.string.secureContact else R.string.standardContact))
                        append(" ")
                        append(nameText.text)
                    }
                    // The lock icon is shown only for SL2 contacts; the phone and Exchange
                    // branches hide it.
                    secureStatusIcon.isVisible = true

                    if (contact.isSecure) {
                        if (contact.isFromDirectory) {
                            // Directory members load their avatar from the member model instead of
                            // from a stored id.
                            AvatarLoader2.getInstance().loadWithModel(
                                userAvatar,
                                contact.member,
                                false,
                                ImageSize.CONTACT_ITEM
                            )

                            // Remove or add is chosen after an IO lookup of whether this secure
                            // contact is visible in the account's contact list. Present shows
                            // remove and hides add; absent does the reverse.
                            viewLifecycleOwner.lifecycleScope.launch {
                                val exists = withContext(Dispatchers.IO) {
                                    ContactDao.getInstance().isSecureContactVisibleInContactsList(contact.id, accountId)
                                }
                                removeContactButton.isVisible = exists
                                addContactButton.isVisible = !exists
                            }
                        } else {
                            // Secure non-directory contacts pass their id in the first id position
                            // with -1 in the second; standard contacts below use the reverse
                            // order.
                            AvatarLoader2.getInstance().loadWithSize(
                                userAvatar, contact.id, -1, false, ImageSize.CONTACT_ITEM
                            )
                            removeContactButton.isVisible = true
                        }

                        secureStatusIcon.setImageDrawable(
                            appContext.getDrawable(R.drawable.lock_icon_blue)
                        )
                        secureStatusIcon.setColorFilter(
                            appContext.getColor(R.color.mainBlueColor)
                        )
                        // A null or blank email hides the second line, and its text becomes empty
                        // rather than null.
                        secondLineText.isVisible = !contact.email.isNullOrBlank()
                        secondLineText.text = contact.email ?: ""
                        secondLineText.contentDescription =
                            getString(R.string.email) + " " + contact.email
                    } else {
                        AvatarLoader2.getInstance().loadWithSize(
                            userAvatar, -1, contact.id, false, ImageSize.CONTACT_ITEM
                        )
                        secureStatusIcon.setImageDrawable(
                            appContext.getDrawable(R.drawable.lock_icon_white)
                        )
                        // Uses the theme's colorOnBackground and falls back to mainGrayColor when
                        // the attribute cannot be resolved.
                        secureStatusIcon.setColorFilter(
                            ThemeUtils.getThemeColor(
                                secureStatusIcon.context,
                                R.attr.colorOnBackground,
                                appContext.getColor(R.color.mainGrayColor)
                            )
                        )

                        secondLineText.isVisible = true
                        // With a phone type, the line reads the number followed by the type label
                        // in parentheses; for example, number N with label Work gives "N (Work)".
                        // Without a type, only the number is shown.
                        val phoneType = contact.standardContactType
                        secondLineText.text = phoneType?.let {
                            contact.phoneNumber + " (" + appContext.getString(it.labelRes) + ")"
                        } ?: run {
                            contact.phoneNumber
                        }

                        // The description puts the type label before the word for phone number
                        // when a type exists, otherwise only the phone number label and the
                        // number.
                        secondLineText.contentDescription =
                            phoneType?.let { phoneType ->
                                appContext.getString(phoneType.labelRes) + " " + getString(R.string.phone_number) + " " + contact.phoneNumber
                            }
                                ?: (getString(R.string.phone_number) + " " + contact.phoneNumber)
                        // Standard SL2 contacts always show remove; add is left as laid out.
                        removeContactButton.isVisible = true
                    }
                }

                is PhoneContact -> {
                    val rawContact = contact.contact
                    // Initials come from the first and second parts of getNameParts and are used
                    // with the photo thumbnail when loading the avatar.
                    AvatarLoader2.getInstance().loadWithInitials(
                        userAvatar,
                        rawContact.id,
                        rawContact.photoThumbnailUri,
                        rawContact.getNameParts().first,
                        rawContact.getNameParts().second,
                        false,
                        ImageSize.CONTACT_ITEM
                    )
                    nameText.text = rawContact.displayName
                    nameText.contentDescription = getString(R.string.phoneContact) + " " + rawContact.displayName
                    // The normalized number is followed by the phone type label that the device
                    // contact resolves through the app context.
                    secondLineText.text = rawContact.getNormalizedNumber() + " (" + rawContact.getPhoneTypeLabel(appContext) + ")"
                    secondLineText.contentDescription =
                        rawContact.getPhoneTypeLabel(appContext) + " " + getString(R.string.phone_number) + " " + rawContact.getNormalizedNumber()
                    // Device contacts hide the lock icon and make only the add button visible.
                    secureStatusIcon.isVisible = false
                    addContactButton.isVisible = true
                }

                is ExchangeContact -> {
                    val msContact = contact.contact
                    AvatarLoader2.getInstance().loadWithPresence(
                        userAvatar, msContact, false, ImageSize.CONTACT_ITEM, true, true
                    )
                    nameText.text = msContact.displayName
                    nameText.contentDescription = getString(R.string.cloudContact) + " " + msContact.displayName
                    // The phone type appears through its toString in both the text and the
                    // description.
                    secondLineText.text = contact.formattedPhoneNumber + " (" + contact.phoneType + ")"
                    secondLineText.contentDescription = contact.phoneType.toString() + " " + getString(R.string.phone_number) + " " + contact.formattedPhoneNumber
                    secureStatusIcon.isVisible = false
                    // Exchange contacts, like device contacts, make only the add button visible.
                    addContactButton.isVisible = true
                }
                else -> {}
            }
        }

    }

    /**
     * Stops with a no-network toast when offline, before any branch, so even opening the device
     * contact screen needs a connection. SL2 contacts are only handled when they are secure
     * directory members with a member object; other SL2 contacts do nothing. Phone and Exchange
     * contacts open a prefilled contact screen and close the sheet.
     */
    @SuppressLint("MissingPermission")
    fun onAddContact(contact: ContactListItem) {
        if (!connectivityMonitor.isConnected()) {
            showErrorToast(getString(R.string.noNetworkConnection))
            return
        }
        when (contact) {
            is SL2Contact -> {
                if (contact.isSecure && contact.member != null && contact.isFromDirectory) {
                    // The false argument is passed through unchanged; progress and the result are
                    // reported through the callbacks, and the result lands in onContactAdded.
                    messageRepository.addSL2Member(
                        viewLifecycleOwner.lifecycleScope,
                        accountId,
                        contact.member,
                        false,
                        { showProgress(R.string.addingContactProgressDialog) },
                        ::onContactAdded
                    )
                }
            }

            is PhoneContact -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Loads the fuller raw contact on the IO dispatcher by contactRawId; on any
                    // exception it logs and keeps the listed contact as is.
                    val rawContactData = withContext(Dispatchers.IO) {
                        var deviceContact = contact.contact
                        val profile = try {
                            DeviceContactsManager
                                .getRawContactData(appContext, deviceContact.contactRawId)
                                .firstOrNull()
                        } catch (e: Exception) {
                            Log.e(logTag, "Error getting device contact profile: " + e.message, null)
                            null
                        }
                        // The fetched profile keeps the phone entry of the listed contact
                        if (profile != null) {
                            profile.phoneNumber = deviceContact.phoneNumber
                            profile.phoneNumberType = deviceContact.phoneNumberType
                            // From here on the fetched profile, now carrying the listed number and
                            // type, replaces the listed contact as the data source.
                            deviceContact = profile
                        }
                        deviceContact
                    }
                    // Name, company, email and thumbnail go into Contact2; the phone goes
                    // separately as a ContactDetail.
                    val contactBean = Contact2().apply {
                        firstName = rawContactData.firstName
                        lastName = rawContactData.lastName
                        middleName = rawContactData.middleName
                        company = rawContactData.company
                        email = rawContactData.email
                        thumbnail = rawContactData.photoThumbnailUri
                    }
                    ContactDetail().apply {
                        // A null number becomes an empty title, and the phone type is passed as
                        // its string form in detail.
                        title = rawContactData.phoneNumber.orEmpty()
                        detail = rawContactData.phoneNumberType.toString()
                    }.let { detail ->
                        startActivity(
                            IntentFactory.newDeviceContactIntent(
                                requireActivity(),
                                contactBean,
                                detail
                            )
                        )
                        // The sheet closes only after the new screen has been started.
                        dismiss()
                    }
                }
            }

            is ExchangeContact -> {
                // Takes the first phone entry as a pair of type and number; with no entries it
                // opens with Mobile and an empty number.
                val phone = getPhoneEntries(contact.contact).firstOrNull()
                startActivity(
                    IntentFactory.newMsContactIntent(
                        requireActivity(),
                        contact.contact,
                        phone?.first ?: PhoneType.Mobile,
                        phone?.second ?: ""
                    )
                )
                dismiss()
            }
            else -> {}
        }
    }

    /**
     * Runs after the user confirms removal. Offline shows a toast and stops. Only SL2 contacts are
     * handled: secure ones are removed by id; standard ones are first loaded from ContactDao and
     * removed from that object. A null lookup ends without feedback.
     */
    fun onRemoveContact(contact: ContactListItem) {
        if (!connectivityMonitor.isConnected()) {
            showErrorToast(getString(R.string.noNetworkConnection))
            return
        }
        if (contact is SL2Contact) {
            if (contact.isSecure) {
                messageRepository.removeSecureContact(
                    viewLifecycleOwner.lifecycleScope,
                    accountId,
                    contact.id,
                    { showProgress(R.string.removingContactProgressDialog) },
                    ::onContactRemoved
                )
            } else {
                viewLifecycleOwner.lifecycleScope.launch {
                    val standardContact = withContext(Dispatchers.IO) {
                        ContactDao.getInstance().getStandardContact(contact.id)
                    }
                    standardContact?.let {
                        messageRepository.removeStandardContact(
                            viewLifecycleOwner.lifecycleScope,
                            accountId,
                            it,
                            { showProgress(R.string.removingContactProgressDialog) },
                            ::onContactRemoved
                        )
                    }
                }
            }
        }
    }

    /**
     * Matches the callback shape of addSL2Member. Always closes progress; success shows a short
     * toast and dismisses the sheet, failure shows the error text and leaves the sheet open.
     */
    fun onContactAdded(success: Boolean, errorResId: String?) {
        dismissProgress()
        if (success) {
            Toast.makeText(requireActivity(), R.string.contactAdded, Toast.LENGTH_SHORT).show()
            dismiss()
        } else {
            showErrorToast(errorResId)
        }
    }

    /**
     * Same flow as onContactAdded, with the removed message on success.
     */
    private fun onContactRemoved(success: Boolean, errorResId: String?) {
        dismissProgress()
        if (success) {
            Toast.makeText(requireActivity(), R.string.contactRemoved, Toast.LENGTH_SHORT).show()
            dismiss()
        } else {
            showErrorToast(errorResId)
        }
    }

    /**
     * Routes like onCallContact and always ends in onConversationCreated. selectedTemplate is null
     * on the first attempt and set when onTemplateSelectorResult sends the message again. Every
     * other route passes channel, template and true through to the use case.
     */
    fun sendMessage(
        contact: ContactListItem, channel: ConversationChannel, selectedTemplate: MessagingTemplateSelectable? = null
    ) {
        when (contact) {
            is SL2Contact -> {
                // On this path neither channel nor selectedTemplate is passed on; messageSL2Member
                // receives only the member.
                if (contact.isSecure && contact.member != null && contact.isFromDirectory) {
                    messageRepository.messageSL2Member(
                        viewLifecycleOwner.lifecycleScope,
                        accountId,
                        contact.member,
                        { showProgress(R.string.createNewChatProgress) },
                        ::onConversationCreated
                    )
                } else {
                    viewLifecycleOwner.lifecycleScope.launch {
                        // Same secure or standard DAO choice as in onCallContact; when it returns
                        // null, no conversation is started.
                        val bean = withContext(Dispatchers.IO) {
                            when {
                                contact.isSecure -> ContactDao.getInstance().getSecureContact(contact.id)
                                else -> ContactDao.getInstance().getStandardContact(contact.id)
                            }
                        }
                        bean?.let {
                            messageRepository.messageStandardContact(
                                viewLifecycleOwner.lifecycleScope,
                                accountId,
                                channel,
                                it,
                                selectedTemplate,
                                true,
                                { showProgress(R.string.createNewChatProgress) },
                                ::onConversationCreated
                            )
                        }
                    }
                }
            }

            is PhoneContact -> {
                messageRepository.messageDeviceContact(
                    viewLifecycleOwner.lifecycleScope,
                    accountId,
                    channel,
                    contact.contact,
                    selectedTemplate,
                    true,
                    { showProgress(R.string.createNewChatProgress) },
                    ::onConversationCreated
                )
            }

            is ExchangeContact -> {
                messageRepository.messageExchangeContact(
                    viewLifecycleOwner.lifecycleScope,
                    accountId,
                    channel,
                    contact.contact,
                    selectedTemplate,
                    true,
                    { showProgress(R.string.createNewChatProgress) },
                    ::onConversationCreated
                )
            }
            else -> {}
        }
    }

    /**
     * The action buttons use the debounced listener from setDebouncedClickListener; cancel uses a
     * plain listener and only dismisses.
     */
    private fun bindClickListeners() {
        binding?.callButton?.setDebouncedClickListener(onClick = ::onCallContactClicked)
        binding?.messageButton?.setDebouncedClickListener(onClick = ::onSmsClicked)
        binding?.whatsappButton?.setDebouncedClickListener(onClick = ::onWhatsappClicked)
        binding?.addContactButton?.setDebouncedClickListener(onClick = ::onAddContactClicked)
        binding?.removeContactButton?.setDebouncedClickListener(onClick = ::onRemoveContactClicked)
        binding?.cancelButton?.setOnClickListener { dismiss() }
    }

    private fun onCallContactClicked(view: View) {
        // Every click reads the contact from the arguments again; if it is missing, the click does
        // nothing.
        getContactArgument(arguments)?.let(::onCallContact)
    }

    private fun onSmsClicked(view: View) {
        getContactArgument(arguments)?.let { sendMessage(it, ConversationChannel.SMS) }
    }

    private fun onWhatsappClicked(view: View) {
        getContactArgument(arguments)?.let { sendMessage(it, ConversationChannel.Whatsapp) }
    }

    private fun onAddContactClicked(view: View) {
        getContactArgument(arguments)?.let(::onAddContact)
    }

    private fun onRemoveContactClicked(view: View) {
        // The confirmation is delivered back through onActivityResult with this request code
        ConfirmDialog2.Builder().apply {
            // A quantity of 1 selects the singular form of the removal alert.
            message = resources.getQuantityString(R.plurals.removeContactAlert, 1)
            requestCode = this@ContactActionsBottomDialog.requestCode
            targetType = ConfirmDialog2.TargetType.TARGET_FRAGMENT
        }.let { builder ->
            showTargetDialog(this, ConfirmDialog2.TAG, ConfirmDialog2.newInstance(builder, null), requestCode)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept in a field for later use and its root layout becomes the fragment
        // view.
        binding = ContactActionsDialogBinding.inflate(inflater, container, false)
        return checkNotNull(binding).rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so later safe calls on binding find null once the view is gone.
        binding = null
    }

    override fun onDetach() {
        // Closes any open progress dialog before the fragment leaves its activity, since callbacks
        // that would close it can no longer reach the view.
        dismissProgress()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is bound before listeners are wired; the result listener is on childFragmentManager
        // with this fragment as lifecycle owner, matching the template dialog shown by
        // showChildDialog.
        setUpContactData()
        bindClickListeners()
        childFragmentManager.setFragmentResultListener(
            "MessagingTemplatesSelectorDialog_REQUEST_KEY",
            this,
            ::onTemplateSelectorResult
        )
    }

    /**
     * A chosen template sends the WhatsApp message again with it. A missing template shows a toast
     * saying one must be picked, and no message is sent.
     */
    private fun onTemplateSelectorResult(requestKey: String, result: Bundle) {
        if ("MessagingTemplatesSelectorDialog_REQUEST_KEY" == requestKey) {
            val selectedTemplate = TemplateSelectorDialog.getSelectedTemplate(result)
            when {
                selectedTemplate != null -> {
                    getContactArgument(arguments)?.let { sendMessage(it, ConversationChannel.Whatsapp, selectedTemplate) }
                }

                else -> {
                    showToast(R.string.selectMessagingTemplateToStartWhatsappConversation)
                }
            }
        }
    }

    /**
     * Acts only on RESULT_OK with this fragment's own request code; a cancel or any other code is
     * ignored. On confirmation it reads the contact again and starts removal.
     */
    @Deprecated("")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this@ContactActionsBottomDialog.requestCode && resultCode == Activity.RESULT_OK) {
            arguments?.let { args ->
                getContactArgument(args)?.let { onRemoveContact(it) }
            }
        }
    }

    companion object {
        const val TAG = "ContactActionsBottomDialog"
        private const val CONTACT_PARAM = "CONTACT_PARAM"
        /**
         * The contact is stored in the fragment arguments, which the framework restores with the
         * fragment; putSerializable requires the item to be Serializable.
         */
        fun newInstance(contact: ContactListItem): ContactActionsBottomDialog {
            return ContactActionsBottomDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(CONTACT_PARAM, contact)
                }
            }
        }
    }


}
