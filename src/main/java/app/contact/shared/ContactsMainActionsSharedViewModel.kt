/*
 * Backs the contact-picking screens. Each init method puts the view model into one
 * NewConversationActivity.Mode, chooses a contact filter, and decides whether typed text is parsed
 * as a phone number; some also preload participants and the participant limit in viewModelScope.
 * User input arrives through onContactSelected, onContactUnselected, onChannelSelected and
 * onConfirm, which dispatch on that mode to selection, messaging, calling, sharing, group-editing
 * or conference helpers. Those helpers call the contact use case, GroupManager or
 * MemberTaskService and report each outcome as a ConsumableEvent of ScheduledMessageEvent on the
 * actions LiveData, often Stopped before the asynchronous call and Refreshed when it answers. An
 * init method must run first, because the mode, member id and conversation id it stores steer
 * every later call.
 */
package app.contact.shared

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravenex.secureline.ui.view.dravenex.component.combine as combineLiveData2
import com.dravenex.secureline.ui.view.dravenex.component.combine as combineLiveData3
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import app.client.VoiceManager.VoiceResult
import app.contacts.NameFormat
import app.contacts.history.DeviceContact
import app.request.ContactSearchRequest as ContactRequest
import app.contacts6.ContactFilterMode
import app.contacts6.ContactListItem
import app.contacts6.ContactSource
import app.contact.ContactUseCase
import app.init.AppInit as Components
import app.group.data.MemberIdsRecord as AddParticipantsResult
import app.group.data.GroupMembership as CreateGroupResult
import app.group.data.GroupIdsRequest as RemoveParticipantsResult
import app.image.ConsumableEvent
import app.drafts.MembersResponse as AddContactResult
import directory.MemberStatus as ContactStatus
import app.service.GroupManager
import app.service.MemberTaskService
import app.conversation.ConversationChannel
import na.ConversationType
import app.model3.Contact2
import app.request.AddContactsRequest2
import app.request.AddGroupRequest
import app.request.RemoveContactsFromGroupRequest
import app.net.tls.NetworkMonitor
import app.phone.containsSameItems
import app.phone.diffLists
import app.phone.isValidSubject
import app.phone.toNamePart
import app.data2.ContactRepository
import app.notify.SyncResult as PreExecResult
import vcard.VcfContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.contact.toContactItem
import app.conversation.Conversation2
import app.conversation2.ConversationSettingsCache
import app.data2.ContactDao
import app.chat.ChatCreateRequest
import app.notify.SyncResult
import app.service.ConversationManager
import app.phone.compareLists

/**
 * Holds selection state across the contact screens; the mode-specific init methods overwrite the
 * shared fields, so calling a second init replaces the first one's setup rather than merging with
 * it.
 */
class ContactsMainActionsSharedViewModel : ViewModel() {

    // State fields
    var currentMemberId = -1L
    /**
     * Set to true by every init method and never cleared here, so it only tells whether some init
     * has run.
     */
    var hasCurrentMember = false
        private set
    var contactsSelectionType: NewConversationActivity.Mode = NewConversationActivity.Mode.ONE_TO_ONE
        private set
    var initialized = false
        private set
    var secureAvailable = false
        private set
    var filterAsPhoneNumberInput = false
        private set
    var contactFilter: ContactFilterMode = ContactFilterMode.ALL
        private set
    /**
     * Starts high so limit checks pass until loadMaxParticipants answers; a confirm that arrives
     * before that load finishes is checked against this default.
     */
    private var maxParticipants = 100000
    /**
     * Holds the conversation id in conversation and conference modes and the contact group id in
     * UPDATE_CONTACTS_GROUP mode; -1 until one of those init methods sets it.
     */
    private var conversationId = -1L

    // Repos & scopes
    private val conversationRepo by lazy { ContactUseCase.getInstance() }

    /** The contact use case this view model works through. */
    fun getConversationRepositoryOf(): ContactUseCase = conversationRepo
    private val appContext: Context by lazy { CTAppExtension.getAppContext() }
    private val contactRepo by lazy { NameFormat.getInstance(appContext) }
    private val callRepo by lazy { NetworkMonitor.getInstance() }

    // Internal lists and maps
    private var contactsByType: MutableMap<Boolean, List<Long>> = HashMap()
    /**
     * Snapshot of the participants loaded at init time, without the footer. Later steps compare
     * against it to detect an unchanged selection, to refuse removing an original member and to
     * diff group membership.
     */
    private var selectedParticipants: List<ContactListItem> = emptyList()

    // LiveData
    private val preFilledTextLiveData = MutableLiveData<String>()
    private val shareParcelLiveData = MutableLiveData<CTShareDialogActivity.ShareParcel?>()
    private val _searchQuery = MutableLiveData<String?>()
    /**
     * Holds the number parsed from the search text, or null when parsing failed; canSubmitStatic
     * and the phone-number paths read it.
     */
    internal val phoneNumber = MutableLiveData<String?>()
    /**
     * The single contact chosen in one-to-one and conference modes; tryInputAsPhoneNumber clears
     * it so a parsed number takes over.
     */
    private val selectedContact = MutableLiveData<ContactListItem?>()
    /**
     * Participant list shown on screen. In group-like modes it may end with a footer SL2Contact
     * whose id is -1, which every submit path filters out.
     */
    private val _participants = MutableLiveData<List<ContactListItem>>(ArrayList())
    /**
     * Stores the trimmed subject typed by the user; the empty-string start lets
     * buildConversationSubject fall back to generated names.
     */
    private val subject = MutableLiveData("")
    private val _subjectInvalid = MutableLiveData(false)
    private val _contactsSource = MutableLiveData<ContactSource?>(null)
    private val _actionsLiveData = MutableLiveData<ConsumableEvent<ScheduledMessageEvent>>()
    /**
     * Same backing LiveData as actionsLiveData, but typed as mutable so code in this module can
     * also post events.
     */
    internal val actions: MutableLiveData<ConsumableEvent<ScheduledMessageEvent>> get() = _actionsLiveData

    // Derived states
    val canSubmitLiveData: LiveData<Boolean> = combineLiveData3(subject, _participants, phoneNumber) { sub, parts, phone ->
        canSubmitStatic(this, sub, parts, phone)
    }
    /**
     * Both combine aliases name the same imported function, chosen by argument count.
     * canSubmitStatic also reads filterAsPhoneNumberInput, a plain field, so changing the mode
     * alone does not recompute canSubmitLiveData until one of the three sources changes.
     */
    val shareTextLiveData: LiveData<String?> = combineLiveData2(shareParcelLiveData, preFilledTextLiveData) { parcel, preFilled ->
        buildShareTextStatic(this, parcel, preFilled)
    }

    /**
     * Runs once per instance after the property initializers; the lazy repositories above are
     * resolved only when a method first reads them.
     */
    init {
        Components.ensureInitialized()
    }

    val preFilledText: LiveData<String>
        get() = preFilledTextLiveData

    val shareParcel: LiveData<CTShareDialogActivity.ShareParcel?>
        get() = shareParcelLiveData

    val searchQuery: LiveData<String?>
        get() = _searchQuery

    val participants: LiveData<List<ContactListItem>>
        get() = _participants

    val subjectInvalid: LiveData<Boolean>
        get() = _subjectInvalid

    val contactsSource: LiveData<ContactSource?>
        get() = _contactsSource

    val actionsLiveData: LiveData<ConsumableEvent<ScheduledMessageEvent>>
        get() = _actionsLiveData

    fun setShareParcel(shareParcel: CTShareDialogActivity.ShareParcel?) {
        shareParcelLiveData.value = shareParcel
    }

    fun setContactsSource(contactsSource: ContactSource?) {
        _contactsSource.value = contactsSource
    }

    // Init functions
    fun initForNewMessageParticipant(currentMemberId: Long, searchQuery: String?) {
        // This mode fixes the filter and phone parsing off and seeds the search box through
        // _searchQuery; it does not touch participants or conversationId.
        this.currentMemberId = currentMemberId
        hasCurrentMember = true
        initialized = true
        contactsSelectionType = NewConversationActivity.Mode.SELECT_NEW_MESSAGE_PARTICIPANT
        filterAsPhoneNumberInput = false
        contactFilter = ContactFilterMode.ALL
        _searchQuery.value = searchQuery
    }

    /**
     * Conference mode parses typed text as a phone number, so startVoiceConference can use either
     * a picked contact or the parsed number.
     */
    fun initForAddVoiceConference(currentMemberId: Long, conversationId: Long) {
        this.currentMemberId = currentMemberId
        hasCurrentMember = true
        initialized = true
        contactsSelectionType = NewConversationActivity.Mode.ADD_VOICE_CONFERENCE_PARTICIPANT
        filterAsPhoneNumberInput = true
        contactFilter = ContactFilterMode.ALL
        this.conversationId = conversationId
    }

    /**
     * Keeps the ids already in the conversation both as raw ids in contactsByType and as loaded
     * items in selectedParticipants, so removeAddedParticipant can refuse to drop an original
     * member.
     */
    fun initForAddConversationParticipants(
        currentMemberId: Long,
        conversationId: Long,
        showSecureContactsOnly: Boolean,
        selectedStandards: List<Long>,
        selectedSecures: List<Long>
    ) {
        this.currentMemberId = currentMemberId
        hasCurrentMember = true
        initialized = true
        contactsSelectionType = NewConversationActivity.Mode.ADD_CONVERSATION_PARTICIPANTS
        filterAsPhoneNumberInput = false
        contactFilter = if (showSecureContactsOnly) ContactFilterMode.SECURE_ONLY else ContactFilterMode.ALL
        this.conversationId = conversationId

        // Runs on the main dispatcher; only the database loads hop to IO, so _participants is set
        // on the main thread.
        viewModelScope.launch {
            contactsByType[true] = selectedSecures
            contactsByType[false] = selectedStandards
            val loadedContacts = withContext(Dispatchers.IO) {
                loadParticipants(selectedStandards, selectedSecures)
            }
            // A null load is treated as no existing participants rather than as an error.
            selectedParticipants = loadedContacts ?: ArrayList()
            val mutableList = ArrayList<ContactListItem>(selectedParticipants)
            // The footer is added only when standard contacts are allowed. In SECURE_ONLY mode the
            // list holds just real contacts, and canSubmitStatic then needs more than one item.
            if (contactFilter != ContactFilterMode.SECURE_ONLY) {
                mutableList.add(ContactListItem.SL2Contact(-1L, false))
            }
            _participants.value = mutableList
            // Loaded after the participants are shown, so maxParticipants keeps its default until
            // this returns.
            maxParticipants = withContext(Dispatchers.IO) {
                loadMaxParticipants(currentMemberId)
            }
        }
    }

    /**
     * The prefilled text feeds shareTextLiveData through buildShareTextStatic. The secure flag is
     * fetched asynchronously, so a send made before it returns sees secureAvailable as false and
     * may fall back to SMS.
     */
    fun initForNewOneToOneWithPrefilledText(currentMemberId: Long, preFilledText: String) {
        this.currentMemberId = currentMemberId
        hasCurrentMember = true
        initialized = true
        contactsSelectionType = NewConversationActivity.Mode.ONE_TO_ONE
        filterAsPhoneNumberInput = true
        contactFilter = ContactFilterMode.STANDARD_ONLY
        preFilledTextLiveData.value = preFilledText

        // secureAvailable decides whether a one-to-one or dispatch send without a chosen channel
        // is refused with Failed.
        viewModelScope.launch {
            secureAvailable = conversationRepo.isSecureAvailable(currentMemberId)
        }
    }

    /**
     * Sharing mode only routes the tapped contact to selectContactForSharingAndReturnFromScreen;
     * no participants or limits are loaded.
     */
    fun initForSharing(currentMemberId: Long) {
        this.currentMemberId = currentMemberId
        hasCurrentMember = true
        initialized = true
        contactsSelectionType = NewConversationActivity.Mode.SELECT_CONTACT_FOR_SHARING
        filterAsPhoneNumberInput = false
        contactFilter = ContactFilterMode.ALL
    }

    /**
     * The caller decides phone-number parsing here. Only SHARED_MESSAGE restricts the filter to
     * standard contacts.
     */
    fun initForNewConversation(
        currentMemberId: Long,
        type: NewConversationActivity.Mode,
        selectedStandards: List<Long>,
        selectedSecures: List<Long>,
        subject: String?,
        useFilterAsPhoneNumberInput: Boolean
    ) {
        this.currentMemberId = currentMemberId
        hasCurrentMember = true
        initialized = true
        contactsSelectionType = type
        filterAsPhoneNumberInput = useFilterAsPhoneNumberInput
        contactFilter = when (type) {
            NewConversationActivity.Mode.SHARED_MESSAGE -> ContactFilterMode.STANDARD_ONLY
            else -> ContactFilterMode.ALL
        }

        // The secure flag and the limit are loaded for every mode passed in, including the
        // single-contact ones that return below.
        viewModelScope.launch {
            secureAvailable = conversationRepo.isSecureAvailable(currentMemberId)
            maxParticipants = withContext(Dispatchers.IO) {
                loadMaxParticipants(currentMemberId)
            }
        }

        // Only the four multi-recipient modes preload participants and a subject; ONE_TO_ONE,
        // SHARED_MESSAGE and the others stop here with an empty list.
        if (type != NewConversationActivity.Mode.GROUP &&
            type != NewConversationActivity.Mode.DISPATCH &&
            type != NewConversationActivity.Mode.SCHEDULED_MSG_DISPATCH &&
            type != NewConversationActivity.Mode.SCHEDULED_MSG_GROUP
        ) {
            return
        }
        viewModelScope.launch {
            val loadedContacts = withContext(Dispatchers.IO) {
                loadNewConversationContacts(selectedStandards, selectedSecures)
            } ?: ArrayList()
            // Unlike initForAddConversationParticipants, the footer is always appended here,
            // whatever the filter.
            loadedContacts.add(ContactListItem.SL2Contact(-1L, false))
            _participants.value = loadedContacts
            this@ContactsMainActionsSharedViewModel.subject.value = subject ?: ""
            // The subject is pushed both into the LiveData and as an event, so a screen can fill
            // its text field once; a null subject becomes "".
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.InitSubjectScheduledMessage(subject ?: ""))
        }
    }

    /**
     * Leaves initialized false and the mode, filter and phone parsing as they were, so the contact
     * list keeps the previous selection settings.
     */
    fun initForContactsList(currentMemberId: Long) {
        this.currentMemberId = currentMemberId
        hasCurrentMember = true
        initialized = false

        viewModelScope.launch {
            secureAvailable = conversationRepo.isSecureAvailable(currentMemberId)
        }
    }

    /**
     * New groups take secure contacts only; onNewGroupContactsResolved later ignores any standard
     * ids.
     */
    fun initForNewContactsGroup(currentMemberId: Long) {
        this.currentMemberId = currentMemberId
        hasCurrentMember = true
        initialized = true
        contactsSelectionType = NewConversationActivity.Mode.NEW_CONTACTS_GROUP
        filterAsPhoneNumberInput = false
        contactFilter = ContactFilterMode.SECURE_ONLY
    }

    /**
     * Call transfer is limited to secure members; the tapped contact goes through
     * selectSecureMemberForTransfer.
     */
    fun initForCallTransfer(currentMemberId: Long) {
        this.currentMemberId = currentMemberId
        hasCurrentMember = true
        initialized = true
        contactsSelectionType = NewConversationActivity.Mode.SELECT_SECURE_MEMBER_FOR_CALL_TRANSFER
        filterAsPhoneNumberInput = false
        contactFilter = ContactFilterMode.SECURE_ONLY
    }

    /**
     * The existing secure members become both contactsByType[true] and, once loaded,
     * selectedParticipants, the baseline for the membership diff in
     * onUpdatedGroupContactsResolved.
     */
    fun initForUpdateContactsGroup(currentMemberId: Long, groupId: Long, selectedSecures: List<Long>) {
        this.currentMemberId = currentMemberId
        hasCurrentMember = true
        initialized = true
        contactsSelectionType = NewConversationActivity.Mode.UPDATE_CONTACTS_GROUP
        filterAsPhoneNumberInput = false
        contactFilter = ContactFilterMode.SECURE_ONLY
        // In this mode conversationId carries the contact group id that addOrRemoveParticipants
        // puts into its requests.
        conversationId = groupId

        viewModelScope.launch {
            contactsByType[true] = selectedSecures
            // The standard slot is cleared so data from an earlier mode does not remain in the
            // map.
            contactsByType[false] = emptyList()
            val loadedContacts = withContext(Dispatchers.IO) {
                loadGroupContacts(selectedSecures)
            }
            selectedParticipants = loadedContacts ?: ArrayList()
            // No footer is appended in this mode, so the list holds only real members.
            _participants.value = ArrayList<ContactListItem>(selectedParticipants)
        }
    }

    /**
     * filterAsPhoneNumberInput is not reset here and keeps whatever an earlier init set.
     */
    fun initForNewCall(currentMemberId: Long) {
        this.currentMemberId = currentMemberId
        hasCurrentMember = true
        initialized = true
        contactsSelectionType = NewConversationActivity.Mode.NEW_CALL
        // Every contact tap in this mode places a call directly through callToContact.
        contactFilter = ContactFilterMode.ALL
    }

    // Actions callbacks
    fun onContactSelected(contact: ContactListItem) {
        // Routes a tap by the mode chosen at init. ONE_TO_ONE stores the contact and sends at
        // once, conference mode stores it and starts the conference, and the list-building modes
        // only add it to _participants.
        when (contactsSelectionType) {
            NewConversationActivity.Mode.SHARED_MESSAGE -> selectSharedMessageContact(contact)
            NewConversationActivity.Mode.ONE_TO_ONE -> {
                // selectedContact must be set before onConversationOneToOne, which reads it to
                // choose the contact path over the phone-number path.
                selectedContact.value = contact
                onConversationOneToOne(null)
            }
            NewConversationActivity.Mode.NEW_CALL -> callToContact(contact)
            NewConversationActivity.Mode.GROUP, NewConversationActivity.Mode.DISPATCH,
            NewConversationActivity.Mode.SCHEDULED_MSG_GROUP, NewConversationActivity.Mode.SCHEDULED_MSG_DISPATCH,
            NewConversationActivity.Mode.NEW_CONTACTS_GROUP, NewConversationActivity.Mode.UPDATE_CONTACTS_GROUP,
            NewConversationActivity.Mode.ADD_CONVERSATION_PARTICIPANTS -> addParticipant(contact)
            NewConversationActivity.Mode.SCHEDULED_MSG_1_1 -> selectScheduledContact(contact)
            NewConversationActivity.Mode.SELECT_NEW_MESSAGE_PARTICIPANT -> selectContactForNewMessage(contact)
            NewConversationActivity.Mode.SELECT_SECURE_MEMBER_FOR_CALL_TRANSFER -> selectSecureMemberForTransfer(contact)
            NewConversationActivity.Mode.ADD_VOICE_CONFERENCE_PARTICIPANT -> {
                selectedContact.value = contact
                startVoiceConference()
            }
            NewConversationActivity.Mode.SELECT_CONTACT_FOR_SHARING -> selectContactForSharingAndReturnFromScreen(contact)
        }
    }

    fun onContactUnselected(contact: ContactListItem) {
        // Only list-building modes react to an unselect; single-pick modes ignore it because
        // nothing was collected.
        when (contactsSelectionType) {
            NewConversationActivity.Mode.SHARED_MESSAGE,
            NewConversationActivity.Mode.ONE_TO_ONE,
            NewConversationActivity.Mode.NEW_CALL,
            NewConversationActivity.Mode.SCHEDULED_MSG_1_1,
            NewConversationActivity.Mode.SELECT_NEW_MESSAGE_PARTICIPANT,
            NewConversationActivity.Mode.SELECT_SECURE_MEMBER_FOR_CALL_TRANSFER,
            NewConversationActivity.Mode.ADD_VOICE_CONFERENCE_PARTICIPANT,
            NewConversationActivity.Mode.SELECT_CONTACT_FOR_SHARING -> {}
            NewConversationActivity.Mode.GROUP,
            NewConversationActivity.Mode.DISPATCH,
            NewConversationActivity.Mode.SCHEDULED_MSG_GROUP,
            NewConversationActivity.Mode.SCHEDULED_MSG_DISPATCH,
            NewConversationActivity.Mode.NEW_CONTACTS_GROUP,
            NewConversationActivity.Mode.UPDATE_CONTACTS_GROUP -> removeParticipant(contact)
            // Adding to an existing conversation uses the stricter removal that protects members
            // who were present at init.
            NewConversationActivity.Mode.ADD_CONVERSATION_PARTICIPANTS -> removeAddedParticipant(contact)
        }
    }

    /**
     * A channel choice only drives ONE_TO_ONE and DISPATCH sends; in other modes it is ignored.
     */
    fun onChannelSelected(channel: ConversationChannel) {
        when (contactsSelectionType) {
            NewConversationActivity.Mode.ONE_TO_ONE -> onConversationOneToOne(channel)
            NewConversationActivity.Mode.DISPATCH -> onConversationGroup(channel)
            else -> {}
        }
    }

    /**
     * Confirm is a no-op in modes where the tap itself already acted; other modes submit what has
     * been collected.
     */
    fun onConfirm() {
        when (contactsSelectionType) {
            NewConversationActivity.Mode.SHARED_MESSAGE,
            NewConversationActivity.Mode.NEW_CALL,
            NewConversationActivity.Mode.SCHEDULED_MSG_1_1,
            NewConversationActivity.Mode.SELECT_NEW_MESSAGE_PARTICIPANT,
            NewConversationActivity.Mode.SELECT_SECURE_MEMBER_FOR_CALL_TRANSFER,
            NewConversationActivity.Mode.SELECT_CONTACT_FOR_SHARING -> {}
            NewConversationActivity.Mode.ONE_TO_ONE -> onConversationOneToOne(null)
            NewConversationActivity.Mode.GROUP,
            NewConversationActivity.Mode.DISPATCH -> onConversationGroup(null)
            NewConversationActivity.Mode.SCHEDULED_MSG_GROUP,
            NewConversationActivity.Mode.SCHEDULED_MSG_DISPATCH -> createScheduledGroupConversation()
            NewConversationActivity.Mode.NEW_CONTACTS_GROUP -> submitNewContactsGroup()
            NewConversationActivity.Mode.UPDATE_CONTACTS_GROUP -> submitUpdateContactsGroup()
            NewConversationActivity.Mode.ADD_CONVERSATION_PARTICIPANTS -> submitAddConversationParticipants()
            NewConversationActivity.Mode.ADD_VOICE_CONFERENCE_PARTICIPANT -> startVoiceConference()
        }
    }

    /**
     * The subject is trimmed before storing, so buildConversationSubject receives the trimmed
     * text.
     */
    fun onSubjectChanged(subject: String) {
        this.subject.value = subject.trim()
        val current = this.subject.value
        // An empty subject is never flagged, because a blank subject later falls back to generated
        // names. For example "  " trims to "", current.length is 0, and the flag is false whatever
        // isValidSubject returns.
        _subjectInvalid.value = (current == null || current.length != 0) && !isValidSubject(this.subject.value)
    }

    /**
     * Does nothing unless the mode enabled phone parsing; otherwise the query is only a search
     * filter.
     */
    fun tryInputAsPhoneNumber(query: String) {
        if (filterAsPhoneNumberInput) {
            viewModelScope.launch {
                // Only the number from the parsed pair is kept. A failed parse sets phoneNumber to
                // null, which also wipes a number parsed from earlier text.
                val number = conversationRepo.parsePhoneNumberWithType(query, currentMemberId)?.first
                phoneNumber.value = number
                // A parsed number clears the picked contact, because onConversationOneToOne and
                // startVoiceConference both prefer selectedContact when it is set.
                if (number != null) {
                    selectedContact.value = null
                }
            }
        }
    }

    /**
     * Sends to the picked contact if there is one, otherwise to the parsed number; with neither it
     * returns without any event.
     */
    @Deprecated("1-1 conversations are creating on New Message activity now")
    fun onConversationOneToOne(channel: ConversationChannel?) {
        // The contact path wins over the phone path, so tryInputAsPhoneNumber must clear
        // selectedContact for a typed number to be used.
        if (selectedContact.value != null) {
            sendOneToOneMessageToSelectedContact(channel)
            return
        }
        if (phoneNumber.value != null) {
            sendOneToOneMessageToPhoneNumber(channel)
        }
    }

    @Deprecated("1-1 conversations are creating on New Message activity now")
    fun sendOneToOneMessageToPhoneNumber(channel: ConversationChannel?) {
        val number = phoneNumber.value ?: return
        // When secure messaging is available the user must pick a channel first; Failed is emitted
        // and nothing is sent. Without secure messaging a missing channel means SMS.
        if (secureAvailable && channel == null) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Failed)
            return
        }
        // Stopped is emitted through the callback passed to the use case, and
        // onConversationCreated reports the result.
        val resolvedChannel = channel ?: ConversationChannel.SMS
        conversationRepo.messagePhoneNumber(
            viewModelScope, currentMemberId, resolvedChannel, number, null, true,
            { _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped) },
            ::onConversationCreated
        )
    }

    @Deprecated("1-1 conversations are creating on New Message activity now")
    fun sendOneToOneMessageToSelectedContact(channel: ConversationChannel?) {
        val contact = selectedContact.value ?: return
        // Standard-type contacts (non-secure SL2, phone, exchange) need an explicit channel when
        // secure messaging exists; a secure SL2 contact passes this check with a null channel.
        if (secureAvailable && channel == null &&
            (contact is ContactListItem.SL2Contact && !contact.isSecure ||
                contact is ContactListItem.PhoneContact ||
                contact is ContactListItem.ExchangeContact)
        ) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Failed)
            return
        }
        val resolvedChannel = channel ?: ConversationChannel.SMS
        // An SL2 contact goes to messageSL2Member only if it is secure, comes from the directory
        // and carries a member; every other SL2 contact is looked up in the contact DAO first.
        if (contact is ContactListItem.SL2Contact) {
            val member = contact.member
            // This branch ignores resolvedChannel, so a secure directory member is always messaged
            // through the member path.
            if (member != null && (contact.isSecure && contact.isFromDirectory)) {
                conversationRepo.messageSL2Member(
                    viewModelScope, currentMemberId, member,
                    { _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped) },
                    ::onConversationCreated
                )
                return
            }
            // The DAO read runs on IO; the use-case call then takes place back on the main
            // dispatcher with the loaded contact.
            viewModelScope.launch {
                val found = withContext(Dispatchers.IO) {
                    findContact(contact)
                }
                // Only a contact found in the DAO is messaged; no event is emitted when the lookup
                // returns null.
                if (found != null) {
                    conversationRepo.messageStandardContact(
                        viewModelScope, currentMemberId, resolvedChannel, found, null, true,
                        { _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped) },
                        ::onConversationCreated
                    )
                }
            }
            return
        }
        // Phone and exchange contacts are passed straight through with the resolved channel and
        // need no DAO lookup.
        if (contact is ContactListItem.PhoneContact) {
            conversationRepo.messageDeviceContact(
                viewModelScope, currentMemberId, resolvedChannel, contact.contact, null, true,
                { _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped) },
                ::onConversationCreated
            )
            return
        }
        if (contact is ContactListItem.ExchangeContact) {
            conversationRepo.messageExchangeContact(
                viewModelScope, currentMemberId, resolvedChannel, contact.contact, null, true,
                { _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped) },
                ::onConversationCreated
            )
        }
    }

    /**
     * Starts a group or dispatch conversation from the collected list after checking size, limit,
     * channel and subject.
     */
    @Deprecated("Group/Dispatch conversations are creating on New Message activity now")
    fun onConversationGroup(channel: ConversationChannel?) {
        val parts = _participants.value ?: return
        // Drops the footer item, the only SL2Contact with id -1, so counts and the server request
        // see only real participants.
        val nonFooter = parts.filter { it !is ContactListItem.SL2Contact || it.id != -1L }
        // At least two real participants are required; with fewer this returns without emitting
        // anything.
        if (nonFooter.size <= 1) return

        val hasStandard = nonFooter.hasStandardContacts()
        // The limit applies only when a standard contact is present. With maxParticipants 100, 100
        // secure contacts pass, while 99 secure plus 1 phone contact raise the plural error.
        if (nonFooter.size >= maxParticipants && hasStandard) {
            val maxErr = appContext.resources.getQuantityString(R.plurals.standardParticipantsCountExceedsMaxValue, maxParticipants, maxParticipants)
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(maxErr))
            return
        }

        // A dispatch that includes standard contacts needs a chosen channel when secure messaging
        // exists, as in the one-to-one send path.
        if (secureAvailable && channel == null && contactsSelectionType == NewConversationActivity.Mode.DISPATCH && hasStandard) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Failed)
            return
        }

        val convType = if (contactsSelectionType == NewConversationActivity.Mode.DISPATCH) {
            ConversationType.Dispatch
        } else {
            ConversationType.Group
        }
        // Uses the typed subject if non-blank, else a name list for groups, else the default
        // title; the result is checked before any network call.
        val groupSubject = buildConversationSubject(subject.value, convType, nonFooter)
        if (!isValidSubject(groupSubject)) {
            _subjectInvalid.value = true
            return
        }
        // Stopped is emitted before startGroupConversation; onConversationCreated later emits the
        // conversation or error and then Refreshed.
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
        conversationRepo.startGroupConversation(
            viewModelScope, currentMemberId, groupSubject, channel, convType, nonFooter, null, false,
            ::onConversationCreated
        )
    }

    /**
     * Removes every item equal to the contact and republishes only if something was removed, so
     * observers are not triggered for a no-op.
     */
    fun removeParticipant(contact: ContactListItem) {
        // Unselecting the footer item emits Loading instead of changing the list.
        if (contact is ContactListItem.SL2Contact && contact.id == -1L) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Loading)
            return
        }
        val parts = _participants.value ?: return
        val mutableList = parts.toMutableList()
        // removeAll with equality removes duplicates too, so a contact added twice disappears in
        // one call.
        if (mutableList.removeAll { it == contact }) {
            _participants.value = mutableList
        }
    }

    /**
     * Same as removeParticipant, except that members who were present at init cannot be removed.
     */
    fun removeAddedParticipant(contact: ContactListItem) {
        if (contact is ContactListItem.SL2Contact && contact.id == -1L) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Loading)
            return
        }
        // Relies on equality between the tapped item and the loaded snapshot; a match emits
        // Cancelled and the list is left as it is.
        if (selectedParticipants.contains(contact)) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Cancelled)
            return
        }
        val parts = _participants.value ?: return
        val mutableList = parts.toMutableList()
        if (mutableList.removeAll { it == contact }) {
            _participants.value = mutableList
        }
    }

    /**
     * Ignores contacts already in the list, so repeated taps do not add duplicates; a null list is
     * also ignored.
     */
    fun addParticipant(contact: ContactListItem) {
        val currentParts = _participants.value
        // Resumed is emitted only when the list actually grew.
        if (currentParts != null && !currentParts.contains(contact)) {
            val mutableList = currentParts.toMutableList()
            val last = mutableList.lastOrNull()
            // Keep the footer item at the end of the list
            if (last is ContactListItem.SL2Contact && last.id == -1L) {
                mutableList.add(mutableList.size - 1, contact)
            } else {
                mutableList.add(contact)
            }
            _participants.value = mutableList
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Resumed)
        }
    }

    /**
     * Updates a contact group's secure membership by resolving ids and diffing them against the
     * members loaded at init.
     */
    fun submitUpdateContactsGroup() {
        // An offline state is reported as Cleared before any work, so no partial update starts.
        if (!callRepo.isConnected()) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Cleared)
            return
        }
        val parts = _participants.value ?: return
        val nonFooter = parts.filter { it !is ContactListItem.SL2Contact || it.id != -1L }
        if (nonFooter.size <= 1) return

        // An unchanged selection emits Paused and skips the server round trip.
        if (containsSameItems(nonFooter, selectedParticipants)) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Paused)
            return
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
        // Resolved ids come back through the callback and go to onUpdatedGroupContactsResolved,
        // which issues the add and remove requests.
        conversationRepo.splitParticipants(viewModelScope, currentMemberId, nonFooter, false) { success, secureContactIds, standardContactIds, errorMessage ->
            onUpdatedGroupContactsResolved(success, secureContactIds, standardContactIds, errorMessage)
        }
    }

    /**
     * Adds the new selection to an existing conversation after the connectivity, change and limit
     * checks.
     */
    fun submitAddConversationParticipants() {
        if (!callRepo.isConnected()) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Cleared)
            return
        }
        val parts = _participants.value ?: return
        val nonFooter = parts.filter { it !is ContactListItem.SL2Contact || it.id != -1L }
        if (nonFooter.size <= 1) return

        if (containsSameItems(nonFooter, selectedParticipants)) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Paused)
            return
        }
        // The limit applies only when standard contacts are involved, counting both the ids the
        // conversation already had and any standard item now in the list.
        if (nonFooter.size >= maxParticipants) {
            // contactsByType[false] holds the standard ids from init, so a conversation that
            // already had standard members hits the limit even when only secure contacts are
            // added.
            val hasNonWhatsApp = contactsByType[false]?.isNotEmpty() == true || nonFooter.hasStandardContacts()
            if (hasNonWhatsApp) {
                val maxErr = appContext.resources.getQuantityString(R.plurals.standardParticipantsCountExceedsMaxValue, maxParticipants, maxParticipants)
                _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(maxErr))
                return
            }
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
        conversationRepo.splitParticipants(viewModelScope, currentMemberId, nonFooter, false) { success, secureContactIds, standardContactIds, errorMessage ->
            onConversationParticipantsResolved(success, secureContactIds, standardContactIds, errorMessage)
        }
    }

    /**
     * Creates a new contact group. Its name is the typed subject, or else the first names of the
     * participants; a blank name ends with Dismissed.
     */
    fun submitNewContactsGroup() {
        if (!callRepo.isConnected()) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Cleared)
            return
        }
        val parts = _participants.value ?: return
        val nonFooter = parts.filter { it !is ContactListItem.SL2Contact || it.id != -1L }
        if (nonFooter.size <= 1) return

        val subjectInput = subject.value
        // Example: subject "" with participants "Anna Berg" and "Tom Lee" gives "Anna, Tom"
        // through buildParticipantNames.
        val groupName = (if (subjectInput == null || subjectInput.isBlank()) buildParticipantNames(nonFooter) else subjectInput).trim()
        // An empty name, from a blank subject and no usable first names, skips group creation and
        // falls through to Dismissed.
        if (groupName.isNotBlank()) {
            if (!isValidSubject(groupName)) {
                _subjectInvalid.value = true
                return
            }
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
            conversationRepo.splitParticipants(viewModelScope, currentMemberId, nonFooter, false) { success, secureContactIds, standardContactIds, errorMessage ->
                onNewGroupContactsResolved(groupName, success, secureContactIds, standardContactIds, errorMessage)
            }
            return
        }
        // Reached only when no name could be built.
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Dismissed)
    }

    /**
     * Scheduled messages do not create the conversation here; they resolve ids and hand them, with
     * subject and type, back through an event.
     */
    fun createScheduledGroupConversation() {
        val parts = _participants.value
        val nonFooter = parts?.filter { it !is ContactListItem.SL2Contact || it.id != -1L }
        // Unlike the other submit paths, too few recipients here produce a user-visible error
        // string instead of a silent return.
        if (nonFooter == null || nonFooter.size <= 1) {
            val error = appContext.getString(R.string.select2OrMoreRecipients)
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(error))
            return
        }

        // Same limit rule as onConversationGroup: the count only matters when a standard contact
        // is present.
        if (nonFooter.size >= maxParticipants && nonFooter.hasStandardContacts()) {
            val maxErr = appContext.resources.getQuantityString(R.plurals.standardParticipantsCountExceedsMaxValue, maxParticipants, maxParticipants)
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(maxErr))
            return
        }

        val convType = if (contactsSelectionType == NewConversationActivity.Mode.SCHEDULED_MSG_DISPATCH) {
            ConversationType.Dispatch
        } else {
            ConversationType.Group
        }
        val groupSubject = buildConversationSubject(subject.value, convType, nonFooter)
        // A blank subject ends with Dismissed before validation.
        if (groupSubject.isBlank()) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Dismissed)
            return
        }
        if (!isValidSubject(groupSubject)) {
            _subjectInvalid.value = true
            return
        }

        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
        // onScheduledGroupContactsResolved carries groupSubject and convType into the event, so
        // the screen receives the values that passed validation.
        conversationRepo.splitParticipants(viewModelScope, currentMemberId, nonFooter, false) { success, secureContactIds, standardContactIds, errorMessage ->
            onScheduledGroupContactsResolved(groupSubject, convType, success, secureContactIds, standardContactIds, errorMessage)
        }
    }

    /**
     * Sends the membership change for the group in conversationId. Adds run first, and any remove
     * request is chained from onParticipantsAdded so the two calls never overlap.
     */
    fun addOrRemoveParticipants(addedParticipants: List<Long>, removedParticipants: List<Long>) {
        var removeRequest: RemoveContactsFromGroupRequest? = null
        if (removedParticipants.isNotEmpty()) {
            removeRequest = RemoveContactsFromGroupRequest(currentMemberId)
            removeRequest.groupId = conversationId
            removeRequest.memberIds = ArrayList(removedParticipants)
        }
        var addRequest: AddContactsRequest2? = null
        if (addedParticipants.isNotEmpty()) {
            addRequest = AddContactsRequest2(currentMemberId)
            addRequest.groupId = conversationId
            addRequest.memberIds = ArrayList(addedParticipants)
        }

        // Both lists empty means the membership is unchanged; Paused is emitted as on success.
        if (addRequest == null && removeRequest == null) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Paused)
            return
        }
        // The remove request is captured here and handed to onParticipantsAdded, which sends it
        // only after the add succeeds; if the add fails the removals are not sent.
        if (addRequest != null) {
            val pendingRemoveRequest = removeRequest
            GroupManager.getInstance().addContactToGroupWithCallback(addRequest) { preExecRes, result ->
                onParticipantsAdded(pendingRemoveRequest, preExecRes, result)
            }
            return
        }
        // Remove-only changes go straight to the remove call.
        if (removeRequest != null) {
            GroupManager.getInstance().removeContactsFromGroupWithCallback(removeRequest) { preExecRes, result ->
                onParticipantsRemoved(preExecRes, result)
            }
            return
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Paused)
    }

    /**
     * Picks a conversation title: typed text first, then participant first names for group types,
     * then a localized default chosen by dispatch versus group.
     */
    fun buildConversationSubject(subjectFromInput: String?, convType: ConversationType, participants: List<ContactListItem>): String {
        val defaultName = appContext.getString(if (convType == ConversationType.Dispatch) R.string.dispatchConversation else R.string.groupConversation)
        // Only blank input is rejected here; non-blank input is returned as given, trimming having
        // been done in onSubjectChanged.
        val cleanSubject = subjectFromInput?.takeIf { it.isNotBlank() }
        if (cleanSubject != null) {
            return cleanSubject.toString()
        }
        // Dispatch conversations never get generated names; they fall straight to the dispatch
        // default.
        if (convType == ConversationType.Group || convType == ConversationType.ConferenceGroup) {
            val names = buildParticipantNames(participants)
            if (names.isNotBlank()) {
                return names
            }
        }
        return defaultName
    }

    /**
     * Joins the first usable name of each participant with ", " while the result stays within 64
     * characters; a name that does not fit is skipped and later shorter names may still fit.
     */
    fun buildParticipantNames(participants: List<ContactListItem>): String {
        val nameBuilder = StringBuilder()
        for (item in participants) {
            val fullName = conversationRepo.participantDisplayName(item, contactRepo)
            // Splits the display name on whitespace and keeps the parts toNamePart accepts, then
            // takes the first part below.
            val parts = fullName.split("\\s".toRegex()).mapNotNull { toNamePart(it) }
            // Skips parts equal to the localized "unknown" string, so unnamed contacts add nothing
            // to the title.
            val first = parts.firstOrNull { !it.isBlank() && !it.equals(appContext.getString(R.string.unknown), ignoreCase = true) }
            if (first != null && first.isNotBlank()) {
                // The 2 reserves room for ", " even before the first name. For example, with 58
                // characters already built, "Anna" gives 58 + 4 + 2 = 64 and fits, while "Maria"
                // gives 65 and is skipped.
                if (nameBuilder.length + first.length + 2 > 64) continue
                if (nameBuilder.isNotEmpty()) {
                    nameBuilder.append(", ")
                }
                nameBuilder.append(first)
            }
        }
        return nameBuilder.toString()
    }

    /**
     * Same standard-contact test used by the send paths: any non-secure SL2, phone or exchange
     * contact counts.
     */
    fun List<ContactListItem>.hasStandardContacts(): Boolean {
        return any {
            it is ContactListItem.SL2Contact && !it.isSecure ||
                it is ContactListItem.PhoneContact ||
                it is ContactListItem.ExchangeContact
        }
    }

    /**
     * Picks the single recipient of a one-to-one scheduled message and emits its contact id,
     * secure flag and name.
     */
    fun selectScheduledContact(contact: ContactListItem) {
        // SL2 contacts already carry an id, so the event is emitted at once with no lookup.
        if (contact is ContactListItem.SL2Contact) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.OnContactSelectedForOneToOneScheduledMessage(contact.id, contact.isSecure, contact.name ?: ""))
            return
        }
        // Phone contacts need an SL2 contact id first. Stopped brackets the lookup, and its
        // callback emits Refreshed before the result or the error.
        if (contact is ContactListItem.PhoneContact) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
            // A found id is reported as a standard contact (secure flag false) with the device
            // display name.
            conversationRepo.lookupDeviceContact(viewModelScope, currentMemberId, contact.contact) { contactId, errorMessage ->
                _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
                if (contactId != null) {
                    _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.OnContactSelectedForOneToOneScheduledMessage(contactId, false, contact.contact.displayName))
                } else {
                    _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
                }
            }
            return
        }
        if (contact is ContactListItem.ExchangeContact) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
            conversationRepo.lookupExchangeContact(viewModelScope, currentMemberId, contact.contact) { contactId, errorMessage ->
                _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
                if (contactId != null) {
                    _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.OnContactSelectedForOneToOneScheduledMessage(contactId, false, contact.contact.displayName ?: ""))
                } else {
                    _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
                }
            }
        }
    }

    /**
     * Picks a standard recipient for a shared message; phone and exchange contacts are resolved to
     * a standard contact id first.
     */
    fun selectSharedMessageContact(contact: ContactListItem) {
        // Only non-secure SL2 contacts emit directly. A secure SL2 contact matches no branch and
        // emits nothing, which this mode's STANDARD_ONLY filter set in initForNewConversation
        // relies on.
        if (contact is ContactListItem.SL2Contact && !contact.isSecure) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.OnStandardContactSelectedForDispatch(contact.id, contact.name ?: ""))
            return
        }
        if (contact is ContactListItem.PhoneContact) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
            conversationRepo.lookupDeviceContact(viewModelScope, currentMemberId, contact.contact) { contactId, errorMessage ->
                _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
                if (contactId != null) {
                    _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.OnStandardContactSelectedForDispatch(contactId, contact.contact.displayName))
                } else {
                    _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
                }
            }
            return
        }
        if (contact is ContactListItem.ExchangeContact) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
            conversationRepo.lookupExchangeContact(viewModelScope, currentMemberId, contact.contact) { contactId, errorMessage ->
                _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
                if (contactId != null) {
                    _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.OnStandardContactSelectedForDispatch(contactId, contact.contact.displayName ?: ""))
                } else {
                    _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
                }
            }
        }
    }

    /**
     * Resolves the single tapped contact to an id, then onNewMessageParticipantResolved emits the
     * first secure id or else the first standard id.
     */
    fun selectContactForNewMessage(contact: ContactListItem) {
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
        // The final argument is false here and in the other non-conference calls;
        // startVoiceConference is the only caller that passes true.
        conversationRepo.splitParticipants(viewModelScope, currentMemberId, listOf(contact), false) { success, secureContactIds, standardContactIds, errorMessage ->
            onNewMessageParticipantResolved(success, secureContactIds, standardContactIds, errorMessage)
        }
    }

    /**
     * Reuses the conference resolver, so a transfer target is reported as
     * OnContactSelectedForVoiceConference.
     */
    fun selectSecureMemberForTransfer(contact: ContactListItem) {
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
        conversationRepo.splitParticipants(viewModelScope, currentMemberId, listOf(contact), false) { success, secureContactIds, standardContactIds, errorMessage ->
            onVoiceContactResolved(success, secureContactIds, standardContactIds, errorMessage)
        }
    }

    /**
     * Places a call to the tapped contact by type; each branch ends in emitCallResult, which emits
     * Refreshed and then the VoiceResult.
     */
    fun callToContact(contact: ContactListItem) {
        if (!callRepo.isConnected()) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Cleared)
            return
        }
        if (contact is ContactListItem.SL2Contact) {
            val member = contact.member
            // Secure directory members with a member object are called through callSL2Member;
            // other SL2 contacts need a DAO lookup.
            if ((contact.isSecure && contact.isFromDirectory) && member != null) {
                conversationRepo.callSL2Member(
                    viewModelScope, currentMemberId, null, member,
                    { _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped) },
                    { result -> emitCallResult(result) }
                )
                return
            }
            // Unlike the other branches, this path emits no Stopped before the lookup.
            viewModelScope.launch {
                val found = withContext(Dispatchers.IO) {
                    findContact(contact)
                }
                if (found != null) {
                    conversationRepo.callContact(viewModelScope, currentMemberId, null, found, ::emitCallResult)
                } else {
                    // A contact missing from the DAO is reported as VOICE_EXTENSION_INVALID.
                    emitCallResult(VoiceResult.VOICE_EXTENSION_INVALID)
                }
            }
            return
        }
        if (contact is ContactListItem.PhoneContact) {
            conversationRepo.callDeviceContact(
                viewModelScope, currentMemberId, contact.contact,
                { _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped) },
                { result -> emitCallResult(result) }
            )
            return
        }
        if (contact is ContactListItem.ExchangeContact) {
            conversationRepo.callExchangeContact(
                viewModelScope, currentMemberId, contact.contact,
                { _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped) },
                { result -> emitCallResult(result) }
            )
        }
    }

    /**
     * Turns the tapped contact into a vCard and returns it through OnContactSelectedForShare; the
     * vCard may be null, so the screen must handle a null share.
     */
    fun selectContactForSharingAndReturnFromScreen(contact: ContactListItem) {
        viewModelScope.launch {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)
            // Exchange vCards are built on IO. A device contact's data is first read on the main
            // dispatcher and only the conversion runs on IO. SL2 contacts are converted without
            // switching threads.
            val vcf: VcfContact? = when (contact) {
                is ContactListItem.ExchangeContact -> withContext(Dispatchers.IO) {
                    buildVcf(contact)
                }
                is ContactListItem.PhoneContact -> {
                    // Expands the list item into the full DeviceContact that deviceContactToVCard
                    // needs.
                    val deviceContact = conversationRepo.getDeviceContactData(appContext, contact.contact)
                    withContext(Dispatchers.IO) {
                        buildVcf(deviceContact)
                    }
                }
                is ContactListItem.SL2Contact -> {
                    val member = contact.member
                    // Secure directory members with a member object use the member profile; every
                    // other SL2 contact is converted by id and secure flag.
                    if (contact.isSecure && member != null && (contact.isSecure && contact.isFromDirectory)) {
                        conversationRepo.memberProfileToVCard(member, true)
                    } else {
                        conversationRepo.sl2ProfileToVCard(contact.id, contact.isSecure, true)
                    }
                }
                else -> null
            }
            // Refreshed comes first and the share event last.
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.OnContactSelectedForShare(vcf))
        }
    }

    /**
     * Starts a conference with the picked contact or, failing that, with the parsed phone number.
     * With neither it emits Stopped and then Refreshed and nothing else.
     */
    fun startVoiceConference() {
        val selected = selectedContact.value
        val phone = phoneNumber.value
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Stopped)

        // A picked contact wins over a typed number and is resolved through
        // onVoiceContactResolved.
        if (selected != null) {
            conversationRepo.splitParticipants(viewModelScope, currentMemberId, listOf(selected), true) { success, secureContactIds, standardContactIds, errorMessage ->
                onVoiceContactResolved(success, secureContactIds, standardContactIds, errorMessage)
            }
            return
        }

        if (phone != null) {
            // Checks locally for a contact with this number first, so a known number skips the
            // server search.
            val existingId = ContactDao.getInstance().getContactIdByMbn(currentMemberId, phone, true)
            val finalId = existingId ?: -1L

            // Only positive ids count as found; a null result becomes -1 and goes on to the server
            // search.
            if (finalId > 0L) {
                _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
                _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.OnContactSelectedForVoiceConference(finalId, true))
                return
            }
            // Builds an exact active-member search for the typed number; searchMode and searchType
            // are passed through as given.
            val req = ContactRequest(currentMemberId)
            req.exactMatch = true
            req.phoneNumber = phone
            req.searchMode = 5
            req.status = ContactStatus.Active
            req.searchType = 1
            // The search result is not read directly; onConferenceContactAdded looks the number up
            // in the DAO again afterwards.
            MemberTaskService.getInstance().queueListMembersAsync(req) { preExecRes, result ->
                onConferenceContactAdded(phone, preExecRes, result)
            }
            return
        }
        // Reached only when there is neither a picked contact nor a parsed number.
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
    }

    /**
     * A null result is reported as VOICE_EXTENSION_UNKNOWN, so observers always receive a non-null
     * VoiceResult.
     */
    private fun emitCallResult(callResult: VoiceResult?) {
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.CallResult(callResult ?: VoiceResult.VOICE_EXTENSION_UNKNOWN))
    }

    /** Reports the outcome of starting a conversation; the same as the callback handed to the use case. */
    fun onConversationCreatedResult(conversationId: Long?, errorMessage: String?, requiresWhatsappTemplate: Boolean?) =
        onConversationCreated(conversationId, errorMessage, requiresWhatsappTemplate)

    /**
     * Emits the open-conversation or error event first and Refreshed last, the reverse of the
     * order most other handlers use.
     */
    private fun onConversationCreated(conversationId: Long?, errorMessage: String?, requiresWhatsappTemplate: Boolean?) {
        if (conversationId != null) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.OpenConversationScreen(conversationId))
        } else {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
    }

    /**
     * On success prefers the first secure id over the first standard id. For example, secure []
     * and standard [42] emit (42, false), while secure [7] and standard [42] emit (7, true).
     */
    private fun onVoiceContactResolved(success: Boolean, secureContactIds: List<Long>, standardContactIds: List<Long>, errorMessage: String?) {
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
        if (success && (secureContactIds.isNotEmpty() || standardContactIds.isNotEmpty())) {
            val firstSecure = secureContactIds.firstOrNull()
            val firstStandard = standardContactIds.firstOrNull()
            // The else branch cannot run while one of the lists is non-empty; it only makes the
            // when expression complete.
            _actionsLiveData.value = when {
                firstSecure != null -> ConsumableEvent(ScheduledMessageEvent.OnContactSelectedForVoiceConference(firstSecure, true))
                firstStandard != null -> ConsumableEvent(ScheduledMessageEvent.OnContactSelectedForVoiceConference(firstStandard, false))
                else -> ConsumableEvent(ScheduledMessageEvent.ErrorApi(null))
            }
        } else {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
        }
    }

    /**
     * Same secure-first choice as onVoiceContactResolved, but the result is emitted as
     * OnContactSelectedForNewMessage.
     */
    private fun onNewMessageParticipantResolved(success: Boolean, secureContactIds: List<Long>, standardContactIds: List<Long>, errorMessage: String?) {
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
        if (success && (secureContactIds.isNotEmpty() || standardContactIds.isNotEmpty())) {
            val firstSecure = secureContactIds.firstOrNull()
            val firstStandard = standardContactIds.firstOrNull()
            _actionsLiveData.value = when {
                firstSecure != null -> ConsumableEvent(ScheduledMessageEvent.OnContactSelectedForNewMessage(firstSecure, true))
                firstStandard != null -> ConsumableEvent(ScheduledMessageEvent.OnContactSelectedForNewMessage(firstStandard, false))
                else -> ConsumableEvent(ScheduledMessageEvent.ErrorApi(null))
            }
        } else {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
        }
    }

    /**
     * Forwards both id lists with the validated subject and type. Standard ids come first in the
     * event, the reverse of the callback's order.
     */
    private fun onScheduledGroupContactsResolved(
        groupSubject: String,
        convType: ConversationType,
        success: Boolean,
        secureContactIds: List<Long>,
        standardContactIds: List<Long>,
        errorMessage: String?
    ) {
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
        if (success && (secureContactIds.isNotEmpty() || standardContactIds.isNotEmpty())) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.OnContactsSelectedForGroupDispatchScheduledMessage(standardContactIds, secureContactIds, groupSubject, convType))
        } else {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
        }
    }

    /**
     * Runs after the member search; it reads the contact id on IO, then emits on the main
     * dispatcher.
     */
    private fun onConferenceContactAdded(phone: String, preExecRes: PreExecResult, result: AddContactResult?) {
        viewModelScope.launch {
            val contactId = withContext(Dispatchers.IO) {
                // Re-reads by number because the search result itself is not used for the id.
                ContactDao.getInstance().getContactIdByMbn(currentMemberId, phone, true)
            }
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
            // Success needs both a successful result and a local id. If the search succeeded but
            // no local contact exists, ErrorApi carries the result's error message.
            if (result != null && result.isSuccess() && contactId != null) {
                _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.OnContactSelectedForVoiceConference(contactId, true))
            } else {
                _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(result?.getErrorMessage()))
            }
        }
    }

    /**
     * Adds the resolved ids to conversationId on IO; Refreshed is emitted only after that call
     * returns, followed by Paused or a generic error.
     */
    private fun onConversationParticipantsResolved(success: Boolean, secureContactIds: List<Long>, standardContactIds: List<Long>, errorMessage: String?) {
        if (success && (secureContactIds.isNotEmpty() || standardContactIds.isNotEmpty())) {
            viewModelScope.launch {
                val added = withContext(Dispatchers.IO) {
                    // addConversationParticipants returns a Boolean, and false becomes
                    // ErrorApi(null) without a message.
                    conversationRepo.addConversationParticipants(currentMemberId, conversationId, secureContactIds, standardContactIds)
                }
                _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
                if (added) {
                    _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Paused)
                } else {
                    _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(null))
                }
            }
        } else {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
        }
    }

    /**
     * Only secure ids take part, since contact groups in this mode are secure-only; any standard
     * ids from the split are ignored.
     */
    private fun onUpdatedGroupContactsResolved(success: Boolean, secureContactIds: List<Long>, standardContactIds: List<Long>, errorMessage: String?) {
        if (success && secureContactIds.isNotEmpty()) {
            // Rebuilds the baseline ids from the init snapshot, skipping the footer and non-secure
            // entries.
            val existingIds = selectedParticipants.mapNotNull {
                if (it is ContactListItem.SL2Contact && it.isSecure && it.id != -1L) it.id else null
            }
            // diffLists is given old and new ids; its added and removed lists feed the chained
            // group requests.
            val diff = diffLists(existingIds, secureContactIds)
            addOrRemoveParticipants(diff.added, diff.removed)
        } else {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
        }
    }

    /**
     * Creates the group with the secure ids, then onGroupCreated adds the same ids as members in a
     * second request.
     */
    private fun onNewGroupContactsResolved(
        groupName: String,
        success: Boolean,
        secureContactIds: List<Long>,
        standardContactIds: List<Long>,
        errorMessage: String?
    ) {
        // A split with no secure ids fails here even if it succeeded, because a contact group
        // cannot hold standard contacts.
        if (success && secureContactIds.isNotEmpty()) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Started)
            val request = AddGroupRequest(currentMemberId)
            request.title = groupName
            request.description = ""
            request.memberIds = ArrayList(secureContactIds)
            // The request is captured in the callback so onGroupCreated can reuse its member ids.
            GroupManager.getInstance().addGroupWithCallback(request) { preExecRes, result ->
                onGroupCreated(request, preExecRes, result)
            }
        } else {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
        }
    }

    /**
     * Creation and membership are two calls; the new group id from this result is needed before
     * members can be added.
     */
    private fun onGroupCreated(groupRequest: AddGroupRequest, preExecResCreateGroup: PreExecResult, result: CreateGroupResult?) {
        if (result != null && result.isSuccess()) {
            val request = AddContactsRequest2(currentMemberId)
            // Copies the member ids from the creation request, so the group receives exactly the
            // ids that were resolved.
            request.memberIds = groupRequest.getMemberIds()
            request.groupId = result.getGroupId()
            GroupManager.getInstance().addContactToGroupWithCallback(request) { preExecRes, addResult ->
                onParticipantsAddedToNewGroup(preExecRes, addResult)
            }
            return
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
        // A missing connection is reported as Cleared, like the connectivity checks in the submit
        // methods, instead of as an API error.
        if (preExecResCreateGroup == PreExecResult.NO_INTERNET_CONNECTION) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Cleared)
            return
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(result?.getErrorMessage()))
    }

    /**
     * On success reports the new group through ContactsGroupCreated with the record id, without a
     * Refreshed first.
     */
    private fun onParticipantsAddedToNewGroup(preExecResAddParticipants: PreExecResult, result: AddParticipantsResult?) {
        if (result != null && result.isSuccess()) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ContactsGroupCreated(result.getRecordId()))
            return
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
        if (preExecResAddParticipants == PreExecResult.NO_INTERNET_CONNECTION) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Cleared)
            return
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(result?.getErrorMessage()))
    }

    /**
     * Part of the add-then-remove chain started in addOrRemoveParticipants. On success it sends
     * the pending removals or finishes with Paused; on failure it stops the chain.
     */
    private fun onParticipantsAdded(removeRequest: RemoveContactsFromGroupRequest?, preExecResAddContact: PreExecResult, result: AddParticipantsResult?) {
        if (result != null && result.isSuccess()) {
            // Removals start only after the add succeeded, so a failed add leaves the membership
            // untouched by removals.
            if (removeRequest != null) {
                GroupManager.getInstance().removeContactsFromGroupWithCallback(removeRequest) { preExecRes, removeResult ->
                    onParticipantsRemoved(preExecRes, removeResult)
                }
                return
            }
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Paused)
            return
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
        if (preExecResAddContact == PreExecResult.NO_INTERNET_CONNECTION) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Cleared)
            return
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(result?.getErrorMessage()))
    }

    /**
     * Final step of the membership chain: Paused on success, Cleared when offline, otherwise
     * ErrorApi with the server message.
     */
    private fun onParticipantsRemoved(preExecRes: PreExecResult, result: RemoveParticipantsResult?) {
        if (result != null && result.isSuccess()) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Paused)
            return
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
        if (preExecRes == PreExecResult.NO_INTERNET_CONNECTION) {
            _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.Cleared)
            return
        }
        _actionsLiveData.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(result?.getErrorMessage()))
    }

    /**
     * Loads standard and secure ids into list items through the use case; meant to be called
     * inside withContext(Dispatchers.IO) as the init methods do.
     */
    private fun loadParticipants(standardIds: List<Long>, secureIds: List<Long>): List<ContactListItem>? {
        return conversationRepo.loadContactItems(appContext, standardIds, secureIds)
    }

    /**
     * Reads the per-member participant limit that the limit checks compare against.
     */
    private fun loadMaxParticipants(memberId: Long): Int {
        return conversationRepo.secureSl2Configuration.getMaxParticipants(memberId)
    }

    /**
     * Returns a mutable copy so initForNewConversation can append the footer item.
     */
    private fun loadNewConversationContacts(standardIds: List<Long>, secureIds: List<Long>): MutableList<ContactListItem>? {
        return conversationRepo.loadContactItems(appContext, standardIds, secureIds)?.toMutableList()
    }

    private fun loadGroupContacts(secureIds: List<Long>): List<ContactListItem>? {
        return conversationRepo.loadContactItems(appContext, emptyList(), secureIds)
    }

    /**
     * Picks the secure or standard table by the item's flag; the id alone does not tell which
     * table it belongs to.
     */
    private fun findContact(contact: ContactListItem.SL2Contact): Contact2? {
        return if (contact.isSecure) conversationRepo.daoContact.getSecureContact(contact.id) else conversationRepo.daoContact.getStandardContact(contact.id)
    }

    /**
     * The true flag is passed to the use case as given; both overloads are called on IO by the
     * share path.
     */
    private fun buildVcf(contact: ContactListItem.ExchangeContact): VcfContact? {
        return conversationRepo.exchangeContactToVCard(contact.contact, true)
    }

    private fun buildVcf(deviceContact: DeviceContact): VcfContact? {
        return conversationRepo.deviceContactToVCard(deviceContact, true)
    }

    /**
     * Static helpers for the derived LiveData; they take the view model as a parameter because the
     * combine lambdas are set up during property initialization.
     */
    companion object {

        /**
         * Decides whether the confirm action is enabled from the subject, participants and phone
         * number; the subject is passed in but not used.
         */
        fun canSubmitStatic(
            vm: ContactsMainActionsSharedViewModel,
            sub: String?,
            parts: List<ContactListItem>?,
            phone: String?
        ): Boolean {
            // In phone-number modes only a non-blank parsed number counts, and the participant
            // list is ignored.
            if (vm.filterAsPhoneNumberInput) {
                return phone != null && !phone.isBlank()
            }
            // The footer item does not count as a participant
            if (parts != null && parts.lastOrNull { it is ContactListItem.SL2Contact && it.id == -1L } != null) {
                // With a footer present, more than two items means at least two real participants.
                // For example, [Anna, Tom, footer] has size 3 and gives true.
                return parts.size > 2
            }
            return (parts?.size ?: 0) > 1
        }

        fun buildShareTextStatic(
            vm: ContactsMainActionsSharedViewModel,
            parcel: CTShareDialogActivity.ShareParcel?,
            prefiltered: String?
        ): String? {
            // A share parcel takes priority over prefilled text.
            if (parcel != null) {
                return parcel.describe(vm.appContext)
            }
            if (prefiltered == null || prefiltered.isBlank()) {
                return null
            }
            // Wraps prefilled text in a one-item parcel so both cases are described through
            // ShareParcel.describe.
            val newParcel = CTShareDialogActivity.ShareParcel()
            val item = CTShareDialogActivity.ShareItem()
            item.content = prefiltered
            newParcel.addItem(item)
            return newParcel.describe(vm.appContext)
        }
    }


    // Builds the participant change request off the main thread, then submits it.
    private suspend fun addConversationParticipantsTask(selectedSecureIds: List<Long>, selectedUnsecureIds: List<Long>) {
        // The request is built on IO; the callback result goes through handleCallResult, which
        // emits the same end events as the group chain.
        val request = withContext(Dispatchers.IO) { addParticipantsWorker(selectedSecureIds, selectedUnsecureIds) }
        ConversationManager.getInstance().updateConversationParticipantsWithCallback(request) { syncResult, response ->
            handleCallResult(syncResult, response)
        }
    }

    // Background worker that computes participant diff and builds request.
    private suspend fun addParticipantsWorker(selectedSecureIds: List<Long>, selectedUnsecureIds: List<Long>): ChatCreateRequest {
        // Rebuilds the current participants from the init ids, each tagged with its secure flag
        // and with duplicates removed, so equal ids in the two tables stay distinct.
        val secureIds = contactsByType[true]?.distinct()?.map { Pair(it, true) } ?: ArrayList()
        val unsecureIds = contactsByType[false]?.distinct()?.map { Pair(it, false) } ?: ArrayList()
        val currentParticipants = secureIds + unsecureIds
        val selectedSecure = selectedSecureIds.distinct().map { Pair(it, true) }
        val selectedUnsecure = selectedUnsecureIds.distinct().map { Pair(it, false) }
        // Only the additions from the comparison are put into the request; removals are not part
        // of it.
        val diff = compareLists(currentParticipants, selectedSecure + selectedUnsecure)
        val request = ChatCreateRequest(currentMemberId)
        request.conversationId = conversationId
        request.addParticipants(diff.added)
        return request
    }

    /**
     * Maps an update response to events: Paused on success, Cleared when offline, otherwise
     * Refreshed and ErrorApi with the response message.
     */
    private fun handleCallResult(syncResult: SyncResult?, response: Conversation2?) {
        if (response != null && response.success) {
            _actionsLiveData.setValue(ConsumableEvent(ScheduledMessageEvent.Paused))
            return
        }
        _actionsLiveData.setValue(ConsumableEvent(ScheduledMessageEvent.Refreshed))
        if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
            _actionsLiveData.setValue(ConsumableEvent(ScheduledMessageEvent.Cleared))
            return
        }
        _actionsLiveData.setValue(ConsumableEvent(ScheduledMessageEvent.ErrorApi(response?.errorMessage)))
    }

    /**
     * Reads one contact from the secure or standard table by the item's secure flag.
     */
    private suspend fun contactBeanLoader(contact: ContactListItem.SL2Contact): Contact2? {
        return if (contact.isSecure) ContactDao.getInstance().getSecureContact(contact.id)
        else ContactDao.getInstance().getStandardContact(contact.id)
    }

    /**
     * Loads standard contacts before secure ones and silently drops ids that the DAO does not
     * find.
     */
    private suspend fun participantsLoader(unsecureIds: List<Long>, secureIds: List<Long>): List<ContactListItem.SL2Contact> {
        val unsecureContacts = unsecureIds.mapNotNull { id ->
            ContactDao.getInstance().getStandardContact(id)?.let { it.toContactItem(contactRepo) }
        }
        val secureContacts = secureIds.mapNotNull { id ->
            ContactDao.getInstance().getSecureContact(id)?.let { it.toContactItem(contactRepo) }
        }
        return (unsecureContacts + secureContacts).toList()
    }

    /**
     * Reads the participant limit from ConversationSettingsCache, a different source from
     * loadMaxParticipants.
     */
    private suspend fun conversationCountLoader(id: Long): Int {
        return ConversationSettingsCache.getInstance().getMaxParticipants(id)
    }

    private suspend fun conversationCountFetcher(id: Long): Int {
        return ConversationSettingsCache.getInstance().getMaxParticipants(id)
    }

    /**
     * Builds the same standard-then-secure list as participantsLoader, dropping ids the DAO does
     * not find.
     */
    private suspend fun newConversationContactsLoader(unsecureIds: List<Long>, secureIds: List<Long>): List<ContactListItem.SL2Contact> {
        val unsecureContacts = unsecureIds.mapNotNull { id ->
            ContactDao.getInstance().getStandardContact(id)?.let { it.toContactItem(contactRepo) }
        }
        val secureContacts = secureIds.mapNotNull { id ->
            ContactDao.getInstance().getSecureContact(id)?.let { it.toContactItem(contactRepo) }
        }
        return (unsecureContacts + secureContacts).toList()
    }
}
