/*
 * Handles the result of opening a conversation with a contact. On success, outside template mode,
 * it sends the WhatsApp template unless the tracker shows one already sent for this contact, then
 * passes the conversation id to callback. On failure it passes a no-network or error message.
 */
package app.contact

import app.conversation.ConversationChannel
import app.conversation.Conversation as ConversationResponse
import app.notify.SyncResult
import messaging.MessagingTemplateSelectable

internal suspend fun contactMessageContinuation(
    contactDetails: ConversationResponse?,
    isTemplateMode: Boolean,
    channel: ConversationChannel?,
    template: MessagingTemplateSelectable?,
    contactUseCase: ContactUseCase,
    contactId: Long,
    callback: (Long?, String?, Boolean?) -> Unit,
    syncResult: SyncResult,
) {
    // A conversation id of zero or less counts as failure even when the response reports success.
    if (contactDetails?.isSuccessful() == true && contactDetails.getConversationId() > 0) {
        if (!isTemplateMode && channel == ConversationChannel.Whatsapp && template != null) {
            if (!contactUseCase.templateMessageTracker.wasSent(contactId)) {
                contactUseCase.sendTemplateMessage(contactId, contactDetails.getConversationId(), template)
            }
        }
        callback(contactDetails.getConversationId(), null, null)
    } else if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
        callback(null, contactUseCase.getNoNetworkMessage(), null)
    } else {
        callback(null, contactDetails?.getErrorMessage(), null)
    }
}
