/*
 * Starts a conversation with the first contact from a standard-contact lookup, or reports why it
 * cannot.
 */
package app.contact

import app.conversation.ConversationChannel
import messaging.MessagingTemplateSelectable
import app.model4.StandardContact
import app.notify.SyncResult
import kotlinx.coroutines.CoroutineScope

internal suspend fun ContactUseCase.messagePhoneNumberCoroutine(
    standardContactsResult: StandardContact?,
    onResult: (Long?, String?, Boolean?) -> Unit,
    scope: CoroutineScope,
    recipientPhoneNumber: Long,
    senderPhoneNumber: ConversationChannel,
    template: MessagingTemplateSelectable,
    includeYearInSubject: Boolean,
    onSuccess: () -> Unit,
    coreData: SyncResult
) {
    val contact = standardContactsResult?.standardContacts?.firstOrNull()
    // A null result, a failed lookup or an empty contact list all end here. onResult then gets a
    // null id and flag, with the no-network text when offline or otherwise the lookup's error
    // message.
    if (standardContactsResult == null || !standardContactsResult.isSuccessful || contact == null) {
        if (coreData == SyncResult.NO_INTERNET_CONNECTION) {
            onResult(null, noNetworkMessage, null)
        } else {
            onResult(null, standardContactsResult?.errorMessage, null)
        }
        return
    }
    // Passes the contact's rowId together with the caller's number, channel and template, and
    // hands onSuccess and onResult on unchanged.
    startConversationWithContact(scope, recipientPhoneNumber, contact.rowId, false, senderPhoneNumber, template, includeYearInSubject, onSuccess, onResult)
}
