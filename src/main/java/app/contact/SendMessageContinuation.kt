/*
 * Starts a conversation with a contact once its details have loaded successfully. Otherwise it
 * reports a no-network or error message through onResult with a null id.
 */
package app.contact

import app.drafts.Member
import app.model4.ContactDetails
import app.notify.SyncResult
import kotlinx.coroutines.CoroutineScope

internal suspend fun sendMessageContinuation(
    contactDetails: ContactDetails?,
    contactUseCase: ContactUseCase,
    scope: CoroutineScope,
    contactId: Long,
    member: Member,
    syncResult: SyncResult,
    onSuccess: () -> Unit,
    onResult: (Long?, String?, Boolean?) -> Unit,
) {
    val detailsResult = contactDetails?.getResult()

    // A null details object or a null result skips to the error branches. Without a no-network
    // sync, onResult then gets a null message.
    if (detailsResult?.isSuccessful() == true) {
        contactUseCase.startConversationWithContact(scope, contactId, member.memberId, true, null, null, false, onSuccess, onResult)
    } else if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
        onResult(null, contactUseCase.getNoNetworkMessage(), null)
    } else {
        onResult(null, contactDetails?.getResult()?.getErrorMessage(), null)
    }
}
