/*
 * The companion's put* helpers write a Mode, plus whatever ids, subject, text or share parcel it
 * needs, into a launching intent. onMAMCreate reads the mode back, sets up the shared view model
 * for that mode and adds the contact list fragment once, then sets the title, subject field and
 * Done button by mode. The view model reports outcomes through actionsLiveData. handleAction maps
 * each one to a RESULT_OK intent, an EventBus post, opening a conversation, a toast or finishing.
 * parseResult reads the result intent that finishWith builds through resultIntent.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProvider
import app.build.PrefsStore
import app.contact.shared.ContactsMainActionsSharedViewModel
import app.contact.shared.ScheduledMessageEvent
import app.contacts.ui.ContactsMainFragment
import app.conversation.delete.EventBus
import app.navigation.IntentFactory
import app.ui.binding.ActivityNewConversationBinding
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity
import com.dravenex.sl2_valritor.R
import na.ConversationType

/**
 * Picks the contacts for a new conversation, call, contacts group or scheduled message. The mode
 * and the preselected participants come in the intent (see the put* helpers); the contact list is
 * ContactsMainFragment, and the choice is made in ContactsMainActionsSharedViewModel. A picked
 * contact is returned as the activity result (see parseResult) or posted on the EventBus.
 */
class NewConversationActivity : BaseActivity() {

    /** What the screen is picking contacts for. */
    enum class Mode {
        /**
         * Also the fallback when the intent has no mode extra or one that is not a Mode.
         */
        ONE_TO_ONE,
        GROUP,
        DISPATCH,
        SCHEDULED_MSG_1_1,
        SCHEDULED_MSG_DISPATCH,
        SCHEDULED_MSG_GROUP,
        SHARED_MESSAGE,
        NEW_CALL,
        NEW_CONTACTS_GROUP,
        UPDATE_CONTACTS_GROUP,
        SELECT_SECURE_MEMBER_FOR_CALL_TRANSFER,
        SELECT_NEW_MESSAGE_PARTICIPANT,
        SELECT_CONTACT_FOR_SHARING,
        ADD_VOICE_CONFERENCE_PARTICIPANT,
        ADD_CONVERSATION_PARTICIPANTS,
    }

    /** Posted on "EVENT_STANDARD_CONTACT_SELECTED_FOR_SHARED_CONV" when a standard contact is picked. */
    class ContactSelectedEvent(@JvmField val contactId: Long, @JvmField val contactName: String)

    /** Posted on "EVENT_CONTACT_SELECTED_FOR_SCHEDULED_CONV" with the recipients of a scheduled message. */
    class SelectionResult(
        @JvmField val type: ConversationType,
        @JvmField val memberIds: List<Long>,
        @JvmField val standardContactIds: List<Long>,
        @JvmField val subject: String?,
        @JvmField val title: String?,
    )

    /** Reads the contact returned as this screen's result: its id and whether it is secure. */
    object ResultParser {
        /**
         * Same as parseResult; the object is exposed to Java callers as resultParser.
         */
        fun parse(data: Intent?): Pair<Long?, Boolean?> = parseResult(data)
    }

    companion object {
        /**
         * Modes are stored as Serializable enums under this key and read back with
         * getSerializableExtra.
         */
        private const val MODE_EXTRA = "NEW_CONVERSATION_MODE_EXTRA"
        private const val MESSAGE_TEXT_EXTRA = "NEW_CONVERSATION_MESSAGE_TEXT_EXTRA"
        private const val CONVERSATION_ID_EXTRA = "NEW_CONVERSATION_CONVERSATION_ID_EXTRA"
        private const val MULTI_USER_EXTRA = "NEW_CONVERSATION_MULTI_USER_EXTRA"
        private const val SECURE_IDS_EXTRA = "NEW_CONVERSATION_SECURE_IDS_EXTRA"
        private const val STANDARD_IDS_EXTRA = "NEW_CONVERSATION_STANDARD_IDS_EXTRA"
        private const val SUBJECT_EXTRA = "NEW_CONVERSATION_SUBJECT_EXTRA"
        private const val SHARE_PARCEL_EXTRA = "SHARE_PARCEL_EXTRA"
        /**
         * Written by resultIntent and read by parseResult.
         */
        private const val RESULT_CONTACT_ID_EXTRA = "NEW_CONVERSATION_RESULT_CONTACT_ID"
        private const val RESULT_SECURE_EXTRA = "NEW_CONVERSATION_RESULT_SECURE"

        @JvmField
        val resultParser = ResultParser

        @JvmStatic
        fun putMessageText(intent: Intent, text: String?) {
            // Always ONE_TO_ONE. A null text sends initViewModel down the plain new-conversation
            // path instead of the prefilled one.
            intent.putExtra(MODE_EXTRA, Mode.ONE_TO_ONE)
            intent.putExtra(MESSAGE_TEXT_EXTRA, text)
        }

        /** Changes the members of contacts group parentId (the group profile); the preselected ids are its secure members. */
        @JvmStatic
        fun putConversationAndMembers(intent: Intent, parentId: Long, preSelectedContactsIds: List<Long>) {
            intent.putExtra(MODE_EXTRA, Mode.UPDATE_CONTACTS_GROUP)
            intent.putExtra(CONVERSATION_ID_EXTRA, parentId)
            // The preselected ids go under the secure key, which UPDATE_CONTACTS_GROUP hands to
            // initForUpdateContactsGroup.
            intent.putExtra(SECURE_IDS_EXTRA, preSelectedContactsIds.toLongArray())
        }

        @JvmStatic
        fun putConversationSelection(
            intent: Intent,
            conversationId: Long,
            multiUserPossible: Boolean,
            preSelectedContactsIds: List<Long>,
            preSelectedDevicePhonesIds: List<Long>,
        ) {
            intent.putExtra(MODE_EXTRA, Mode.ADD_CONVERSATION_PARTICIPANTS)
            intent.putExtra(CONVERSATION_ID_EXTRA, conversationId)
            // Stored as given; initViewModel passes its negation, so multiUserPossible false
            // arrives as true.
            intent.putExtra(MULTI_USER_EXTRA, multiUserPossible)
            intent.putExtra(STANDARD_IDS_EXTRA, preSelectedContactsIds.toLongArray())
            intent.putExtra(SECURE_IDS_EXTRA, preSelectedDevicePhonesIds.toLongArray())
        }

        @JvmStatic
        fun putConversationParams(
            intent: Intent,
            mode: Mode,
            participantsIds: List<Long>,
            devicePhoneIds: List<Long>,
            subject: String?,
        ) {
            // Any mode can be set here; participantsIds go under the secure key and devicePhoneIds
            // under the standard key.
            intent.putExtra(MODE_EXTRA, mode)
            intent.putExtra(SECURE_IDS_EXTRA, participantsIds.toLongArray())
            intent.putExtra(STANDARD_IDS_EXTRA, devicePhoneIds.toLongArray())
            intent.putExtra(SUBJECT_EXTRA, subject)
        }

        /** Adds a participant to the voice conference of conversationId. */
        @JvmStatic
        fun putConversationId(intent: Intent, conversationId: Long) {
            intent.putExtra(MODE_EXTRA, Mode.ADD_VOICE_CONFERENCE_PARTICIPANT)
            intent.putExtra(CONVERSATION_ID_EXTRA, conversationId)
        }

        @JvmStatic
        fun putNewConversationDefaults(intent: Intent) {
            // Same mode as putSubject but without a subject, which reads back as null.
            intent.putExtra(MODE_EXTRA, Mode.SELECT_NEW_MESSAGE_PARTICIPANT)
        }

        @JvmStatic
        fun putSubject(intent: Intent, subject: String?) {
            intent.putExtra(MODE_EXTRA, Mode.SELECT_NEW_MESSAGE_PARTICIPANT)
            intent.putExtra(SUBJECT_EXTRA, subject)
        }

        /** Shares content into a new conversation of the given type. */
        @JvmStatic
        fun putTypeAndParcel(intent: Intent, type: ConversationType, parcel: CTShareDialogActivity.ShareParcel?) {
            // Any type other than OneToOne becomes GROUP.
            intent.putExtra(MODE_EXTRA, if (type == ConversationType.OneToOne) Mode.ONE_TO_ONE else Mode.GROUP)
            intent.putExtra(SHARE_PARCEL_EXTRA, parcel)
        }

        /** The picked contact's id and whether it is secure; both null when nothing was picked. */
        @JvmStatic
        fun parseResult(data: Intent?): Pair<Long?, Boolean?> {
            // Both values are null when there is no intent or it holds no contact id. Otherwise
            // the id is read, and secure defaults to false if that extra is missing.
            if (data == null || !data.hasExtra(RESULT_CONTACT_ID_EXTRA)) return null to null
            return data.getLongExtra(RESULT_CONTACT_ID_EXTRA, -1L) to data.getBooleanExtra(RESULT_SECURE_EXTRA, false)
        }

        @JvmStatic
        fun getSelectedParticipant(data: Intent?): Pair<Long?, Boolean?> = parseResult(data)

        private fun resultIntent(contactId: Long, secure: Boolean): Intent =
            IntentFactory.newResultActionIntent().apply {
                putExtra(RESULT_CONTACT_ID_EXTRA, contactId)
                putExtra(RESULT_SECURE_EXTRA, secure)
            }
    }

    private lateinit var viewBinding: ActivityNewConversationBinding
    private lateinit var actionsSharedViewModel: ContactsMainActionsSharedViewModel
    /**
     * Replaced in onMAMCreate before anything reads it.
     */
    private var mode: Mode = Mode.ONE_TO_ONE

    public override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        viewBinding = ActivityNewConversationBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // A missing extra, or a value that is not a Mode, falls back to ONE_TO_ONE.
        mode = (intent.getSerializableExtra(MODE_EXTRA) as? Mode) ?: Mode.ONE_TO_ONE
        // Scoped to this activity, so a configuration change gets back the same instance.
        actionsSharedViewModel = ViewModelProvider(this).get(ContactsMainActionsSharedViewModel::class.java)
        // handleAction runs only when consume() yields an action.
        actionsSharedViewModel.actionsLiveData.observe(this) { event ->
            event.consume()?.let { handleAction(it) }
        }
        // The view model outlives a configuration change and the fragment manager restores the
        // list fragment, so both are set up only once.
        if (!actionsSharedViewModel.hasCurrentMember) {
            // The member id comes from PrefsStore.getSyncStateTime.
            initViewModel(PrefsStore.getSyncStateTime(this))
            supportFragmentManager.beginTransaction().apply {
                // commit is asynchronous, so the fragment appears after this method returns.
                add(R.id.contactsFragmentContainer, ContactsMainFragment.createFragment())
                commit()
            }
        }
        configureViews()
    }

    private fun initViewModel(memberId: Long) {
        // Missing arrays become empty lists, and a missing conversation id becomes -1.
        val secureIds = intent.getLongArrayExtra(SECURE_IDS_EXTRA)?.toList() ?: emptyList()
        val standardIds = intent.getLongArrayExtra(STANDARD_IDS_EXTRA)?.toList() ?: emptyList()
        val conversationId = intent.getLongExtra(CONVERSATION_ID_EXTRA, -1L)
        val subject = intent.getStringExtra(SUBJECT_EXTRA)
        // Set in every mode; it is null when the intent has no parcel or holds something that is
        // not a ShareParcel.
        actionsSharedViewModel.setShareParcel(intent.getSerializableExtra(SHARE_PARCEL_EXTRA) as? CTShareDialogActivity.ShareParcel)
        // Modes without their own branch (GROUP, DISPATCH, the three scheduled modes and
        // SHARED_MESSAGE) take the general path with false as the last argument. ONE_TO_ONE
        // without text takes the same path with true.
        when (mode) {
            Mode.SELECT_NEW_MESSAGE_PARTICIPANT -> actionsSharedViewModel.initForNewMessageParticipant(memberId, subject)
            Mode.ADD_VOICE_CONFERENCE_PARTICIPANT -> actionsSharedViewModel.initForAddVoiceConference(memberId, conversationId)
            Mode.ADD_CONVERSATION_PARTICIPANTS -> actionsSharedViewModel.initForAddConversationParticipants(
                memberId, conversationId, !intent.getBooleanExtra(MULTI_USER_EXTRA, true), standardIds, secureIds
            )
            Mode.SELECT_CONTACT_FOR_SHARING -> actionsSharedViewModel.initForSharing(memberId)
            Mode.NEW_CONTACTS_GROUP -> actionsSharedViewModel.initForNewContactsGroup(memberId)
            Mode.UPDATE_CONTACTS_GROUP -> actionsSharedViewModel.initForUpdateContactsGroup(memberId, conversationId, secureIds)
            Mode.SELECT_SECURE_MEMBER_FOR_CALL_TRANSFER -> actionsSharedViewModel.initForCallTransfer(memberId)
            Mode.NEW_CALL -> actionsSharedViewModel.initForNewCall(memberId)
            Mode.ONE_TO_ONE -> {
                val text = intent.getStringExtra(MESSAGE_TEXT_EXTRA)
                // Any text, even empty, selects the prefilled path; only null falls through.
                if (text != null) actionsSharedViewModel.initForNewOneToOneWithPrefilledText(memberId, text)
                else actionsSharedViewModel.initForNewConversation(memberId, mode, standardIds, secureIds, subject, true)
            }
            else -> actionsSharedViewModel.initForNewConversation(memberId, mode, standardIds, secureIds, subject, false)
        }
    }

    private fun configureViews() {
        // Group-like modes are titled newGroup, message modes newMessage, and the picking modes
        // selectContact.
        viewBinding.title.setText(
            when (mode) {
                Mode.GROUP, Mode.SCHEDULED_MSG_GROUP, Mode.NEW_CONTACTS_GROUP, Mode.UPDATE_CONTACTS_GROUP -> R.string.newGroup
                Mode.ONE_TO_ONE, Mode.DISPATCH, Mode.SCHEDULED_MSG_1_1, Mode.SCHEDULED_MSG_DISPATCH, Mode.SHARED_MESSAGE -> R.string.newMessage
                else -> R.string.selectContact
            }
        )
        // Seven modes allow picking several contacts; they get the Done button and the horizontal
        // strip of picks.
        val multiSelect = mode == Mode.GROUP || mode == Mode.DISPATCH || mode == Mode.SCHEDULED_MSG_GROUP ||
            mode == Mode.SCHEDULED_MSG_DISPATCH || mode == Mode.NEW_CONTACTS_GROUP ||
            mode == Mode.UPDATE_CONTACTS_GROUP || mode == Mode.ADD_CONVERSATION_PARTICIPANTS
        // The subject field shows in five of those modes; UPDATE_CONTACTS_GROUP and
        // ADD_CONVERSATION_PARTICIPANTS are multi-select without a subject.
        viewBinding.convSubjectContainer.isVisible = mode == Mode.GROUP || mode == Mode.DISPATCH ||
            mode == Mode.SCHEDULED_MSG_GROUP || mode == Mode.SCHEDULED_MSG_DISPATCH || mode == Mode.NEW_CONTACTS_GROUP
        // Every edit is pushed to the view model as a string, even while the field is hidden.
        viewBinding.convSubjectEditText.addTextChangedListener(afterTextChanged = { actionsSharedViewModel.onSubjectChanged(it.toString()) })
        // INVISIBLE keeps the button's space in the layout when there is nothing to confirm.
        viewBinding.doneButton.visibility = if (multiSelect) View.VISIBLE else View.INVISIBLE
        viewBinding.selectedContactListHorizontalGroup.isVisible = multiSelect
        // The vertical list of picks stays hidden in every mode.
        viewBinding.selectedContactListVerticalContainer.isVisible = false
        viewBinding.backButton.setOnClickListener { finish() }
        // Confirming goes through the view model, and its outcome comes back as an action in
        // handleAction.
        viewBinding.doneButton.setOnClickListener { actionsSharedViewModel.onConfirm() }
        // Done is on only while the choice can be sent (e.g. a group keeps at least two contacts).
        actionsSharedViewModel.canSubmitLiveData.observe(this) { viewBinding.doneButton.isEnabled = it == true }
    }

    /**
     * Each action either closes the screen (with a result, after an EventBus post, or after
     * opening a conversation) or shows a toast and keeps it open. Actions not listed are ignored.
     */
    private fun handleAction(action: ScheduledMessageEvent) {
        when (action) {
            is ScheduledMessageEvent.OnContactSelectedForNewMessage -> finishWith(action.contactId, action.isSecure)
            is ScheduledMessageEvent.OnContactSelectedForVoiceConference -> finishWith(action.contactId, action.isSecure)
            is ScheduledMessageEvent.OnStandardContactSelectedForDispatch -> {
                // The pick is posted rather than returned, so no activity result is set before
                // finishing.
                EventBus.getInstance().notifyListeners(
                    "EVENT_STANDARD_CONTACT_SELECTED_FOR_SHARED_CONV",
                    ContactSelectedEvent(action.standardContactId, action.displayName)
                )
                finish()
            }
            is ScheduledMessageEvent.OnContactSelectedForOneToOneScheduledMessage -> {
                // A secure contact goes in memberIds and a standard one in standardContactIds. A
                // secure contact 42 gives [42] and [], a standard one gives [] and [42]. The
                // display name becomes the title and the subject is null.
                val ids = listOf(action.contactId)
                EventBus.getInstance().notifyListeners(
                    "EVENT_CONTACT_SELECTED_FOR_SCHEDULED_CONV",
                    SelectionResult(
                        ConversationType.OneToOne,
                        if (action.isSecure) ids else emptyList(),
                        if (action.isSecure) emptyList() else ids,
                        null,
                        action.displayName
                    )
                )
                finish()
            }
            is ScheduledMessageEvent.OnContactsSelectedForGroupDispatchScheduledMessage -> {
                // The subject serves as both the subject and the title.
                EventBus.getInstance().notifyListeners(
                    "EVENT_CONTACT_SELECTED_FOR_SCHEDULED_CONV",
                    SelectionResult(action.conversationType, action.secureContactsIds, action.standardContactsIds, action.subject, action.subject)
                )
                finish()
            }
            is ScheduledMessageEvent.OpenConversationScreen -> {
                // Opens the new conversation for the PrefsStore member, then closes the picker
                // behind it.
                startActivity(IntentFactory.newConversationIntent(this, action.conversationId, false, PrefsStore.getSyncStateTime(this)))
                finish()
            }
            is ScheduledMessageEvent.ContactsGroupCreated -> finish()
            // The members of a group or conversation were changed (or nothing was to change).
            is ScheduledMessageEvent.Paused -> finish()
            is ScheduledMessageEvent.ErrorApi -> {
                // Null or blank server text falls back to the generic message, so errorText null
                // shows errorOccurredTryAgain. The screen stays open.
                val message = (action.errorText ?: "").ifBlank { getString(R.string.errorOccurredTryAgain) }
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
            is ScheduledMessageEvent.Cleared -> Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_LONG).show()
            else -> {}
        }
    }

    private fun finishWith(contactId: Long, secure: Boolean) {
        // Sets RESULT_OK with the contact id and secure flag, which parseResult reads back.
        setResult(Activity.RESULT_OK, resultIntent(contactId, secure))
        finish()
    }
}
