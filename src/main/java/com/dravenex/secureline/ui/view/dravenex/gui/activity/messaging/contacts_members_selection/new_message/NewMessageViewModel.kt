/*
 * Backs the new-message screen. It works out which messaging channels the user's primary number
 * offers, tracks the chosen channel and any existing conversation for the current selection, and
 * then either opens a conversation or prepares recipient data for a scheduled message. Results
 * reach the screen through LiveData fields, and one-shot outcomes are wrapped in ConsumableEvent
 * on uiEvents. loadInitialData seeds the channel list with SMS and starts both the channel lookup
 * and the configuration refresh; the lookup runs from requestMbnChannelsCapabilities through the
 * phone-number service callback into fetchMbnChannels. createConversation reuses conversationId
 * when onParticipantsListUpdated or an earlier creation has set it; otherwise it asks
 * ContactUseCase for a one-to-one or group conversation, and the result comes back in
 * onConversationCreatedResult.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.conversation.ConversationChannel
import app.contact.ContactUseCase
import contact.toContactItem
import app.contacts6.ContactListItem
import na.ConversationType
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.data2.ContactDao
import app.data2.ConversationService
import app.image.ConsumableEvent
import app.bridge3.MSGraphContact
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model3.Contact2 as Contact
import app.model3.MetadataType
import modules.IoDispatcher
import modules.UnconfinedDispatcher
import app.contacts.NameFormat
import app.net.tls.NetworkMonitor
import api.phonenumber.params.ListPhoneNumbersRequest
import app.phone.formatForDisplay
import app.phone.toValidNameOrNull
import app.phonenumber.model.PhoneNumberProvisionedChannel
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse
import app.build.PrefsStore
import app.schedule.ScheduledMessage
import app.schedule.ScheduledMessageRecipient
import app.service.PhoneNumberService
import app.conversation2.ConversationSettingsCache
import app.notify.SyncResult
import v20.e2

/**
 * DAO and configuration reads run on ioDispatcher, and onParticipantsListUpdated writes its result
 * back through mainDispatcher.
 */
@HiltViewModel
class NewMessageViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val ptShimTxPhoneNumber: PhoneNumberService,
    private val contactUseCase: ContactUseCase,
    private val daoContact: ContactDao,
    private val daoConversation: ConversationService,
    private val secureSl2Configuration: ConversationSettingsCache,
    private val networkManager: NetworkMonitor,
    @param:UnconfinedDispatcher private val mainDispatcher: CoroutineDispatcher,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Lazy, so NameFormat.getInstance runs only when a contact item or subject is first built.
     */
    private val mbnRepository by lazy { createMbnRepository() }

    /**
     * Starts at SMS; selectChannel changes it only to a channel listed in channels.
     */
    internal val selectedChannel: MutableLiveData<ConversationChannel> = MutableLiveData(ConversationChannel.SMS)
    /**
     * Empty until loadInitialData sets it to [SMS]; a successful fetchMbnChannels then replaces it
     * with the provisioned list.
     */
    internal val channels: MutableLiveData<List<ConversationChannel>> = MutableLiveData(listOf())
    /**
     * True while the channel lookup runs; checkMbnCapabilities reads it to decide whether to
     * block.
     */
    internal val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Set true when a creation or split request is sent and cleared in that request's callback.
     */
    internal val creating: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * createConversation treats both null and -1 as "no existing conversation".
     */
    private val conversationId: MutableLiveData<Long> = MutableLiveData()
    internal val uiEvents: MutableLiveData<ConsumableEvent<NewMessageEvent>> = MutableLiveData()
    /**
     * Observers are notified only when the id actually differs, so repeated null results from
     * onParticipantsListUpdated do not re-fire.
     */
    val conversationIdLiveData: LiveData<Long> = conversationId.distinctUntilChanged()

    val selectedChannelLiveData: LiveData<ConversationChannel>
        get() = selectedChannel
    val channelsLiveData: LiveData<List<ConversationChannel>>
        get() = channels
    val loadingLiveData: LiveData<Boolean>
        get() = loading
    val creatingLiveData: LiveData<Boolean>
        get() = creating
    val uiEventsLiveData: LiveData<ConsumableEvent<NewMessageEvent>>
        get() = uiEvents

    /**
     * Fed to resolveConversationSubject when naming group and dispatch conversations; a null value
     * leaves naming to the use case.
     */
    internal var predefinedSubject: String? = null

    /**
     * Makes loadInitialData run once per ViewModel instance; later calls return immediately.
     */
    private var conversationsLoaded = false

    /**
     * Default used until refreshConfigurations replaces it with the configured limit.
     */
    private var maxParticipants = 100000
    var groupEnabled = true
        private set
    var dispatchEnabled = false
        private set
    /**
     * Set after a successful channel fetch or when no primary number exists, so
     * checkMbnCapabilities passes without consulting loading.
     */
    private var mbnChecked = false
    /**
     * Read from PrefsStore on first use and passed as the user id to every DAO, service and
     * use-case call.
     */
    val currentUserId by lazy { PrefsStore.getSyncStateTime(appContext) }

    /**
     * Kept so the next selection change can cancel it; otherwise an older, slower lookup could
     * overwrite the id computed for a newer selection.
     */
    private var participantsJob: Job? = null

    private fun createMbnRepository(): NameFormat {
        return NameFormat.getInstance(appContext)
    }

    /**
     * Builds a MemberMbn request for the given number under the current user and hands the
     * asynchronous result to fetchMbnChannels.
     */
    private fun loadChannelsForMbnNumber(mbnNumber: String) {
        val listPhoneNumbersRequest = ListPhoneNumbersRequest(currentUserId)
        listPhoneNumbersRequest.phoneNumber = mbnNumber
        listPhoneNumbersRequest.type = PhoneNumberProvisionedChannel.PhoneNumberType.MemberMbn
        ptShimTxPhoneNumber.provisionChannelPhoneNumberWithCallback(listPhoneNumbersRequest) { result, response -> fetchMbnChannels(result, response) }
    }

    /**
     * Whatever thread the callback runs on, launching in viewModelScope moves the LiveData writes
     * onto the main thread. Loading is cleared in every case, but mbnChecked is set only on
     * success.
     */
    private fun fetchMbnChannels(status: SyncResult, response: ProvisionedChannelPhoneNumbersResponse?) {
        viewModelScope.launch {
            loading.value = false
            // A null response counts as a failure. Without a connection an Empty event is emitted;
            // any other failure emits ErrorApi with the response's message, if there is one.
            if (response != null && response.isSuccess()) {
                var items: List<ConversationChannel> = mapChannels(response.channelPage.items)
                // SMS is always offered, inserted first when the number does not list it
                if (!items.contains(ConversationChannel.SMS)) {
                    // For example, [Whatsapp] becomes [SMS, Whatsapp], while [SMS, Whatsapp] is
                    // kept as it is; toMutableList works on a copy.
                    items = items.toMutableList().apply { add(0, ConversationChannel.SMS) }
                }
                channels.value = items
                mbnChecked = true
            } else if (status === SyncResult.NO_INTERNET_CONNECTION) {
                uiEvents.value = ConsumableEvent(NewMessageEvent.Empty)
            } else {
                uiEvents.value = ConsumableEvent(NewMessageEvent.ErrorApi(response?.getErrorMessage()))
            }
        }
    }

    /**
     * The when is an expression, so it must be exhaustive: any new
     * PhoneNumberProvisionedChannel.Channel value needs a branch here.
     */
    private fun mapChannels(channels: List<PhoneNumberProvisionedChannel>): List<ConversationChannel> {
        return channels.map {
            when (it.channel) {
                PhoneNumberProvisionedChannel.Channel.SMS -> ConversationChannel.SMS
                PhoneNumberProvisionedChannel.Channel.Whatsapp -> ConversationChannel.Whatsapp
            }
        }.e2()
    }

    /**
     * Counts the participants plus one for the current user. For example, 100 participants
     * including one standard contact, with a limit of 100, gives 101 > 100, so it emits
     * TooMuchParticipants(101, 100) and returns false. PhoneNumber entries count as non-secure
     * because the cast yields null. A list made only of secure contacts is never limited.
     */
    fun checkParticipantLimit(participants: List<ContactSelection>, isDispatch: Boolean): Boolean {
        return if (participants.size == 1) true
        else {
            // The limit only applies when someone other than a secure member is included
            val hasNonSecure = participants.any { (it as? ContactSelection.Contact)?.isSecureContact != true }
            if (hasNonSecure && participants.size + 1 > maxParticipants) {
                uiEvents.value = ConsumableEvent(
                    NewMessageEvent.TooMuchParticipants(participants.size + 1, maxParticipants)
                )
                false
            } else {
                true
            }
        }
    }

    /**
     * Takes the first match and returns null when no contact has this number.
     */
    fun findContactByPhone(phoneNumber: String): Contact? =
        daoContact.getContactsByPhoneNumber(currentUserId, phoneNumber, false).firstOrNull()

    /**
     * Secure ids are looked up within the current account; standard ids are looked up by id alone.
     */
    fun findContactById(id: Long, isSecure: Boolean): Contact? =
        (if (isSecure) daoContact.getSecureContactForAccount(id, currentUserId) else daoContact.getStandardContact(id))

    /**
     * The SMS placeholder comes first so the picker has a channel while the lookup runs; a
     * successful lookup replaces it.
     */
    fun loadInitialData() {
        if (conversationsLoaded) return
        channels.value = listOf(ConversationChannel.SMS)
        requestMbnChannelsCapabilities()
        refreshConfigurations()
        conversationsLoaded = true
    }

    /**
     * Returns false only while a lookup is in flight and has not yet succeeded, and emits
     * Cancelled in that case. When loading is false or null, for example after a failed or skipped
     * lookup, it returns true.
     */
    fun checkMbnCapabilities(): Boolean {
        if (mbnChecked) return true
        if (loading.value != true) return true
        uiEvents.value = ConsumableEvent(NewMessageEvent.Cancelled)
        return false
    }

    /**
     * Ignores a reselection of the current channel and any channel not yet offered, such as
     * Whatsapp before fetchMbnChannels lists it.
     */
    fun selectChannel(channel: ConversationChannel) {
        if (channel != selectedChannel.value && channels.value?.contains(channel) == true)
            selectedChannel.value = channel
    }

    /**
     * An empty selection only emits Success. A known conversation id is reported through
     * OnConversationCreated without calling the use case.
     */
    fun createConversation(participants: List<ContactSelection>, dispatch: Boolean) {
        if (participants.isEmpty()) {
            uiEvents.value = ConsumableEvent(NewMessageEvent.Success)
        } else {
            if (conversationId.value == null || conversationId.value == -1L) {
                if (participants.size == 1) {
                    creating.value = true
                    val participant = participants[0]
                    // Both branches pass viewModelScope and finish in onConversationCreatedResult,
                    // and both fall back to SMS when no channel is selected.
                    when (participant) {
                        is ContactSelection.Contact -> viewModelScope.launch {
                                contactUseCase.startConversationWithContact(
                                    viewModelScope,
                                    currentUserId,
                                    participant.contactId,
                                    participant.isSecureContact,
                                    selectedChannel.value ?: ConversationChannel.SMS,
                                    null,
                                    false,
                                    {},
                                    ::onConversationCreatedResult
                                ) }
                        is ContactSelection.PhoneNumber ->
                                contactUseCase.messagePhoneNumber(
                                    viewModelScope,
                                    currentUserId,
                                    selectedChannel.value ?: ConversationChannel.SMS,
                                    participant.phoneNumber,
                                    null,
                                    false,
                                    {},
                                    ::onConversationCreatedResult
                                )
                    }
                } else {
                    // A bare phone number becomes an ExchangeContact that uses the number as its
                    // display name and mobile phone.
                    val contactItems = participants.map {
                        when (it) {
                            is ContactSelection.Contact -> toContactItem(it.contactBean, mbnRepository)
                            is ContactSelection.PhoneNumber -> ContactListItem.ExchangeContact(
                                MSGraphContact(
                                    displayName = it.phoneNumber,
                                    mobilePhone = it.phoneNumber
                                ),
                                it.phoneNumber,
                                MetadataType.PhoneType.Mobile,
                                it.phoneNumber.formatForDisplay()
                            )
                        }
                    }
                    val type: ConversationType = if (dispatch) ConversationType.Dispatch
                    else ConversationType.Group
                    // Runs before creating is set, so a rejected group leaves creating false, and
                    // the only event is TooMuchParticipants.
                    if (!checkParticipantLimit(participants, dispatch)) return
                    // Uses "Conversation" when toValidNameOrNull rejects the resolved subject.
                    val name = toValidNameOrNull(
                        contactUseCase.resolveConversationSubject(predefinedSubject, type, mbnRepository, contactItems)
                    ) ?: "Conversation"
                    creating.value = true

                    // Unlike the one-to-one path, this passes selectedChannel.value without the
                    // SMS fallback.
                    contactUseCase.startGroupConversation(
                        viewModelScope,
                        currentUserId,
                        name,
                        selectedChannel.value,
                        type,
                        contactItems,
                        null,
                        false,
                        ::onConversationCreatedResult,
                    )
                }
            } else {
                // Reached only when the id is neither null nor -1.
                uiEvents.value = ConsumableEvent(NewMessageEvent.OnConversationCreated(conversationId.value!!))
            }
        }
    }

    /**
     * Creates no conversation. It splits the participants into secure and standard ids and emits
     * the data a scheduled message needs. One participant means OneToOne with a null subject; more
     * than one means Dispatch or Group with a resolved subject.
     */
    fun sendMessage(participants: List<ContactSelection>, dispatch: Boolean, messageText: String?, urgent: Boolean) {
        if (participants.isEmpty()) {
            uiEvents.value = ConsumableEvent(NewMessageEvent.Success)
        } else {
            val contactItems = participants.map {
                when (it) {
                    is ContactSelection.Contact -> toContactItem(it.contactBean, mbnRepository)
                    is ContactSelection.PhoneNumber -> ContactListItem.ExchangeContact(
                        MSGraphContact(
                            displayName = it.phoneNumber,
                            mobilePhone = it.phoneNumber
                        ),
                        it.phoneNumber,
                        MetadataType.PhoneType.Mobile,
                        it.phoneNumber.formatForDisplay()
                    )
                }
            }
            val conversationType: ConversationType =
                if (participants.size == 1) ConversationType.OneToOne
                else if (dispatch) ConversationType.Dispatch
                else ConversationType.Group
            val name = if (conversationType == ConversationType.OneToOne) null else toValidNameOrNull(
                contactUseCase.resolveConversationSubject(predefinedSubject, conversationType, mbnRepository, contactItems)
            ) ?: "Conversation"
            creating.value = true
            contactUseCase.splitParticipants(
                viewModelScope,
                currentUserId,
                contactItems,
                false,
                { isValid, secureIds, standardIds, error ->
                    creating.value = false
                    uiEvents.value = ConsumableEvent(NewMessageEvent.Idle)
                    // Both id lists being empty counts as failure even when isValid is true, and
                    // leads to ErrorApi with the returned error.
                    if (isValid && (secureIds.isNotEmpty() || standardIds.isNotEmpty())) {
                        // Secure ids come first, then standard ids; for example, secure [5] and
                        // standard [9] give [member 5, standard contact 9].
                        val recipients = secureIds.map { buildParticipant(it.toLong(), true) } +
                                standardIds.map { buildParticipant(it.toLong(), false) }
                        uiEvents.value = ConsumableEvent(
                            NewMessageEvent.OnNewConversationDataPreparedForScheduledMessage(
                                subject = name,
                                participants = recipients,
                                type = mapConversationType(conversationType),
                                messageText = messageText,
                                urgent = urgent,
                            )
                        )
                    } else {
                        uiEvents.value = ConsumableEvent(NewMessageEvent.ErrorApi(error))
                    }
                }
            )
        }
    }

    fun updatePredefinedSubject(predefinedSubjectParam: String?) {
        predefinedSubject = predefinedSubjectParam
    }

    /**
     * ConferenceGroup has no scheduled type of its own, so it is scheduled as Group.
     */
    fun mapConversationType(c: ConversationType): ScheduledMessage.MessageType = when (c) {
        ConversationType.OneToOne -> ScheduledMessage.MessageType.OneToOne
        ConversationType.Group -> ScheduledMessage.MessageType.Group
        ConversationType.Dispatch -> ScheduledMessage.MessageType.Dispatch
        ConversationType.ConferenceGroup -> ScheduledMessage.MessageType.Group
    }

    /**
     * participantType stores the enum's ordinal, so reordering RecipientType changes what is
     * stored. Only one of memberId and standardContactId is set.
     */
    fun buildParticipant(id: Long, secure: Boolean): ScheduledMessageRecipient {
        val p = ScheduledMessageRecipient()
        if (secure) {
            p.participantType = ScheduledMessageRecipient.RecipientType.RegisteredMember.ordinal
            p.memberId = id
        } else {
            p.participantType = ScheduledMessageRecipient.RecipientType.StandardContact.ordinal
            p.standardContactId = id
        }
        return p
    }

    /**
     * Stores the id so a later createConversation reuses it, and clears creating on both success
     * and failure.
     */
    private fun onConversationCreatedResult(conversationId: Long?, error: String?, unused: Boolean?) {
        if (conversationId != null) {
            this.conversationId.value = conversationId
            uiEvents.value = ConsumableEvent(NewMessageEvent.OnConversationCreated(conversationId))
        } else {
            uiEvents.value = ConsumableEvent(NewMessageEvent.ErrorApi(error))
        }
        creating.value = false
    }

    /**
     * Only a single participant can map to an existing conversation. A phone number is first
     * resolved to a standard contact, and the result is null when none matches. Any other
     * selection size publishes null.
     */
    fun onParticipantsListUpdated(participants: List<ContactSelection>, isDispatch: Boolean) {
        participantsJob?.cancel()
        participantsJob = viewModelScope.launch(ioDispatcher) {
            val conversationId = if (participants.isNotEmpty() && participants.size == 1) {
                val participant = participants[0]
                when (participant) {
                    is ContactSelection.Contact ->
                        if (participant.isSecureContact)
                            daoConversation.findMemberConversationId(currentUserId, participant.contactId)
                        else
                            daoConversation.findStandardContactConversationId(currentUserId, participant.contactId)
                    is ContactSelection.PhoneNumber ->
                        daoContact.getContactByPhone(currentUserId, participant.phoneNumber, true)?.let {
                            daoConversation.findStandardContactConversationId(currentUserId, it.standardId) } }
            } else null
            withContext(mainDispatcher) { this@NewMessageViewModel.conversationId.value = conversationId }
        }
    }

    /**
     * The three reads run one after another on ioDispatcher. Until they finish, the defaults
     * apply: 100000 participants, groups on, dispatch off.
     */
    fun refreshConfigurations() {
        viewModelScope.launch {
            maxParticipants = withContext(ioDispatcher) { secureSl2Configuration.getMaxParticipants(currentUserId) }
            groupEnabled = withContext(ioDispatcher) { secureSl2Configuration
                .isDispatchMessagingAllowed(currentUserId) }
            dispatchEnabled = withContext(ioDispatcher) {
                secureSl2Configuration.isDispatchMessagingAllowed(currentUserId)
            }
        }
    }

    /**
     * When offline it returns without setting loading, so checkMbnCapabilities still returns true
     * even though mbnChecked stays false. If no primary number is found, loading is cleared and
     * mbnChecked is set, and the SMS-only list stays in place.
     */
    fun requestMbnChannelsCapabilities() {
        if (!networkManager.queryConnected()) return
        loading.value = true

        viewModelScope.launch {
            val contacts = withContext(ioDispatcher) { daoContact.getPrimaryMessagingMbn(currentUserId) }
            if (contacts != null) loadChannelsForMbnNumber(contacts.mbn) else {
                loading.value = false
                mbnChecked = true
            }
        }
    }
}
