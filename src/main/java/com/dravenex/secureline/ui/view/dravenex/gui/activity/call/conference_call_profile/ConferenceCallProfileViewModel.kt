/*
 * Backs a conference call profile screen. It binds to one SipCall, shows that call's conversation
 * and participants, runs invite, add, join and disconnect actions, and reacts to call and
 * conversation events. loadSipCall must succeed first, because most members read the lateinit
 * sipCall and sipCallUserData. After that it starts the backend sync, the conversation and
 * participant loads, the call-state read, and subscriptions to eventManager and uiEventManager.
 * Conversation participants, conference participants and join status are merged by combineLiveData
 * into one sorted list for the screen. User actions and incoming events either emit a one-shot
 * ConferenceCallAction through _uiEvents or pass work to ctVoiceCore through uiService. onCleared
 * unsubscribes and sets isDestroyed so that late handlers stop early.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import annotations.EventHandler
import app.conversation.Conversation2 as ConversationResponse
import com.dravenex.secureline.ui.view.dravenex.component.combine as combineLiveData
import app.conversation2.ConversationSettingsCache as SecureSl2Configuration
import app.addressee.Addressee
import app.contact.ContactUseCase as ContactsUseCase
import app.contact.getConversationContact
import app.contact.hasContactsToInvite
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.data2.ContactDao as DaoContact
import app.data2.ConversationService as DaoConversation
import modules.IoDispatcher
import modules.MainDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger2 as CtLog
import app.bridge.EventListener
import app.bridge.EventBus as EventManager
import app.bridge.CallEventHandler as VoiceCallListenerImpl
import app.dashboard.MemberSwitchUseCase as MemberUseCase
import app.dashboard.findConversationWith
import app.dashboard.getMember
import app.model3.Contact2 as Contact
import app.model3.Conversation
import app.notify.SyncResult as PreExecResult
import app.image.PhoneNumbers
import app.build.PrefsStore as AccountPrefs
import app.chat.ChatCreateRequest as AddParticipantsRequest
import app.request.GetConversationDetailsRequest as ConversationDetailsRequest
import app.async.ThreadManager as UiService
import app.service.ConversationManager as PtShimTxConversation
import app.codec.ActionEvent as ConferenceAction
import app.codec.CallResult as ConferenceJoinResult
import app.codec.ConferenceParticipant
import app.codec.ConferenceEvent as ConferenceParticipantsUpdate
import app.codec.SipCall
import sip.sipCallOfAction
import sip.sipCallOfJoinResult
import sip.sipCallOfUpdate
import app.conversation.delete.UiEventHandler as UiEventListener
import app.conversation.delete.EventBus as UiEventManager
import app.image.ConsumableEvent as Event
import app.client.VoiceManager as CtVoiceCore

/**
 * Implements both UiEventListener and EventListener so that the same instance can be registered on
 * uiEventManager and eventManager. mainDispatcher and ioDispatcher are injected so that LiveData
 * writes and DAO reads run on separate dispatchers.
 */
@HiltViewModel
class ConferenceCallProfileViewModel @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    private val ctVoiceCore: CtVoiceCore,
    private val ptShimTxConversation: PtShimTxConversation,
    internal val contactsUseCase: ContactsUseCase,
    internal val memberUseCase: MemberUseCase,
    internal val daoConversation: DaoConversation,
    internal val daoContact: DaoContact,
    private val secureSl2Configuration: SecureSl2Configuration,
    private val uiService: UiService,
    private val ctLog: CtLog,
    private val uiEventManager: UiEventManager,
    private val eventManager: EventManager,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel(), UiEventListener, EventListener {

    /**
     * Holds the delayed refresh started by startSyncInviteStatusesTimeout. refreshCallState
     * cancels it, so a fresh call-state read stops any pending timeout.
     */
    private var timeoutJob: Job? = null

    /**
     * loadSipCall sets this to true before the lookup, so it stays true even when no SipCall is
     * found. It records that a lookup was tried; isInitialized records that the lookup succeeded.
     */
    var sipCallLookedUp: Boolean = false
        private set

    /**
     * Set only in onCleared. Most event handlers return at once when it is true, so events that
     * arrive after clearing change no state.
     */
    private var isDestroyed: Boolean = false

    /**
     * Becomes true only after sipCall and sipCallUserData are both assigned. Before that, reading
     * conversationId, currentMemberId or isConferenceActive throws
     * UninitializedPropertyAccessException.
     */
    var isInitialized: Boolean = false
        private set

    /**
     * Current sip call
     */
    private lateinit var sipCall: SipCall

    /**
     * User data for current sip call
     */
    private lateinit var sipCallUserData: VoiceCallListenerImpl.CallUserData

    /**
     * Contact id and secure flag saved by addContactToSipCallAsync when the contact must first
     * become a conversation participant. applyPendingInvite consumes and clears it, and
     * clearPendingInvite drops it.
     */
    internal var pendingInvite: Pair<Long, Boolean>? = null

    /**
     * Tag passed to ctLog.info for this class's log lines.
     */
    private val THIS_FILE = ConferenceCallProfileViewModel::class.java.simpleName

    /**
     * Contacts of the conversation loaded from daoContact. This is the list that
     * combineParticipants maps over, so it decides which rows the screen shows.
     */
    internal val conversationParticipants = MutableLiveData<List<Contact>>()

    /**
     * Entries from sipCall.participants, each passed through duplicate(). They are posted from the
     * IO dispatcher. addContactToSipCallAsync also reads them to detect contacts that have already
     * joined.
     */
    internal val conferenceParticipants = MutableLiveData<List<ConferenceParticipant>>()

    /**
     * Holds sipCall.joinStatus only while the call has pending features, and null otherwise.
     * combineParticipants reads its contactId and status to flag an invite in progress.
     */
    private val _joinStatus = MutableLiveData<SipCall.JoinStatus?>()

    /**
     * Turns true only when refreshConversationParticipantsList is called with true. Every
     * participant load sets it back to false.
     */
    private val loadingState = MutableLiveData<Boolean>(false)

    /**
     * Set together with conversationContact, and only after the DAO has returned a conversation.
     */
    private val conversationState = MutableLiveData<Conversation?>()

    private val conversationContact = MutableLiveData<Contact?>()

    /**
     * True while syncConversationDetailsWithBO waits for its callback. While it is true,
     * inviteContactToConference emits ConferencePending and does nothing else.
     */
    private val syncingState = MutableLiveData<Boolean>(false)

    /**
     * Unread count
     */
    private val _unreadCount = MutableLiveData<Int>(0)

    /**
     * One-shot UI events
     */
    internal val _uiEvents = MutableLiveData<Event<ConferenceCallAction>>()

    /**
     * Combines conversation participants + conference participants + join status.
     */
    private val combinedParticipants: LiveData<List<ConferenceParticipant>> = combineLiveData(
        conversationParticipants,
        conferenceParticipants,
        _joinStatus
    ) { conversation, conference, status ->
        combineParticipants(
            conversation ?: arrayListOf(),
            conference ?: arrayListOf(),
            status
        )
    }

    val unreadCountLiveData: LiveData<Int> get() = _unreadCount

    val combinedParticipantsLiveData: LiveData<List<ConferenceParticipant>>
        get() = combinedParticipants

    /**
     * Derived from the call's user data on every read, so it is only valid after loadSipCall has
     * cast sipCall.userData.
     */
    val conversationId: Long
        get() = sipCallUserData.conferenceId

    val conversationLiveData: LiveData<Conversation?>
        get() = conversationState

    val conversationContactLiveData: LiveData<Contact?>
        get() = conversationContact

    /**
     * Read from the bound SipCall's peerId. It is passed as the member id in DAO queries and in
     * requests.
     */
    val currentMemberId: Long
        get() = sipCall.peerId

    /**
     * Read from AccountPrefs with the application context each time it is accessed, not cached.
     */
    val currentUserId: Long
        get() = AccountPrefs.getSyncStateTime(appContext)

    /**
     * For UI events
     */
    val uiEventsLiveData: LiveData<Event<ConferenceCallAction>> get() = _uiEvents

    val loadingStateLiveData: LiveData<Boolean> get() = loadingState

    val syncingStateLiveData: LiveData<Boolean> get() = syncingState

    /**
     * True only when sipCall.state equals 5 and the participant map is not empty.
     * addContactToSipCallAsync checks it first and emits ConferenceEnded when it is false.
     */
    val isConferenceActive: Boolean
        get() = sipCall.state == 5 && sipCall.participants.isNotEmpty()

    /**
     * Refreshes the call state once the invite status sync period is over.
     */
    fun startSyncInviteStatusesTimeout() {
        // Each call replaces timeoutJob with a new launch in viewModelScope, so clearing the view
        // model cancels the wait.
        timeoutJob = viewModelScope.launch {
            delay(61_000)
            // After 61 seconds the join status is read again. If the call has no pending features
            // by then, the invite-in-progress flag in the combined list clears.
            refreshCallState()
        }
    }

    fun refreshConversationDetails() {
        viewModelScope.launch {
            val memberId = currentMemberId
            val convId = conversationId

            // The DAO read runs on ioDispatcher. The rest of the coroutine returns to
            // viewModelScope's main context, so the LiveData values below can be set directly.
            val freshConversation = withContext(ioDispatcher) {
                daoConversation.getConversation(convId, memberId)
            }

            // A null result emits ConferenceLeft and returns, so the previous conversation and
            // owner stay in place.
            if (freshConversation == null) {
                _uiEvents.value = Event(ConferenceCallAction.ConferenceLeft)
                return@launch
            }

            val owner = withContext(ioDispatcher) {
                contactsUseCase.getConversationContact(freshConversation)
            }

            // Both values are written only after both IO reads finish, so observers never see a
            // new conversation paired with the old owner.
            conversationState.value = freshConversation
            conversationContact.value = owner
        }
    }

    fun refreshConversationParticipantsList(shouldUpdateLoading: Boolean = false) {
        // The default of false lets event-driven refreshes update the list without showing a
        // spinner. Only the initial load in loadSipCall passes true.
        if (shouldUpdateLoading)
            loadingState.value = true

        viewModelScope.launch {
            val participants = withContext(ioDispatcher) {
                daoContact.getConversationParticipants(conversationId, currentMemberId)
            }
            conversationParticipants.value = participants

            // Cleared after every load, whether or not this call set it to true.
            loadingState.value = false
        }
    }

    fun refreshConferenceParticipantsList() {
        // Runs entirely on ioDispatcher, which is why postValue is used instead of assigning
        // value.
        viewModelScope.launch(ioDispatcher) {
            val confParticipants = sipCall.participants.values
                .map { p ->
                    p.duplicate()
                }

            conferenceParticipants.postValue(confParticipants)
        }
    }

    fun refreshCallState() {
        // takeIf publishes joinStatus only while hasPendingFeatures is true. Otherwise null is
        // published, which clears inviteInProgress in combineParticipants.
        val pendingFeatures = sipCall.joinStatus.takeIf {
            sipCall.hasPendingFeatures()
        }
        _joinStatus.value = pendingFeatures
        // The state was just read, so any pending timeout refresh is no longer needed.
        timeoutJob?.cancel()
    }

    fun updateUnreadMessagesCount() {
        viewModelScope.launch {
            val count = withContext(ioDispatcher) {
                // The count comes from daoConversation for the current conversationId only.
                daoConversation.getUnreadMessagesCount(conversationId)
            }
            _unreadCount.value = count
        }
    }

    // region events from UI
    fun updateEventSubscriptions(shouldBeActive: Boolean) {
        // Event names for uiEventManager. They are routed in onUiEvent.
        val eventList = arrayOf(
            "EVENT_CONVERSATION_PARTICIPANTS_UPDATED",
            "EVENT_CONVERSATION_CONTACTS_LIST_UPDATED",
            "EVENT_MESSAGE_STATUS_UPDATED",
            "EVENT_NEW_MESSAGE_ARRIVED",
            "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER"
        )

        // Event names for eventManager. They are routed in onEvent.
        val niEventList = listOf("EVENT_CONFERENCE_UPDATED",
            "EVENT_CALL_DISCONNECTED", "EVENT_CONFERENCE_JOINER_ANSWERED", "EVENT_CONFERENCE_JOINER_NOT_ANSWERED", "EVENT_CONFERENCE_DTMF_JOIN_VALIDATION_FAILED",
            "EVENT_CONFERENCE_DTMF_DISCONNECT_VALIDATION_FAILED", "EVENT_CONFERENCE_DTMF_VALIDATED_AND_FINALIZED", "EVENT_CONFERENCE_ACTION_PERFORMED"
        )

        // loadSipCall calls this with true and onCleared calls it with false. Both branches use
        // the same two lists, so every subscription made here is undone here.
        if (shouldBeActive) {
            niEventList.forEach {
                eventManager.subscribe(it, this)
            }
            uiEventManager.addListeners(eventList, this)
        } else {
            niEventList.forEach {
                eventManager.unsubscribe(it, this)
            }
            uiEventManager.removeListenersFor(eventList, this)
        }

    }

    /**
     * Re-syncs conversation details with BO
     */
    fun syncConversationDetailsWithBO() {
        viewModelScope.launch {
            // Set before the request is sent, so a tap on invite during the round trip gets
            // ConferencePending.
            syncingState.value = true
            val request = ConversationDetailsRequest(currentMemberId).apply {
                conversationId = this@ConferenceCallProfileViewModel.conversationId
            }
            // The response arrives in a callback. It launches a new coroutine in viewModelScope so
            // that the LiveData writes happen in that scope's main context.
            ptShimTxConversation.getConversationDetailsWithCallback(
                request,
                "participants_update"
            ) { _, response ->
                viewModelScope.launch {
                    syncingState.value = false
                    // On failure the flag is cleared and nothing is reloaded. On success the
                    // details and participant list are read again from the DAO.
                    if (response?.success == true) {
                        refreshConversationDetails()
                        refreshConversationParticipantsList()
                    }
                }
            }
        }
    }

    /**
     * Returns false when no call has the given id, and then nothing else is initialized. Returns
     * true after the full setup.
     */
    fun loadSipCall(sipCallId: Long): Boolean {
        sipCallLookedUp = true
        // findById takes an Int, so the Long id is converted with toInt().
        val sipCall = SipCall.findById(sipCallId.toInt()) ?: run {
            ctLog.info(THIS_FILE, "SipCall is null in ConferenceCallProfileViewModel. Close screen.")
            return false
        }
        this.sipCall = sipCall
        // An unchecked cast: if userData is not a CallUserData, this throws ClassCastException and
        // isInitialized stays false.
        this.sipCallUserData = sipCall.userData as VoiceCallListenerImpl.CallUserData

        // Set before the refreshes below because they read conversationId and currentMemberId. The
        // subscriptions are added last, after the first loads have started.
        isInitialized = true

        syncConversationDetailsWithBO()
        refreshConversationDetails()
        refreshConversationParticipantsList(true)
        refreshConferenceParticipantsList()
        refreshCallState()
        updateEventSubscriptions(true)
        return true
    }

    fun joinParticipant(participant: ConferenceParticipant) {

        // While a feature is pending, the only result is the event that getFeatureByRequest maps
        // from sipCall.requestCode, which may be none.
        if (!sipCall.hasPendingFeatures()) {
            if (participant.isCurrentMember == true) {
                _uiEvents.value = Event(ConferenceCallAction.SelfSelected)
            } else {
                val participantCallId = participant.contactId
                // A missing or non-positive contact id, or an unknown secure flag, returns without
                // any event.
                if (participantCallId == null || participantCallId <= 0) return
                val participantIdentity = participant.isSecure
                if (participantIdentity == null) return
                // The event is emitted before the voice core is called, and that call runs on the
                // caller's thread.
                _uiEvents.value = Event(ConferenceCallAction.ConferenceRejected)
                ctVoiceCore.joinParticipant(sipCall, participantCallId, participantIdentity)
            }
        } else {
            val feature = getFeatureByRequest(sipCall.requestCode)
            if (feature != null) {
                _uiEvents.value = Event(feature)
            }
        }

    }

    fun inviteContactToConference() {
        viewModelScope.launch {
            // The checks run in order: an active sync, then a pending feature, then the IO query.
            // The first one that fails ends the coroutine.
            if (syncingState.value == true) {
                _uiEvents.value = Event(ConferenceCallAction.ConferencePending)
                return@launch
            }

            if (sipCall.hasPendingFeatures()) {
                val feature = getFeatureByRequest(sipCall.requestCode)
                if (feature != null) {
                    _uiEvents.value = Event(feature)
                }
                return@launch
            }

            val hasContactsToInvite = withContext(ioDispatcher) {
                contactsUseCase.hasContactsToInvite(conversationId)
            }

            if (hasContactsToInvite) {
                // Carries the call id, conversation id and member id so the screen can open the
                // add-participant flow for this call.
                _uiEvents.value = Event(
                    ConferenceCallAction.AddParticipantToConference(
                        sipCall.callId.toLong(),
                        conversationId,
                        currentMemberId,
                        true
                    )
                )
            } else {
                _uiEvents.value = Event(ConferenceCallAction.NoContactsToInvite)
            }
        }
    }

    fun addContactToSipCallAsync (
        contactId: Long,
        isSecured: Boolean,
        isOtherContact: Boolean?
    ) {
        // Only an active conference can take new contacts. Otherwise the screen gets
        // ConferenceEnded.
        if (!isConferenceActive) {
            _uiEvents.value = Event(ConferenceCallAction.ConferenceEnded)
            return
        }

        // A contact counts as joined only when both contactId and isSecure match and the extension
        // is non-empty. Matching entries with no extension can still be added.
        conferenceParticipants.value?.let { participants ->
            val joined = participants.firstOrNull {
                it.contactId == contactId && it.isSecure == isSecured
            }
            if (joined != null && !joined.extension.isNullOrEmpty()) {
                ctLog.info(THIS_FILE, "Participant[$contactId][$isSecured] has already joined conference")
                return
            }
        }

        if (sipCall.hasPendingFeatures()) {
            val feature = getFeatureByRequest(sipCall.requestCode)
            if (feature != null) {
                _uiEvents.value = Event(feature)
            }
            return
        }

        viewModelScope.launch {
            val contact = withContext(ioDispatcher) {
                // Secure ids are looked up as members, other ids as contacts. A null result ends
                // the coroutine without an event.
                if (isSecured) memberUseCase.getMember(contactId) else daoContact.getContact(contactId)
            } ?: return@launch

            // Contacts that are already conversation participants are added to the call directly
            val isConversationParticipant = if (isOtherContact == true) {
                true
            } else {
                withContext(ioDispatcher) {
                    daoConversation.isConversationParticipant(conversationId, contactId, isSecured)
                } == true
            }

            if (isConversationParticipant) {
                if (isSecured) {
                    // Secure contacts are added by the given contactId. The progress addressee is
                    // built from the same id and the looked-up name fields.
                    addContactToCall(contactId, true)
                    val addressee = Addressee()
                    addressee.memberId = contactId
                    addressee.type = Addressee.ContactType.SECURE_CONTACT
                    addressee.addresseeName = contact.displayName
                    addressee.firstName = contact.firstName
                    addressee.lastName = contact.lastName
                    _uiEvents.value = Event(ConferenceCallAction.ShowConferenceJoinInviteProgress(addressee))
                } else {
                    // A standard contact with a blank or missing phone number gets no event and is
                    // not added.
                    val phoneNumber = contact.phoneNumber
                    if (!phoneNumber.isNullOrBlank()) {
                        // The call is given the contact's standardId, while the addressee keeps
                        // the contactId that was passed in.
                        addContactToCall(contact.standardId, false)
                        val addressee = Addressee()
                        addressee.standardContactId = contactId
                        addressee.type = Addressee.ContactType.STANDARD_CONTACT
                        addressee.addresseeName = contact.displayName
                        addressee.firstName = contact.firstName
                        addressee.lastName = contact.lastName
                        _uiEvents.value = Event(ConferenceCallAction.ShowConferenceJoinInviteProgress(addressee))
                    }
                }
            } else {
                // An empty participant list makes all() return true, so allSecure is true and
                // participantsCount is 0.
                val allSecure = conversationParticipants.value?.all { it.isSecure } ?: false
                val participantsCount = conversationParticipants.value?.size ?: 0
                val maxParticipants = secureSl2Configuration.getMaxConferenceParticipants(currentMemberId)
                // Example with a maximum of 5 and 5 participants: in a mixed conversation every
                // contact gets the warning. When all participants are secure, only a non-secure
                // contact gets it, and a secure contact goes on to the pending invite.
                if (!allSecure && participantsCount >= maxParticipants ||
                    allSecure && !isSecured && participantsCount >= maxParticipants
                ) {
                    _uiEvents.value = Event(ConferenceCallAction.ShowMaxParticipantsLimitWarning(maxParticipants))
                } else {
                    // The choice is kept until the user confirms with applyPendingInvite or
                    // cancels with clearPendingInvite.
                    pendingInvite = Pair(contactId, isSecured)
                    _uiEvents.value = Event(
                        ConferenceCallAction.ShowAddConversationParticipantWarning(contactId, isSecured, contact.displayName)
                    )
                }
            }
        }
    }

    fun addContactToCall(contactId: Long, isSecure: Boolean) {
        // addToConference runs inside uiService.execute. The refresh and the new timeout are then
        // posted back with postToMain.
        uiService.execute {
            ctVoiceCore.addToConference(sipCall, contactId, isSecure)
            uiService.postToMain {
                // refreshCallState cancels the old timeout before startSyncInviteStatusesTimeout
                // starts a new one, so at most one timeout is referenced at a time.
                refreshCallState()
                startSyncInviteStatusesTimeout()
            }
        }
    }

    /**
     * The creator (an admin) can't be disconnected, and a pending feature shows its event instead.
     * Otherwise the disconnect progress shows and the bridge is asked in the background.
     */
    fun disconnectParticipant(participant: ConferenceParticipant) {
        // A participant with no contact id or no secure flag is ignored without any event.
        val contactId = participant.contactId ?: return
        val isSecure = participant.isSecure ?: return
        if (participant.admin == true) {
            _uiEvents.value = Event(ConferenceCallAction.ParticipantsLoaded)
            return
        }
        if (sipCall.hasPendingFeatures()) {
            getFeatureByRequest(sipCall.requestCode)?.let { _uiEvents.value = Event(it) }
            return
        }
        _uiEvents.value = Event(ConferenceCallAction.ConferenceAccepted)
        // setCallHold receives the call, the contact id and the secure flag through
        // uiService.execute.
        uiService.execute { ctVoiceCore.setCallHold(sipCall, contactId, isSecure) }
    }

    fun applyPendingInvite() {
        // Returns when no invite is pending. The pair is cleared before the request is sent, so a
        // repeated call does not send it again.
        val pending = pendingInvite ?: return
        val (contactId, isSecured) = pending
        _uiEvents.value = Event(ConferenceCallAction.ConferenceRejected)

        pendingInvite = null

        // The request carries the current member id, this conversation's id and exactly one
        // participant pair.
        val request = AddParticipantsRequest(currentMemberId).apply {
            // Set conversation id from SipCall user data
            conversationId = this@ConferenceCallProfileViewModel.conversationId

            addParticipants(listOf(Pair(contactId, isSecured)))
        }

        // The callback hands the saved contact and the server result to onInviteFlowResult.
        ptShimTxConversation.updateConversationParticipantsWithCallback(request) { response, data ->
            onInviteFlowResult(
                contactId,
                isSecured,
                response,
                data
            )
        }
    }

    fun clearPendingInvite() { pendingInvite = null }

    /**
     * Maps a pending feature request to the UI event to show
     */
    fun getFeatureByRequest(
        featureRequest: Int
    ): ConferenceCallAction? {
        // Only codes 2 and 3 produce an event. Codes 0 and 1, and any other value, return null, so
        // callers emit nothing.
        return when (featureRequest) {
            0, 1 -> null
            2 -> ConferenceCallAction.ConferenceClosed
            3 -> ConferenceCallAction.ConferenceRetried

            else -> null
        }
    }

    fun combineParticipants(
        conversationParticipants: List<Contact>,
        conferenceParticipants: List<ConferenceParticipant>,
        joinStatus: SipCall.JoinStatus?
    ): List<ConferenceParticipant> {
        // With no join status, pendingContactId is null and pendingStatus is 0, so no row is
        // marked as in progress.
        val pendingContactId = joinStatus?.contactId
        val pendingStatus = joinStatus?.status ?: 0
        // The result has one row per conversation participant. Conference participants with no
        // matching contact are left out.
        return conversationParticipants.map { member ->
            val address = if (member.isSecure) member.globalId else member.phoneNumber
            val matched = if (address != null && !address.isBlank()) {
                conferenceParticipants.firstOrNull {
                    // Secure extensions must be equal. Phone numbers are compared with
                    // PhoneNumbers.isSameNumber, so differently formatted numbers can still match.
                    if (member.isSecure) it.extension == address else PhoneNumbers.isSameNumber(it.extension, address)
                }?.apply {
                    // The matched conference entry itself is changed, which marks the current
                    // member on the published object.
                    isCurrentMember = member.memberType == 1
                }
            } else {
                null
            }
            // A placeholder has an empty extension. Example: a join status with contactId 42 and
            // status 2 flags the standard member whose standardId is 42 with inviteInProgress.
            matched ?: ConferenceParticipant(
                member.displayName,
                "",
                isCurrentMember = member.memberType == 1,
                isSecure = member.isSecure,
                contactId = if (member.isSecure) member.memberId else member.standardId,
                displayName = member.displayName,
                hasContactDetails = true,
                inviteInProgress = pendingStatus == 2 &&
                    (if (member.isSecure) member.memberId else member.standardId) == pendingContactId
            )
        }.sortedWith { first, second ->
            // Participants that have not joined the conference go last
            when {
                // Only an empty extension changes the order. sortedWith is stable, so rows keep
                // their mapped order within each group.
                first === second -> 0
                first.extension.isEmpty() -> 1
                second.extension.isEmpty() -> -1
                else -> 0
            }
        }
    }

    fun openChatWithParticipant(participant: ConferenceParticipant) {
        viewModelScope.launch {
            val chatConversationId = withContext(ioDispatcher) {
                // The lookup runs on the IO dispatcher. A null id becomes an ErrorApi event with
                // no message in onInviteResult.
                memberUseCase.findConversationWith(participant.contactId, participant.isSecure)
            }
            onInviteResult(chatConversationId, null, null)
        }
    }

    // endregion

    // region events from NI
    @EventHandler
    fun onConferenceJoinResult(answeredAndJoined: Boolean, data: Any?) {
        if (isDestroyed) return

        val result = data as? ConferenceJoinResult ?: return
        val resultCall = sipCallOfJoinResult(result) ?: return
        // Results for other calls are ignored.
        if (resultCall.callId != sipCall.callId) return

        val info = result.callee

        // The name falls back from fullName to guid to mbn. If the callee is missing, the name is
        // null.
        val participantName: String? = info?.let { joiner ->
            var name = joiner.fullName
            if (name.isNullOrBlank()) name = joiner.guid
            if (name.isNullOrBlank()) name = joiner.mbn
            name?.toString()
        }

        val isAddedAsSec = info?.isSecure ?: false
        val joinerExt = info?.exten ?: ""

        _uiEvents.value = Event(
            ConferenceCallAction.ConferenceJoinedInviteResult(answeredAndJoined, participantName, isAddedAsSec, joinerExt)
        )

        // The join status is read again two seconds after the result is shown.
        viewModelScope.launch {
            delay(2_000)
            refreshCallState()
        }
    }

    @EventHandler
    fun onConferenceJoinFailed(data: Any?) {
        if (isDestroyed) return

        // The call id can arrive as an Int or a Long. Anything that does not match this call's id
        // returns with no event.
        val event = (data as? Int)?.takeIf { sipCall.callId == it }?.let {
            ConferenceCallAction.ConferenceStarted
        } ?: (data as? Long)?.takeIf { sipCall.callId == it.toInt() }?.let {
            ConferenceCallAction.ConferenceStarted
        } ?: return

        _uiEvents.value = Event(event)

        viewModelScope.launch {
            delay(2_000)
            refreshCallState()
        }
    }

    @EventHandler
    internal fun onParticipantStatusChanged(data: Any?) {
        val pair = data as? Pair<*, *> ?: return

        val statusId = pair.first as? Int ?: return
        // The pair holds a status id and a call id. Only status 3 for this call emits
        // ConferenceSaved.
        val idValue = (pair.second as? Int) ?: (pair.second as? Long) ?: return
        if (sipCall.callId == idValue.toInt() && statusId == 3) {
            _uiEvents.value = Event(ConferenceCallAction.ConferenceSaved)
        }
    }

    @EventHandler
    internal fun onConversationUpdated(data: Any?) {
        if (isDestroyed) return

        /* not our conv → ignore */
        val convId: Long? = when (data) {
            is List<*> -> data.firstOrNull() as? Long
            is ConversationResponse -> data.conversationId
            else -> null
        }
        // An unknown payload gives null, which never equals conversationId, so such events are
        // ignored.
        if (convId != conversationId) return

        refreshConversationDetails()
        refreshConversationParticipantsList()
    }

    @EventHandler
    internal fun onUnreadRequested(data: Any?) {
        // Only a payload that is exactly true triggers the unread count reload.
        if (isDestroyed || data != true) return
        updateUnreadMessagesCount()
    }

    @EventHandler
    internal fun onRefreshRequested(data: Any?) { if (!isDestroyed) updateUnreadMessagesCount() }

    @EventHandler
    internal fun onSipCallChanged(data: Any?) {
        if (isDestroyed) return
        (data as? SipCall)?.let { sipCall ->
            if (sipCall.callId == this.sipCall.callId) {
                // Fires only when the disconnected call is the one bound here.
                _uiEvents.value = Event(ConferenceCallAction.ConferenceCancelled)
            }
        }
    }

    @EventHandler
    internal fun onCallIdEvent (data: Any?) {
        if (isDestroyed) return
        // Same Int or Long call id matching as onConferenceJoinFailed. On a match, ConferenceSaved
        // is emitted first and then ConferenceLoading.
        val callEventId =
        (data as? Int)?.takeIf { sipCall.callId == it }?.let {
            ConferenceCallAction.ConferenceLoading
        } ?: (data as? Long)?.takeIf { sipCall.callId == it.toInt() }?.let {
            ConferenceCallAction.ConferenceLoading
        } ?: return

        _uiEvents.value = Event(ConferenceCallAction.ConferenceSaved)
        _uiEvents.value = Event(callEventId)

    }

    fun onInviteResult(
        conversationId: Long?,
        errorMessage: String?,
        requiresWhatsappTemplate: Boolean?
    ) {
        // A non-null id opens that conversation, and a null id shows ErrorApi with the given
        // message. Both paths then emit ConferenceSaved.
        if (conversationId != null) {
            _uiEvents.value = Event(ConferenceCallAction.OpenConversationScreen(conversationId))
        } else {
            _uiEvents.value = Event(ConferenceCallAction.ErrorApi(errorMessage))
        }

        _uiEvents.value = Event(ConferenceCallAction.ConferenceSaved)
    }

    @EventHandler
    fun onParticipantEventReceived(data: Any?) {
        val action = data as? ConferenceAction ?: return
        val actionCall = sipCallOfAction(action) ?: return
        if (actionCall.callId != sipCall.callId) return
        // Only DISCONNECT_PARTICIPANT produces an event, carrying action.flag. NONE and ADD_MEMBER
        // are ignored.
        when (action.action) {
            ConferenceAction.Type.DISCONNECT_PARTICIPANT ->
                _uiEvents.value = Event(ConferenceCallAction.DisconnectingParticipantProcessed(action.flag))
            ConferenceAction.Type.NONE, ConferenceAction.Type.ADD_MEMBER -> Unit
        }
    }

    @EventHandler
    fun onParticipantDisconnectedEvent(data: Any?) {
        if (isDestroyed) return
        val update = data as? ConferenceParticipantsUpdate ?: return
        val updatedCall = sipCallOfUpdate(update) ?: return
        if (updatedCall.callId != sipCall.callId) return

        // Any participant update for this call reloads the conference participant list.
        refreshConferenceParticipantsList()
    }

    public override fun onCleared() {
        // Unsubscribing comes before the flag is set. The flag still guards handler coroutines
        // that were launched before clearing.
        updateEventSubscriptions(false)
        isDestroyed = true
    }

    /**
     * UI events delivered through uiEventManager
     */
    override fun onUiEvent(name: String?, data: Any?) {
        // Listener calls may arrive on any thread. Moving to mainDispatcher lets the handlers
        // assign LiveData.value. Unknown names are ignored.
        viewModelScope.launch(mainDispatcher) {
            when (name) {
                "EVENT_CONVERSATION_PARTICIPANTS_UPDATED",
                "EVENT_CONVERSATION_CONTACTS_LIST_UPDATED" -> onConversationUpdated(data)
                "EVENT_NEW_MESSAGE_ARRIVED" -> onUnreadRequested(data)
                "EVENT_MESSAGE_STATUS_UPDATED",
                "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER" -> onRefreshRequested(data)
            }
        }
    }

    /**
     * NI events delivered through eventManager
     */
    override fun onEvent(name: String?, source: Any?, data: Any?) {
        // Maps each subscribed event name to its handler on mainDispatcher. The joiner answered
        // and not answered events share a handler, with a different flag.
        viewModelScope.launch(mainDispatcher) {
            when (name) {
                "EVENT_CONFERENCE_UPDATED" -> onParticipantDisconnectedEvent(data)
                "EVENT_CALL_DISCONNECTED" -> onSipCallChanged(data)
                "EVENT_CONFERENCE_JOINER_ANSWERED" -> onConferenceJoinResult(true, data)
                "EVENT_CONFERENCE_JOINER_NOT_ANSWERED" -> onConferenceJoinResult(false, data)
                "EVENT_CONFERENCE_DTMF_JOIN_VALIDATION_FAILED" -> onConferenceJoinFailed(data)
                "EVENT_CONFERENCE_DTMF_DISCONNECT_VALIDATION_FAILED" -> onCallIdEvent(data)
                "EVENT_CONFERENCE_DTMF_VALIDATED_AND_FINALIZED" -> onParticipantStatusChanged(data)
                "EVENT_CONFERENCE_ACTION_PERFORMED" -> onParticipantEventReceived(data)
            }
        }
    }
    // endregion

    private fun onInviteFlowResult(contactId: Long, isSecured: Boolean, preExecRes: PreExecResult, data: ConversationResponse?) {

        // ConferenceSaved is emitted first on every result. The failure or success handling
        // follows.
        _uiEvents.value = Event(ConferenceCallAction.ConferenceSaved)

        if (data?.success != true) {
            // A failure with NO_INTERNET_CONNECTION gives ConferenceReset. Any other failure shows
            // the server's error message.
            if (preExecRes == PreExecResult.NO_INTERNET_CONNECTION) {
                _uiEvents.value = Event(ConferenceCallAction.ConferenceReset)
            } else {
                _uiEvents.value =
                    Event(ConferenceCallAction.ErrorApi(data?.errorMessage))
            }
        } else {
            // On success the contact is added again with isOtherContact set to true, which skips
            // the membership check and adds the contact to the call directly.
            addContactToSipCallAsync(contactId, isSecured, true)
        }

    }
}
