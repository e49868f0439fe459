/*
 * Starts a conversation with a contact that was just added, or reports through a callback of row
 * id, error text and flag why it cannot.
 */
package app.contact

import app.conversation.ConversationChannel
import app.model4.ContactResult
import app.model4.StandardContact
import app.notify.SyncResult
import kotlinx.coroutines.CoroutineScope
import messaging.MessagingTemplateSelectable

internal class MessageDeviceContactFlow(
    private val standardContact: StandardContact?,
    private val contactUseCase: ContactUseCase,
    private val scope: CoroutineScope,
    private val conversationId: Long,
    private val conversationChannel: ConversationChannel,
    private val messagingTemplate: MessagingTemplateSelectable?,
    private val urgent: Boolean,
    private val onStart: () -> Unit,
    private val callback: (Long?, String?, Boolean?) -> Unit,
    private val syncResult: SyncResult
) {
    suspend operator fun invoke() {
        // Only the first ContactInfo counts, and a missing one or a result not known to be
        // successful counts as failure.
        val contactResult = standardContact?.contactInfos?.firstOrNull()
        val result: ContactResult? = standardContact
        when {
            contactResult == null || result?.isSuccessful() != true -> {
                when (syncResult) {
                    SyncResult.NO_INTERNET_CONNECTION -> {
                        // Failures leave the third callback value null; the no-network message
                        // takes the place of errorMessage only for NO_INTERNET_CONNECTION.
                        callback(null, contactUseCase.getNoNetworkMessage(), null)
                    }

                    else -> {
                        callback(null, result?.errorMessage, null)
                    }
                }
            }

            else -> {
                // onStart and callback are passed on, so startConversationWithContact handles both
                // the start signal and the final report.
                contactUseCase.startConversationWithContact(
                    scope,
                    conversationId,
                    contactResult.rowId,
                    false,
                    conversationChannel,
                    messagingTemplate,
                    urgent,
                    onStart,
                    callback
                )
            }
        }
    }
}
