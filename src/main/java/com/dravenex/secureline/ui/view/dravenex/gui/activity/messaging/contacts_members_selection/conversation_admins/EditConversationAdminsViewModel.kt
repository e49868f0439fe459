/*
 * Loads a conversation's secure participants, lets the screen edit a local admins list, and sends
 * only the changes to the server. open stores the member and conversation IDs and starts
 * getParticipantsList, which reads members on the IO dispatcher and publishes the participants and
 * the current admins (those whose hasFlags is true) through LiveData. addAdmin and removeAdmin
 * change only the in-memory adminsList. onUpdateAdminsList re-reads the stored admins, maps the
 * edited list back to member IDs and, if they differ, builds an update request whose callback
 * result is posted to events. open must succeed first, or both IDs stay -1.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.conversation.ConversationParticipants
import contact.toContactItem
import app.contacts.NameFormat
import app.contacts6.ContactListItem.SL2Contact
import app.data2.ConversationService
import app.image.ConsumableEvent
import app.image.UiHelper
import app.log.Logger2
import app.net.tls.NetworkMonitor
import app.notify.SyncResult
import app.request.UpdateConversationAdminsRequest
import app.service.ConversationManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modules.DefaultDispatcher
import modules.IoDispatcher
import app.phone.compareLists
import app.phone.haveSameElements

/**
 * View model for editing the admins of a conversation.
 * */
@HiltViewModel
class EditConversationAdminsViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val ptShimTxConversation: ConversationManager,
    private val daoConversation: ConversationService,
    private val networkManager: NetworkMonitor,
    private val ctLog: Logger2,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {
    private val tag = "EditConversationAdminsViewModel"

    /**
     * Holds every secure participant except those dropped by secureParticipantsExceptInitiator,
     * already sorted and converted to contact items.
     */
    internal val participantsList = MutableLiveData<List<SL2Contact>>(arrayListOf())
    /**
     * Working copy of the admins that the user edits; it is compared with stored data only when
     * onUpdateAdminsList runs.
     */
    internal val adminsList = MutableLiveData<List<SL2Contact>>(arrayListOf())
    internal val loading = MutableLiveData(false)
    internal val events = MutableLiveData<ConsumableEvent<AdminResult>>()
    /**
     * Set on every call to open, even when open then rejects its IDs.
     */
    internal var opened = false

    /**
     * Member ID of the current user, -1 until set.
     * */
    private var currentMemberId = -1L

    /**
     * Current Conversation ID, -1 until set.
     * */
    private var conversationId = -1L
    /**
     * Getters
     * */
    fun getEvents(): LiveData<ConsumableEvent<AdminResult>> = events
    fun isOpened(): Boolean = opened
    fun getLoading(): LiveData<Boolean> = loading
    fun getParticipants(): LiveData<List<SL2Contact>> = participantsList
    fun getAdminsList(): LiveData<List<SL2Contact>> = adminsList
    fun getApi(): NameFormat = apiLazy.value

    /**
     * Load participants.
     * */
    fun open(currentMemberId: Long, conversationId: Long): Boolean {
        // Set before validation, so isOpened reports true after a failed open too.
        opened = true

        // On either -1 check the stored IDs keep their earlier values and no load is started.
        if (currentMemberId == -1L) {
            ctLog.logDebug(tag, "Error opening Admins edit list. Current member ID is NO_VALUE")
            return false
        } else if (conversationId == -1L) {
            ctLog.logDebug(tag, "Error opening Admins edit list. Conversation ID is NO_VALUE")
            return false
        }

        this.currentMemberId = currentMemberId
        this.conversationId = conversationId
        getParticipantsList()
        return true
    }

    /**
     * Load participants.
     * */
    fun getParticipantsList() {
        // The loading flag stays true while the IO work runs and is reset only after both lists
        // have been published on the main thread.
        viewModelScope.launch {
            loading.value = true

            val participantsList = withContext(ioDispatcher) {
                val list = ArrayList(secureParticipantsExceptInitiator())
                UiHelper.sortUsers(list)
                list
            }
            // Filters the already sorted list, so admins keep the same order as the participants.
            val admins = withContext(ioDispatcher) {
                participantsList.filter { it.hasFlags() }
            }
            // The qualified name is needed because the local participantsList shadows the
            // property.
            this@EditConversationAdminsViewModel.participantsList.value = participantsList.map { toContactItem(it, getApi()) }
            adminsList.value = admins.map { toContactItem(it, getApi()) }

            loading.value = false
        }
    }

    /**
     * Sends the changes of [adminsList] through the API.
     * */
    fun onUpdateAdminsList() {
        // Offline case: an Empty event is posted and neither storage nor the server is touched.
        if (!networkManager.queryConnected()) {
            events.value = ConsumableEvent(AdminResult.Empty)
            return
        }

        viewModelScope.launch {
            // Posted before the stored participants are read, so observers get it before the
            // outcome of the update.
            events.value = ConsumableEvent(AdminResult.Canceled)

            val participants = withContext(ioDispatcher) {
                secureParticipantsExceptInitiator()
            }
            val previousAdminsIds = withContext(ioDispatcher) {
                participants.filter { it.hasFlags() }.map { it.getMemberId() }
            }
            val currentAdminsIds = withContext(ioDispatcher) {
                // Turns each edited item back into a member ID: a secure item with id 42 matches
                // the participant whose member ID is 42, a non-secure item is compared with the
                // standard ID, and items with no match are dropped by mapNotNull.
                adminsList.value.orEmpty().mapNotNull { contactItem ->
                    participants.firstOrNull {
                        it.isSecure() == contactItem.isSecure && contactItem.id == if (contactItem.isSecure) it.getMemberId() else it.getStandardId()
                    }?.getMemberId()
                }
            }

            // When the two ID lists count as equal, no request is built, a Loading event is posted
            // and the coroutine ends.
            if (haveSameElements(previousAdminsIds, currentAdminsIds)) {
                ctLog.logDebug(tag, "onUpdateAdminsList: API wasn't called, because any changes in admins list")
                events.value = ConsumableEvent(AdminResult.Loading)
                return@launch
            }

            val adminListsDiff = withContext(defaultDispatcher) {
                compareLists(previousAdminsIds, currentAdminsIds)
            }

            applyAdminChanges(adminListsDiff.added, adminListsDiff.removed)
        }
    }

    /**
     * Remove [contact] from admins list.
     * */
    fun removeAdmin(contact: SL2Contact) {
        // A null list leaves the method early; a copy is edited and reassigned so observers get a
        // new value, and only when something was removed.
        val list = (adminsList.value ?: return).toMutableList()
        if (list.removeAll { matchesContact(contact, it) }) {
            adminsList.value = list
        }
    }

    /**
     * Add [contact] to admins list.
     * */
    fun addAdmin(contact: SL2Contact) {
        val list = (adminsList.value ?: return).toMutableList()
        // Uses equals, so adding the same contact twice changes nothing and posts no Success
        // event.
        if (list.contains(contact))
            return
        list.add(contact)
        adminsList.value = list

        events.value = ConsumableEvent(AdminResult.Success)
    }

    /**
     * Returns the secure participants of the conversation except the initiator of the change.
     * */
    private fun secureParticipantsExceptInitiator() = daoConversation
        .getMembersDetailed(currentMemberId, conversationId)
        .filter { it.sortOrder == 0 && it.isSecure }

    /**
     * Calls API method to update admins.
     *
     * @param addedItems - The list of added admins.
     * @param removedItems - The list of removed admins.
     * */
    private fun applyAdminChanges(addedItems: List<Long>, removedItems: List<Long>) {
        // Sends the added and removed member IDs together with the IDs stored by open.
        val request = UpdateConversationAdminsRequest().also {
            it.memberId = currentMemberId
            it.conversationId = conversationId
            it.addedAdminIds = addedItems
            it.removedAdminIds = removedItems
        }
        // The outcome arrives through the callback and is handed to publishCallResult unchanged.
        ptShimTxConversation.updateConversationAdminsWithCallback(request) { preExecRes, participant ->
            publishCallResult(preExecRes, participant)
        }
    }

    /**
     * @return a boolean whether this contact matches item in the list.
     * */
    private fun matchesContact(contact: SL2Contact, c: SL2Contact) = c == contact

    /**
     * Notifies the resulting status of the admins list update.
     * @param preExecRes The pre-execution result of the update admins request.
     * @param result The result of the update admins request.
     *
     * @see [ConversationParticipants]
     * */
    private fun publishCallResult(
        preExecRes: SyncResult?,
        result: ConversationParticipants?
    ) {
        // Initial is posted first and then immediately replaced by the outcome below.
        events.value = ConsumableEvent(AdminResult.Initial)

        // Checks run in order: a successful result wins, then the no-connection pre-check, and
        // anything else becomes an API error whose text is null when result is null.
        events.value = when {
            result?.isSuccessful == true -> {
                ConsumableEvent(AdminResult.Loading)
            }

            preExecRes == SyncResult.NO_INTERNET_CONNECTION -> {
                ConsumableEvent(AdminResult.Empty)
            }

            else -> {
                ConsumableEvent(
                    AdminResult.ErrorApi(
                        errorText = result?.errorMessage
                    )
                )
            }
        }
    }

    /**
     * NameFormat is created on the first getApi call and reused for every later contact
     * conversion.
     */
    private val apiLazy = lazy { NameFormat.create(appContext) }
}
