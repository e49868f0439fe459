package app.contact.shared

import app.contact.toContactItem
import app.conversation.Conversation2
import app.contacts6.ContactListItem
import app.conversation2.ConversationSettingsCache
import app.data2.ContactDao
import app.image.ConsumableEvent
import app.model3.Contact2
import app.model4.ChatCreateRequest
import app.notify.SyncResult
import app.service.ConversationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import privacy.compareLists

class ContactsMainActionsSharedViewModel {

    // Builds the participant change request off the main thread, then submits it.
    private suspend fun addConversationParticipantsTask(selectedSecureIds: List<Long>, selectedUnsecureIds: List<Long>) {
        // The request is built on the IO dispatcher and submitted only after it is complete.
        val request = withContext(Dispatchers.IO) { addParticipantsWorker(selectedSecureIds, selectedUnsecureIds) }
        ConversationManager.getInstance().updateConversationParticipantsWithCallback(request) { syncResult, response ->
            handleCallResult(syncResult, response)
        }
    }

    // Background worker that computes participant diff and builds request.
    private suspend fun addParticipantsWorker(selectedSecureIds: List<Long>, selectedUnsecureIds: List<Long>): ChatCreateRequest {
        // A missing group in contactsByType becomes an empty list. distinct() drops repeated ids
        // so no pair appears twice.
        val secureIds = contactsByType[true]?.distinct()?.map { Pair(it, true) } ?: ArrayList()
        val unsecureIds = contactsByType[false]?.distinct()?.map { Pair(it, false) } ?: ArrayList()
        val currentParticipants = secureIds + unsecureIds
        val selectedSecure = selectedSecureIds.distinct().map { Pair(it, true) }
        val selectedUnsecure = selectedUnsecureIds.distinct().map { Pair(it, false) }
        // Participants are compared as (id, isSecure) pairs, so the same id in the secure and
        // unsecure lists counts as two entries. Only diff.newItems goes into the request, so it
        // carries additions only.
        val diff = compareLists(currentParticipants, selectedSecure + selectedUnsecure)
        val request = ChatCreateRequest(currentMemberId)
        request.conversationId = conversationId
        request.addParticipants(diff.newItems)
        return request
    }

    /**
     * A successful response emits only Paused. Any other outcome emits Refreshed first, then
     * exactly one of Cleared or ErrorApi.
     */
    private fun handleCallResult(syncResult: SyncResult?, response: Conversation2?) {
        if (response != null && response.success) {
            actions.r(ConsumableEvent(ScheduledMessageEvent.Paused))
            return
        }
        actions.r(ConsumableEvent(ScheduledMessageEvent.Refreshed))
        if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
            actions.r(ConsumableEvent(ScheduledMessageEvent.Cleared))
            return
        }
        // The error message is null when there is no response at all.
        actions.r(ConsumableEvent(ScheduledMessageEvent.ErrorApi(response?.errorMessage)))
    }

    /**
     * isSecure picks which store is read. The result is null when that store has no contact with
     * this id.
     */
    private suspend fun contactBeanLoader(contact: ContactListItem.SL2Contact): Contact2? {
        return if (contact.isSecure) ContactDao.getInstance().getSecureContact(contact.id)
        else ContactDao.getInstance().getUnsecureContact(contact.id)
    }

    /**
     * Unsecure contacts come first, then secure ones. Ids with no stored contact are dropped
     * silently.
     */
    private suspend fun participantsLoader(unsecureIds: List<Long>, secureIds: List<Long>): List<ContactListItem.SL2Contact> {
        val unsecureContacts = unsecureIds.mapNotNull { id ->
            ContactDao.getInstance().getUnsecureContact(id)?.let { toContactItem(it, contactItemParams()) }
        }
        val secureContacts = secureIds.mapNotNull { id ->
            ContactDao.getInstance().getSecureContact(id)?.let { toContactItem(it, contactItemParams()) }
        }
        return (unsecureContacts + secureContacts).toList()
    }

    private suspend fun conversationCountLoader(id: Long): Int {
        return ConversationSettingsCache.getInstance().getMaxParticipants(id)
    }

    private suspend fun conversationCountFetcher(id: Long): Int {
        return ConversationSettingsCache.getInstance().getMaxParticipants(id)
    }

    private suspend fun newConversationContactsLoader(unsecureIds: List<Long>, secureIds: List<Long>): List<ContactListItem.SL2Contact> {
        val unsecureContacts = unsecureIds.mapNotNull { id ->
            ContactDao.getInstance().getUnsecureContact(id)?.let { toContactItem(it, contactItemParams()) }
        }
        val secureContacts = secureIds.mapNotNull { id ->
            ContactDao.getInstance().getSecureContact(id)?.let { toContactItem(it, contactItemParams()) }
        }
        return (unsecureContacts + secureContacts).toList()
    }
}
