/*
 * Runs the screen for starting a new message: the user builds a recipient list of chips, picks a
 * delivery channel, and writes the text in an embedded conversation fragment. Recipients come from
 * an embedded contact search (through a shared ContactPickViewModel), an external contact picker,
 * typed phone numbers resolved to international form, or a list passed in the launch Intent
 * through the companion helpers. The chip group is the source of truth for recipients: each chip's
 * tag holds a ContactSelection, getSelectedParticipants reads the tags back, and each change goes
 * through updateSendState, which tells the fragment and the view model about it and recomputes
 * which controls are visible. LiveData from NewMessageViewModel drives the progress dialog, the
 * channel label, error messages and navigation. Setup from the Intent is deferred until the
 * fragment transaction commits, so the prefilled text and preselected participants can reach the
 * conversation fragment.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dravenex.sl2_valritor.R
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import com.microsoft.intune.mam.client.widget.MAMPopupWindow
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.contacts.ImageSize
import app.template.TemplateSelectorDialog
import app.conversation.ConversationChannel
import ui.item.ChannelPickerDialog
import app.build.FeatureFlags
import hr.ThemeColors
import app.navigation.IntentFactory
import app.image.ConsumableEvent
import app.image.TimeFormatter
import app.image.UiHelper
import app.image.UserSettings
import na.ConversationType
import app.contact3.PresenceStatus
import app.di.ComposerCallbacks
import app.di.ConversationFragment
import app.di.MessageActions
import avatar.AvatarLoader2
import app.model3.MetadataType
import app.contacts.ui.ContactsEmbeddedGlobalSearchFragment
import contacts.picker.ContactPickState
import contacts.picker.ContactPickViewModel
import app.phone.applySystemBarPadding
import app.phone.containsLetter
import app.phone.formatForDisplay
import app.phone.scrollToBottom
import app.phone.showKeyboard
import privacy.showToast
import app.schedule.ScheduledMessage
import app.schedule.ScheduledMessageRecipient
import app.log.LogHelper
import messaging.newmessage.HiltNewMessageActivity
import app.ui.binding.CtHintPopupBinding
import app.ui.binding.NewMessageActivityBinding
import app.ui.binding.NewMessageChannelPopupWindowBinding
import app.ui.binding.NewMessageContactCardBinding

/**
 * Activity that hosts the composer and the contact search, and that serves as the message,
 * composer and channel picker callback for them.
 */
class NewMessageActivity :
    HiltNewMessageActivity(),
    MessageActions,
    ChannelPickerDialog.Listener {

    /**
     * Extra keys and helpers for callers that build the launch Intent; the getters near the end of
     * the class read the same keys back.
     */
    companion object {
        private const val PRESELECTED_PARTICIPANTS_PARAM = "PRESELECTED_PARTICIPANTS_PARAM"
        private const val PREDEFINED_SUBJECT_PARAM = "PREDEFINED_SUBJECT_PARAM"
        private const val PREDEFINED_CONVERSATION_TYPE_PARAM = "PREDEFINED_CONVERSATION_TYPE_PARAM"
        private const val PREFILLED_TEXT_PARAM = "PREFILLED_TEXT_PARAM"

        /**
         * Writes nothing for null text, so getPrefilledText then returns null and
         * applyPrefilledText marks the text as handled straight away.
         */
        fun putPrefilledText(intent: Intent, prefilledText: String?) {
            if (prefilledText != null) {
                intent.putExtra(
                    PREFILLED_TEXT_PARAM,
                    prefilledText
                )
            }
        }

        /**
         * Subject and conversation type are only stored alongside a non-empty participant list, so
         * they can never arrive without participants.
         */
        fun putPreselectedParticipants(
            intent: Intent,
            preSelectedParticipants: ArrayList<Pair<Long, Boolean>>,
            predefinedSubject: String?,
            predefinedConversationType: ConversationType?
        ) {
            // For example, an empty list with subject "Hi" leaves the Intent unchanged.
            if (preSelectedParticipants.isNotEmpty()) {
                intent.putExtra(
                    PRESELECTED_PARTICIPANTS_PARAM,
                    preSelectedParticipants
                )
                if (!predefinedSubject.isNullOrBlank()) {
                    intent.putExtra(
                        PREDEFINED_SUBJECT_PARAM,
                        predefinedSubject
                    )
                }
                // The type is stored as its ordinal and is read back by getConversationType
                // through ConversationType.fromValue, so the meaning depends on the enum keeping
                // the same order.
                if (predefinedConversationType != null) {
                    intent.putExtra(
                        PREDEFINED_CONVERSATION_TYPE_PARAM,
                        predefinedConversationType.ordinal
                    )
                }
            }
        }
    }

    private val logTag = "NewMessageActivity"

    /**
     * Accessors for private state; calling getViewModel or getViewBinding before onMAMCreate
     * assigns them throws UninitializedPropertyAccessException, as Kotlin does for any unassigned
     * lateinit.
     */
    fun getLogTag() = logTag
    fun getViewModel() = viewModel
    fun getViewBinding() = viewBinding

    private lateinit var viewBinding: NewMessageActivityBinding

    /**
     * Assigned only after redirectToLauncherIfNeeded succeeds, so on an early return from
     * onMAMCreate this stays unset, and only code that avoids it may run afterwards.
     */
    private lateinit var viewModel: NewMessageViewModel
    /**
     * Obtained at activity scope, so anything that asks for the same class at that scope shares
     * this instance; its state stream is observed in observeSearchResults.
     */
    private lateinit var contactsEmbeddedGlobalSearchSharedViewModel: ContactPickViewModel

    /**
     * Each popup field holds the window currently shown and is reset to null either by that
     * popup's dismiss listener or by the matching dismiss helper.
     */
    private var bccInfoPopup: PopupWindow? = null

    private var channelSelectionPopup: PopupWindow? = null
    private var contactCardPopup: PopupWindow? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Pending debounced search; searchContacts cancels it before starting the next one.
     */
    private var searchJob: Job? = null
    /**
     * applyPrefilledText can be called more than once (at the end of onMAMCreate and from
     * initFromIntent); this flag makes it stop after the first call that succeeds or finds no
     * text.
     */
    private var prefilledTextHandled = false

    /**
     * Registered while the activity is being constructed, as the Activity Result API requires
     * registration before the activity is started.
     */
    private val contactPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // On RESULT_OK it looks up contact id 0 as a non-secure participant through the same
            // path as the search results; other result codes are only logged.
            lifecycleScope.launch {
                onParticipantSelected(0L, secure = false, bulkAdding = false)
            }
        } else {
            LogHelper.d(logTag, null, "Add Participant cancelled")
        }
    }

    /**
     * The view is inflated and set before the redirect check, so viewBinding is always assigned,
     * while the view model, fragments and listeners are skipped on an early return.
     */
    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        viewBinding = NewMessageActivityBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.root)

        if (!redirectToLauncherIfNeeded()) return

        viewModel = ViewModelProvider(this)[NewMessageViewModel::class.java]
        // Runs on every creation, including after a configuration change, because the
        // ViewModelProvider returns the retained instance when the activity is recreated.
        viewModel.loadInitialData()

        contactsEmbeddedGlobalSearchSharedViewModel = ViewModelProvider(this)[ContactPickViewModel::class.java]

        // Fragments are added only on the first creation; after recreation the FragmentManager
        // restores them, and initFromIntent is not queued again, so preselected participants are
        // not re-added from the Intent.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                replace(
                    R.id.contactsFragmentContainer,
                    ContactsEmbeddedGlobalSearchFragment.create(),
                    "ContactsEmbeddedGlobalSearchFragment2"
                )
            }

            // The conversation fragment gets its own transaction so that the Intent setup can be
            // attached to it with runOnCommit.
            supportFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                replace(
                    R.id.conversationFragmentContainer,
                    ConversationFragment.newInstance(),
                    "ConversationFragment"
                )
                commit()
                // Defers the Intent setup until this transaction executes, when
                // getConversationFragment can find the fragment in its container.
                runOnCommit {
                    initFromIntent()
                }
            }
        }

        if (FeatureFlags.TALKBACK_ENABLED) {
            viewBinding.topBar.applySystemBarPadding(top = true)
        }
        // The embedded contact search starts hidden; nothing in this class shows it again.
        viewBinding.contactsFragmentContainer.isVisible = false

        viewBinding.backButton.setOnClickListener { onCloseClicked(it) }
        // Tapping the selected-channel label opens the channel popup, but only when the capability
        // check in onSendButtonClicked passes.
        viewBinding.selectedChannelContainer.setOnClickListener { onSendButtonClicked(it) }
        viewBinding.selectContactButton.setOnClickListener { onAddParticipantClicked(it) }
        viewBinding.toLabel.setOnClickListener { onBccButtonClicked(it) }
        // Every edit starts a debounced search, and a null Editable is searched as an empty
        // string.
        viewBinding.participantsInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchContacts(s?.toString().orEmpty())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // With no chips yet this sets the fragment's secure state to null and hides the dispatch
        // controls.
        updateSendState()
        viewBinding.participantsInput.setOnEditorActionListener { v, actionId, event ->
            onParticipantEditorAction(v, actionId, event)
        }
        // Toggling dispatch only re-evaluates the channel label's visibility; it does not call
        // updateSendState, so the view model is not told about the new checkbox value here.
        viewBinding.dispatchCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onMultiChannelToggled(buttonView, isChecked)
        }

        // Uses the themed send-area background colour for the navigation bar, falling back to
        // mainGrayColor when the attribute is absent.
        setNavigationBarColorRes(
            ThemeColors.resolveColor(
                this,
                R.attr.sendMessageAreaBackground,
                getColor(R.color.mainGrayColor)
            )
        )

        observeViewModel()
        observeSearchResults()
        registerTemplateDialogListener()

        viewBinding.participantsInput.showKeyboard()

        // First attempt at the prefilled text; on a first creation the conversation fragment may
        // not be attached yet, which leaves the flag unset so that initFromIntent retries.
        applyPrefilledText()
    }

    /**
     * Closes the popups and the progress dialog before the window goes away, because a window
     * still showing at destroy time is reported by Android as leaked.
     */
    override fun onMAMDestroy() {
        dismissContactCardPopup()
        hideProgress()
        super.onMAMDestroy()
    }

    /**
     * Closes the channel and contact card popups on pause; the BCC popup is left as it is.
     */
    override fun onMAMPause() {
        dismissContactCardPopup()
        super.onMAMPause()
    }

    /**
     * Asks the view model to create a conversation from the current chips and the dispatch
     * checkbox.
     */
    override fun onCancel() {
        viewModel.createConversation(
            getSelectedParticipants(),
            viewBinding.dispatchCheckBox.isChecked
        )
    }

    /**
     * Opens the full conversation for the given id and finishes, so Back does not return to this
     * screen.
     */
    override fun markConversationRead(conversationId: Long) {
        startActivity(
            IntentFactory.newFullConversationIntent(
                this,
                conversationId,
                true,
                false,
                0L
            )
        )
        finish()
    }

    /**
     * Chooses one of three paths: a real id (for example 42) forwards the text to that
     * conversation and finishes; null or -1 with no chips relaunches this screen; otherwise the
     * view model sends to the chips.
     */
    override fun sendMessage(
        messageText: String?,
        conversationId: Long?,
        urgent: Boolean
    ) {
        if (conversationId != null && conversationId != -1L) {
            startActivity(
                IntentFactory.newShareTextConversationIntent(
                    this,
                    conversationId,
                    true,
                    false,
                    0L,
                    messageText
                )
            )
            finish()
            return
        }

        val participants = getSelectedParticipants()
        if (participants.isEmpty()) {
            // Relaunches through newNewMessageWithTextIntent with null text and closes this
            // instance.
            startActivity(IntentFactory.newNewMessageWithTextIntent(this, null))
            finish()
            return
        }

        viewModel.sendMessage(
            participants,
            viewBinding.dispatchCheckBox.isChecked,
            messageText,
            urgent
        )
    }

    /**
     * Forwards every draft change to the composer fragment's sendText.
     */
    override fun onDraftChanged(messageBody: String) {
        getConversationFragment()?.sendText(messageBody)
    }

    /**
     * Uses the raw chip count; with zero chips it shows a hint and returns false so that the
     * caller does not send.
     */
    override fun isSending(): Boolean {
        val length = getParticipantCount()
        if (length <= 0) {
            showToast(R.string.selectParticipantsToSendMessage)
            return false
        }
        return true
    }

    override fun attachChannel(channel: ConversationChannel) {
        viewModel.selectChannel(channel)
    }

    override fun onDialogDismissed() {
    }

    /**
     * The lookup runs on the IO dispatcher, and the code after withContext resumes on the caller's
     * dispatcher; every caller here launches on lifecycleScope, so the view updates run on the
     * main thread.
     */
    suspend fun onParticipantSelected(id: Long, secure: Boolean, bulkAdding: Boolean = false) {
        val contactBean = withContext(Dispatchers.IO) {
            viewModel.findContactById(id, secure)
        }
        if (contactBean != null) {
            addChipForParticipant(
                ContactSelection.Contact(
                    id,
                    secure,
                    contactBean
                ), bulkAdding
            )
            // Clearing the input fires afterTextChanged and so starts a search for the empty
            // string.
            viewBinding.participantsInput.setText("")
        } else {
            // In bulk mode a missing contact is only logged, so a list of preselected ids does not
            // produce one snackbar per missing entry.
            if (!bulkAdding) {
                Snackbar.make(
                    viewBinding.root,
                    if (secure) {
                        R.string.memberNotFound
                    } else {
                        R.string.standardContactNotFound
                    },
                    Snackbar.LENGTH_LONG
                )
                    .setAction(R.string.ok) {
                    }
                    .show()
            }
            LogHelper.d(logTag, null, "Add Participant is not found")
        }
    }

    /**
     * Refuses duplicates, shows a chip with a placeholder icon at once, then replaces the icon
     * with the loaded avatar.
     */
    fun addChipForParticipant(participant: ContactSelection, bulkAdding: Boolean = false) {
        // A phone number counts as already added when a non-secure contact with the same number is present, and vice versa
        val alreadyAdded = viewBinding.participantsChipGroup.children.any { child ->
            val tag = child.tag
            // Besides equality as ContactSelection defines it, a raw number and a non-secure
            // contact with the same phoneNumber count as the same recipient: if chip "+15551234"
            // exists, adding a non-secure contact with that number is rejected, while a secure
            // contact with that number is allowed.
            tag == participant ||
                (
                    tag is ContactSelection.PhoneNumber &&
                        participant is ContactSelection.Contact &&
                        !participant.isSecureContact &&
                        tag.phoneNumber == participant.contactBean.phoneNumber
                    ) ||
                (
                    tag is ContactSelection.Contact &&
                        participant is ContactSelection.PhoneNumber &&
                        !tag.isSecureContact &&
                        tag.contactBean.phoneNumber == participant.phoneNumber
                    )
        }
        if (alreadyAdded) {
            if (!bulkAdding) {
                Snackbar.make(viewBinding.root, R.string.alreadyAdded, Snackbar.LENGTH_SHORT).show()
            }
            return
        }

        // The chip is built inside a coroutine so that the avatar load can suspend without
        // blocking the main thread; the chip is visible before the avatar arrives.
        lifecycleScope.launch {
            val chip = Chip(this@NewMessageActivity, null).apply {
                setEnsureMinTouchTargetSize(false)
                isCloseIconVisible = true
                isChipIconVisible = true
                // Removing a chip goes through updateSendState so that the fragment, the view
                // model and the visibility rules follow the new list.
                setOnCloseIconClickListener {
                    viewBinding.participantsChipGroup.removeView(this)
                    updateSendState()
                }
                when (participant) {
                    is ContactSelection.Contact -> {
                        setChipIconResource(R.drawable.user_default_avatar)
                        // The label falls back from displayName to displayNameAlt, and then to the
                        // "unknown" string when both are blank.
                        var name = participant.contactBean.displayName
                        if (name.isNullOrBlank()) {
                            name = participant.contactBean.displayNameAlt
                        }
                        text = if (name.isNullOrBlank()) getString(R.string.unknown) else name
                        // Only contact chips open the contact card; raw phone number chips have no
                        // click action.
                        setOnClickListener {
                            showContactCardPopup(it, participant)
                        }
                    }
                    is ContactSelection.PhoneNumber -> {
                        setChipIconResource(R.drawable.user_default_avatar)
                        text = participant.phoneNumber.formatForDisplay()
                    }
                }
                // Built after the text is set, so the accessibility label reads the participant
                // prefix followed by the chip's name or number.
                contentDescription =
                    "${getString(R.string.participant)} $text"

                // getSelectedParticipants reads this tag back; a chip without it would count in
                // getParticipantCount but not in the participant list.
                tag = participant
            }
            viewBinding.participantsChipGroup.addView(chip)

            // Bulk callers skip the scroll and the state update for each chip, and call
            // updateSendState once at the end, as addPreselectedParticipants does.
            if (!bulkAdding) {
                viewBinding.participantsChipGroupScroll.scrollToBottom()
                updateSendState()
            }

            // The avatar is loaded on the IO dispatcher and assigned back on the main thread; raw
            // phone number chips keep the placeholder.
            if (participant is ContactSelection.Contact) {
                val drawable =
                    withContext(Dispatchers.IO) { AvatarLoader(participant).load() }
                chip.chipIcon = drawable
            }
        }
    }

    /**
     * These helpers run from the popups' dismiss listeners and drop the reference so that a closed
     * window is not reused.
     */
    private fun clearChannelPopup() {
        channelSelectionPopup = null
    }

    private fun clearContactCardPopup() {
        contactCardPopup = null
    }

    private fun clearBccPopup() {
        bccInfoPopup = null
    }

    /**
     * Recomputes derived UI from the chips. For example, one phone number chip, no existing
     * conversation and channels [SMS, Whatsapp] gives setSecure(false) and shows the channel
     * label; two secure contacts give setSecure(true) and hide it.
     */
    fun updateSendState() {
        val participants = getSelectedParticipants()
        val hasNonSecureParticipants =
            participants.any { (it is ContactSelection.Contact && !it.isSecureContact) || it is ContactSelection.PhoneNumber }
        // Null means that no recipients are chosen yet, so the fragment is told neither secure nor
        // non-secure.
        getConversationFragment()?.setSecure(
            if (participants.isEmpty()) null else !hasNonSecureParticipants
        )
        // A null or non-positive conversation id means that no existing conversation is open; the
        // label also needs more than one channel and either a single recipient or dispatch mode.
        viewBinding.selectedChannelContainer.isVisible = hasNonSecureParticipants &&
            (viewModel.conversationIdLiveData.value ?: 0L) <= 0L &&
            (viewModel.channels.value?.size ?: 0) > 1 &&
            (participants.size == 1 || viewBinding.dispatchCheckBox.isChecked)

        // The dispatch option appears only for two or more chips, and only when the view model's
        // dispatchEnabled allows it.
        val participantCount = getParticipantCount()
        when {
            participantCount <= 0 -> viewBinding.dispatchContainer.isVisible = false
            participantCount == 1 -> viewBinding.dispatchContainer.isVisible = false
            else -> viewBinding.dispatchContainer.isVisible = viewModel.dispatchEnabled
        }
        viewModel.onParticipantsListUpdated(participants, viewBinding.dispatchCheckBox.isChecked)
    }

    /**
     * Same visibility rule as in updateSendState but without its side effects; the two conditions
     * must be kept identical.
     */
    fun updateSelectedChannelVisibility() {
        val participants = getSelectedParticipants()
        val hasNonSecureParticipants =
            participants.any { (it is ContactSelection.Contact && !it.isSecureContact) || it is ContactSelection.PhoneNumber }
        viewBinding.selectedChannelContainer.isVisible = hasNonSecureParticipants &&
            (viewModel.conversationIdLiveData.value ?: 0L) <= 0L &&
            (viewModel.channels.value?.size ?: 0) > 1 &&
            (participants.size == 1 || viewBinding.dispatchCheckBox.isChecked)
    }

    /**
     * Debounces typing by 100 ms: each change cancels the previous job, and delay is cancellable,
     * so typing "abc" quickly only lets the handler run for "abc".
     */
    fun searchContacts(queryText: String) {
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            delay(100)
            InputChangedHandler(queryText, this@NewMessageActivity).handle()
        }
    }

    private fun onParticipantEditorAction(
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Only the IME Done action submits; returning false for other actions leaves them to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onInputSubmitted(viewBinding.participantsInput.text.toString())
            return true
        }

        return false
    }

    /**
     * A blank input is ignored, and input containing letters is rejected before any lookup.
     */
    fun onInputSubmitted(input: String) {
        if (input.isBlank()) return

        if (input.containsLetter()) {
            Snackbar
                .make(viewBinding.root, R.string.isNotAPhoneNumber, Snackbar.LENGTH_SHORT)
                .setAction(R.string.ok) { }
                .show()
            return
        }

        lifecycleScope.launch {
            // The number is resolved on the IO dispatcher; a null result means that it could not
            // be turned into an international number.
            val international = withContext(Dispatchers.IO) { InternationalNumberLookup(input, this@NewMessageActivity).lookup() }
            if (international == null) {
                Snackbar
                    .make(viewBinding.root, R.string.isNotAPhoneNumber, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.ok) { }
                    .show()
                return@launch
            }
            // A match becomes a non-secure contact chip keyed by standardId, otherwise the raw
            // international number becomes a chip; the input is cleared only on these success
            // paths.
            val contact = withContext(Dispatchers.IO) { viewModel.findContactByPhone(international) }
            if (contact != null) {
                addChipForParticipant(ContactSelection.Contact(contact.standardId, false, contact))
            } else {
                addChipForParticipant(ContactSelection.PhoneNumber(international))
            }
            viewBinding.participantsInput.setText("")
        }
    }

    private fun onMultiChannelToggled(buttonView: CompoundButton, isChecked: Boolean) {
        updateSelectedChannelVisibility()
    }

    /**
     * dismissContactCardPopup also closes the channel popup that this button belongs to.
     */
    private fun onSmsOptionClicked(view: View) {
        viewModel.selectChannel(ConversationChannel.SMS)
        dismissContactCardPopup()
    }

    /**
     * WhatsApp is selected only when the participant limit check passes; the template dialog then
     * opens unless a conversation is being created, and a failed check just closes the popup.
     */
    private fun onWhatsappOptionClicked(view: View) {
        val participants = getSelectedParticipants()
        if (viewModel.checkParticipantLimit(participants, viewBinding.dispatchCheckBox.isChecked)) {
            viewModel.selectChannel(ConversationChannel.Whatsapp)
            dismissContactCardPopup()
            if (viewModel.creating.value == true) return

            UiHelper.showDialog(
                this,
                TemplateSelectorDialog.TAG,
                TemplateSelectorDialog.newInstance(viewModel.currentUserId)
            )
            return
        }
        dismissContactCardPopup()
    }

    private fun onAddParticipantClicked(view: View) {
        val currentText = viewBinding.participantsInput.text
        val intent = IntentFactory.newAddContactWithPhoneIntent(this, currentText?.toString())
        contactPickerLauncher.launch(intent)
    }

    /**
     * The channel popup is shown only when checkMbnCapabilities returns true.
     */
    private fun onSendButtonClicked(view: View) {
        if (viewModel.checkMbnCapabilities()) {
            showSendOptionsPopup(view)
        }
    }

    private fun onBccButtonClicked(view: View) {
        showBccInfoPopup(view)
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * Any BCC popup already open is closed first; the HTML-parsed text is non-null here, so
     * createDescriptionPopup shows it rather than the plain string.
     */
    fun showBccInfoPopup(anchorView: View) {
        dismissBccPopup()

        val htmlText = Html.fromHtml(getString(R.string.bccButtonDescription), Html.FROM_HTML_MODE_LEGACY)
        val normalText = getString(R.string.bccButtonDescription)

        bccInfoPopup = createDescriptionPopup(anchorView, normalText, htmlText)
    }

    /**
     * The popup is shown as soon as it is built, and its dismiss listener always clears
     * bccInfoPopup, so it is tied to the BCC slot whoever calls it. Being outside-touchable and
     * focusable, it closes when the user taps outside it.
     */
    fun createDescriptionPopup(
        anchorView: View,
        normalText: String,
        htmlText: Spanned?
    ): PopupWindow {
        val binding = CtHintPopupBinding.inflate(layoutInflater, null, false)
        return MAMPopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            isOutsideTouchable = true
            isFocusable = true
            elevation = 20f
            binding.text1.text = htmlText ?: normalText
            showAsDropDown(anchorView)
        }.also {
            it.setOnDismissListener {
                clearBccPopup()
            }
        }
    }

    /**
     * Closes any open channel or contact card popup first, then shows a focusable popup that is
     * not outside-touchable.
     */
    fun showSendOptionsPopup(anchorView: View) {
        dismissContactCardPopup()

        val binding = NewMessageChannelPopupWindowBinding.inflate(layoutInflater, null, false)
        channelSelectionPopup = MAMPopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = false
            isFocusable = true
            elevation = 20f
        }.also {
            it.setOnDismissListener {
                clearChannelPopup()
            }
        }

        // The WhatsApp entry appears only when the view model's channel list contains it; WeChat
        // and multi-channel are always hidden, so SMS/MMS is the only entry always offered.
        val contactChannels = viewModel.channels.value ?: emptyList()
        binding.smsMmsButton.setOnClickListener {
            onSmsOptionClicked(it)
        }
        if (ConversationChannel.Whatsapp in contactChannels) {
            binding.whatsappButton.isVisible = true
            binding.whatsappButton.setOnClickListener {
                onWhatsappOptionClicked(it)
            }
        } else {
            binding.whatsappButton.isVisible = false
        }
        binding.wechatButton.isVisible = false
        binding.multiChannelButton.isVisible = false

        channelSelectionPopup?.showAsDropDown(anchorView)
    }

    /**
     * Shows details for a contact chip; the secure and non-secure layouts differ in avatar source,
     * lock icon colour and second line.
     */
    fun showContactCardPopup(anchorView: View, participant: ContactSelection.Contact) {
        dismissContactCardPopup()

        val binding = NewMessageContactCardBinding.inflate(layoutInflater, null, false)
        contactCardPopup = MAMPopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = false
            isFocusable = true
            elevation = 20f
        }.also {
            it.setOnDismissListener {
                clearContactCardPopup()
            }
        }

        binding.apply {

            // Set initial visibility: contact info container visible and loading progress gone
            contactCardContainer.isVisible = true
            loadingProgress.isVisible = false

            // The presence dot is shown only for secure contacts.
            presenceIndicator.isVisible = participant.isSecureContact
            var contactName = participant.contactBean.displayName
            if (contactName.isNullOrBlank()) {
                contactName = participant.contactBean.displayNameAlt
            }
            titleText.text = if (contactName.isNullOrBlank()) getString(R.string.unknown) else contactName

            // Secure contacts pass contactId as the first avatar id and -1 as the second, while
            // non-secure contacts swap these positions; a missing presence status is shown as
            // Offline.
            if (participant.isSecureContact) {
                AvatarLoader2.getInstance()
                    .loadWithSize(avatarImage, participant.contactId, -1L, true, ImageSize.CONTACT_ITEM)
                UiHelper.setIconFromId(
                    presenceIndicator,
                    participant.contactBean.presenceStatus ?: PresenceStatus.Offline.ordinal
                )
                lockIcon.setImageResource(R.drawable.lock_icon_blue)
                lockIcon.setColorFilter(getColor(R.color.mainBlueColor))
                val lastSeenAt = participant.contactBean.lastSeen
                val presenceStatus = participant.contactBean.presenceStatus
                // Shows a "last seen" time when the status is LastSeenAt and a timestamp exists,
                // otherwise the status message; the line is hidden when the result is blank.
                val secondLine = if (presenceStatus == PresenceStatus.LastSeenAt.ordinal && lastSeenAt != null) {
                    getString(R.string.textLastSeenShort) + " " +
                        TimeFormatter.formatTime(this@NewMessageActivity, lastSeenAt, 1)
                } else {
                    participant.contactBean.statusMessage
                }
                secondLineText.isVisible = !secondLine.isNullOrBlank()
                secondLineText.text = secondLine ?: ""
            } else {
                AvatarLoader2.getInstance()
                    .loadWithSize(avatarImage, -1L, participant.contactId, true, ImageSize.CONTACT_ITEM)
                lockIcon.setImageResource(R.drawable.lock_icon_white)
                lockIcon.setColorFilter(
                    ThemeColors.resolveColorForView(
                        lockIcon,
                        R.attr.colorOnBackground,
                        getColor(R.color.mainGrayColor)
                    )
                )
                // Non-secure contacts always show the formatted number, followed by the phone type
                // label in parentheses when a type is known.
                secondLineText.isVisible = true
                val phoneType = participant.contactBean.phoneType
                secondLineText.text = if (phoneType != null) {
                    participant.contactBean.phoneNumber.formatForDisplay() + " (" +
                        getString(phoneType.labelRes) + ")"
                } else {
                    participant.contactBean.phoneNumber.formatForDisplay()
                }
            }
        }

        contactCardPopup?.showAsDropDown(anchorView)
    }

    /**
     * Each observer is bound to the activity lifecycle, so callbacks stop after destroy and resume
     * with the latest value after recreation.
     */
    private fun observeViewModel() {
        viewModel.apply {
            uiEvents.observe(this@NewMessageActivity, ::handleUiEvent)
            selectedChannel.observe(this@NewMessageActivity, ::applyChannelUi)
            loading.observe(this@NewMessageActivity, ::onLoadingFinished)
            creating.observe(this@NewMessageActivity, ::onLoadingStateChanged)
            conversationIdLiveData.observe(this@NewMessageActivity, ::onConversationIdChanged)
            channels.observe(this@NewMessageActivity, ::handleParticipantsChanged)
        }
    }

    fun observeSearchResults() {
        contactsEmbeddedGlobalSearchSharedViewModel.state.observe(
            this@NewMessageActivity,
            ::handleSearchResult
        )
    }

    /**
     * The request key must match the key that the template dialog uses for its result. A chosen
     * template is sent only if the participant limit still holds, otherwise the channel falls back
     * to SMS; closing without a template also falls back to SMS.
     */
    fun registerTemplateDialogListener() {
        supportFragmentManager.setFragmentResultListener(
            "MessagingTemplatesSelectorDialog_REQUEST_KEY",
            this
        ) { _, result ->
            val selectedTemplate = TemplateSelectorDialog.getSelectedTemplate(result)
            if (selectedTemplate != null) {
                val participants = getSelectedParticipants()
                if (!viewModel.checkParticipantLimit(
                        participants,
                        viewBinding.dispatchCheckBox.isChecked
                    )
                ) {
                    viewModel.selectChannel(ConversationChannel.SMS)
                    return@setFragmentResultListener
                }

                val fragment = getConversationFragment()
                fragment?.sendTemplate(selectedTemplate)
            } else {
                // Read before switching to SMS, so that the check sees the channel that was active
                // when the dialog closed.
                val lastSelectedChannel = viewModel.selectedChannel.value
                viewModel.selectChannel(ConversationChannel.SMS)
                if (lastSelectedChannel == ConversationChannel.Whatsapp) {
                    Snackbar
                        .make(
                            viewBinding.backButton,
                            R.string.selectMessagingTemplateToStartWhatsappConversation,
                            Snackbar.LENGTH_LONG
                        )
                        .setAction(R.string.ok) { }
                        .show()
                }
            }
        }
    }

    /**
     * consume returns null for an event already handled, so a value replayed to a new observer
     * after recreation is not acted on twice.
     */
    private fun handleUiEvent(event: ConsumableEvent<NewMessageEvent>) {
        val state = event.consume() ?: return
        when (state) {
            // Cancelled and Loading both show the capabilities progress message; Idle is what
            // hides it.
            NewMessageEvent.Cancelled, NewMessageEvent.Loading -> {
                showProgress(R.string.gettingMbnCapabilitiesProgress)
            }
            is NewMessageEvent.ErrorApi -> {
                // A null or blank API error is replaced with the generic retry message.
                var message = state.errorText ?: ""
                if (message.isBlank()) {
                    message = getString(R.string.errorOccurredTryAgain)
                }
                showToast(message, 1)
            }
            is NewMessageEvent.TooMuchParticipants -> {
                // The max count serves as both the plural quantity and the format argument.
                Snackbar
                    .make(
                        viewBinding.backButton,
                        resources.getQuantityString(
                            R.plurals.standardParticipantsCountExceedsMaxValue,
                            state.maxParticipantsCount,
                            state.maxParticipantsCount
                        ),
                        Snackbar.LENGTH_LONG
                    )
                    .setAction(R.string.ok) { }
                    .show()
            }
            NewMessageEvent.Empty -> {
                showToast(R.string.noNetworkConnection)
            }
            NewMessageEvent.Idle -> {
                hideProgress()
            }
            is NewMessageEvent.OnConversationCreated -> {
                getConversationFragment()?.openConversation(state.conversationId)
            }
            is NewMessageEvent.MemberNotFound -> {
                showToast(R.string.memberNotFound)
            }
            NewMessageEvent.Success -> {
                showToast(R.string.selectParticipantsToSendMessage)
            }
            is NewMessageEvent.OnNewConversationDataPreparedForScheduledMessage -> {
                startComposeWithParticipants(
                    state.subject,
                    state.participants,
                    state.type,
                    state.messageText,
                    state.urgent
                )
            }
        }
    }

    /**
     * Handles each search state once; ContactSelected goes through the same lookup path as the
     * picker and the Intent.
     */
    private fun handleSearchResult(event: ConsumableEvent<ContactPickState>) {
        val state = event.consume() ?: return
        when (state) {
            is ContactPickState.ContactSelected -> {
                lifecycleScope.launch {
                    onParticipantSelected(
                        state.id,
                        state.secure,
                        bulkAdding = false
                    )
                }
            }
            is ContactPickState.Unavailable -> {
                showToast(R.string.noNetworkConnection)
            }
            is ContactPickState.ViewMoreClicked -> {
                val currentText = viewBinding.participantsInput.text
                val intent = IntentFactory.newAddContactWithPhoneIntent(this, currentText?.toString())
                UserSettings.setLastUsedSource(state.contactSource, this)
                contactPickerLauncher.launch(intent)
            }
            is ContactPickState.ErrorState -> {
                val errorText = state.errorText
                showToast(
                    if (errorText.isNullOrBlank()) getString(R.string.errorOccurredTryAgain) else errorText
                )
            }
            is ContactPickState.Submitting -> {
                showProgress(R.string.preparingContact)
            }
            is ContactPickState.Loading -> {
                // Loading dismisses the progress dialog that Submitting showed.
                hideProgress()
            }
        }
    }

    /**
     * Reacts only when more than one channel exists and the label is currently hidden; it can show
     * the label but never hides it.
     */
    private fun handleParticipantsChanged(channels: List<ConversationChannel>) {
        if (channels.size > 1) {
            if (viewBinding.selectedChannelContainer.visibility != View.VISIBLE) {
                updateSelectedChannelVisibility()
            }
        }
    }

    /**
     * SL2 and SMS share the SMS label and icon, while WhatsApp uses its own icon and the green
     * theme colour; a null channel changes nothing.
     */
    private fun applyChannelUi(channel: ConversationChannel?) {
        if (channel == null) return
        when (channel) {
            ConversationChannel.SL2,
            ConversationChannel.SMS,
            -> {
                viewBinding.selectedChannelName.text = getString(R.string.sms_mms)
                viewBinding.selectedChannelIcon.setImageResource(R.drawable.outline_sms_24)

                val color = ThemeColors.resolveColor(
                    this,
                    R.attr.colorOnBackground,
                    getColor(R.color.mainGrayColor)
                )
                viewBinding.selectedChannelName.setTextColor(color)
                viewBinding.selectedChannelIcon.setColorFilter(color)
            }
            ConversationChannel.Whatsapp -> {
                viewBinding.selectedChannelName.text = getString(R.string.whatsapp)
                viewBinding.selectedChannelIcon.setImageResource(R.drawable.whatsapp_icon)

                val color = ThemeColors.resolveColor(
                    this,
                    R.attr.greenColorOnBackground,
                    getColor(R.color.mainGreenColor)
                )
                viewBinding.selectedChannelName.setTextColor(color)
                viewBinding.selectedChannelIcon.setColorFilter(color)
            }
        }
        // The accessibility label repeats the channel name that was just set, and updateSendState
        // then refreshes the dependent visibility.
        viewBinding.selectedChannelContainer.contentDescription =
            "${getString(R.string.selected)} ${getString(R.string.conversationChannel)}: ${viewBinding.selectedChannelName.text}"
        updateSendState()
    }

    /**
     * A false or null value hides the progress dialog; true leaves it as it is.
     */
    private fun onLoadingFinished(finished: Boolean?) {
        if (finished != true) {
            hideProgress()
        }
    }

    private fun onLoadingStateChanged(loading: Boolean?) {
        if (loading == true) {
            showProgress(R.string.createNewChatProgress)
        } else {
            hideProgress()
        }
    }

    /**
     * Pushes the id, possibly null, to the composer and re-evaluates the channel label, which is
     * hidden once the id is positive.
     */
    private fun onConversationIdChanged(conversationId: Long?) {
        val fragment = getConversationFragment()
        fragment?.setConversation(conversationId)
        updateSelectedChannelVisibility()
    }

    /**
     * Nulls the field even when the popup was already closed, so the next show starts clean.
     */
    fun dismissBccPopup() {
        bccInfoPopup?.apply {
            setOnDismissListener(null)  // Remove listener to prevent clearBccPopup() from being called when dismissing
            if (isShowing) dismiss()  // Dismiss the popup if it is displayed
        }
        bccInfoPopup = null
    }

    /**
     * Closes both the channel popup and the contact card; the show methods call it first so that
     * at most one of them is open.
     */
    fun dismissContactCardPopup() {
        if (channelSelectionPopup?.isShowing == true) {
            channelSelectionPopup?.apply {
                setOnDismissListener(null)  // Remove listener to prevent clearChannelPopup() from being called when dismissing
                dismiss()  // Dismiss the popup if it is displayed
            }
        }
        channelSelectionPopup = null

        if (contactCardPopup?.isShowing == true) {
            contactCardPopup?.apply {
                setOnDismissListener(null)  // Remove listener to prevent clearContactCardPopup() from being called when dismissing
                dismiss()  // Dismiss the popup if it is displayed
            }
        }
        contactCardPopup = null
    }

    /**
     * Reuses a dialog that is already showing by changing only its message; otherwise it creates a
     * new dialog that the user cannot cancel.
     */
    private fun showProgress(@StringRes message: Int) {
        progressDialog?.apply {
            if (isShowing) {
                setMessage(getString(message))
                return
            }
        }

        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(message))
            setCancelable(false)
        }
        progressDialog?.show()
    }

    /**
     * Always drops the reference, so the next showProgress creates a fresh dialog.
     */
    private fun hideProgress() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        progressDialog = null
    }

    /**
     * getFragment throws when the container holds no fragment; that case and a fragment that is
     * not a ComposerCallbacks both give null.
     */
    fun getConversationFragment(): ComposerCallbacks? {
        return try {
            viewBinding.conversationFragmentContainer.getFragment<Fragment>() as? ComposerCallbacks
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Children without a ContactSelection tag are skipped, in the order they appear in the chip
     * group.
     */
    fun getSelectedParticipants(): List<ContactSelection> =
        viewBinding.participantsChipGroup.children.mapNotNull {
            it.tag as? ContactSelection
        }.toList()

    /**
     * Counts every child of the chip group, so it matches getSelectedParticipants().size only
     * while every child is a tagged chip.
     */
    fun getParticipantCount(): Int = viewBinding.participantsChipGroup.childCount

    /**
     * Runs once, after the conversation fragment commits: it retries the prefilled text, adds the
     * preselected chips, stores the subject and sets dispatch mode.
     */
    private fun initFromIntent() {
        applyPrefilledText()
        addPreselectedParticipants(getPreselectedParticipants(intent))
        viewModel.predefinedSubject = getPredefinedSubject(intent)
        val conversationType = getConversationType(intent)

        // Check the dispatch mode checkbox if the predefined conversation type is Dispatch
        val isDispatchConversation = conversationType == ConversationType.Dispatch
        // Setting the checkbox fires onMultiChannelToggled, so the channel label is re-evaluated;
        // any type other than Dispatch leaves it unchecked.
        viewBinding.dispatchCheckBox.isChecked = isDispatchConversation
    }

    /**
     * Three outcomes: no text marks it as handled; a missing fragment or canSend returning false
     * leaves it unhandled for a later call; canSend returning true marks it as handled.
     */
    fun applyPrefilledText() {
        if (prefilledTextHandled) return
        val prefilledText = getPrefilledText(intent)
        if (prefilledText.isNullOrBlank()) {
            prefilledTextHandled = true
            return
        }

        val fragment = getConversationFragment()
        if (fragment == null || !fragment.canSend(prefilledText)) {
            return
        }

        prefilledTextHandled = true
    }

    /**
     * Looks up each id in turn in bulk mode, so snackbars and per-chip updates are skipped, then
     * updates the send state once at the end.
     */
    fun addPreselectedParticipants(participants: List<Pair<Long, Boolean>>) {
        lifecycleScope.launch {
            participants.forEach { (id, secure) ->
                onParticipantSelected(id, secure, bulkAdding = true)
            }
            updateSendState()
        }
    }

    /**
     * The element types are checked on the first entry before the whole list is cast; a missing
     * extra or an empty list gives emptyList.
     */
    fun getPreselectedParticipants(intent: Intent?): List<Pair<Long, Boolean>> {
        if (intent != null) {
            val preselectedParticipants =
                intent.getSerializableExtra(PRESELECTED_PARTICIPANTS_PARAM) as? ArrayList<*>
            val first = preselectedParticipants?.firstOrNull()
            if (first is Pair<*, *> && first.first is Long && first.second is Boolean) {
                @Suppress("UNCHECKED_CAST")
                return preselectedParticipants as List<Pair<Long, Boolean>>
            }
        }
        return emptyList()
    }

    /**
     * Opens the scheduled message composer with the prepared data and finishes this screen.
     */
    fun startComposeWithParticipants(
        subject: String?,
        participants: List<ScheduledMessageRecipient>,
        type: ScheduledMessage.MessageType,
        messageText: String?,
        urgent: Boolean
    ) {
        val intent = IntentFactory.newScheduledMessageIntent(
            this,
            messageText,
            urgent,
            null,
            subject,
            participants,
            type
        )
        startActivity(intent)
        finish()
    }

    /**
     * A missing extra yields -1 and a null Intent yields null; both are passed to
     * ConversationType.fromValue, which decides the result.
     */
    fun getConversationType(intent: Intent?): ConversationType {
        return ConversationType.fromValue(
            intent?.getIntExtra(PREDEFINED_CONVERSATION_TYPE_PARAM, -1)
        )
    }

    fun getPredefinedSubject(intent: Intent?): String? {
        return intent?.getStringExtra(PREDEFINED_SUBJECT_PARAM)
    }

    /**
     * Null when the extra is absent, which applyPrefilledText treats as having no text.
     */
    fun getPrefilledText(intent: Intent?): String? {
        return intent?.getStringExtra(PREFILLED_TEXT_PARAM)
    }
}
