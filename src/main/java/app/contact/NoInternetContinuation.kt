/*
 * Maps a contact sync outcome to callback: the no-network message comes first, then the result's
 * message if it did not succeed, and otherwise the contact id.
 */
package app.contact

import app.model4.ContactResult
import app.notify.SyncResult

internal suspend fun noInternetContinuation(
    syncResult: SyncResult,
    callback: (Long?, String?, Boolean?) -> Unit,
    contactUseCase: ContactUseCase,
    contactResult: ContactResult?,
    contactId: Long?,
) {
    if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
        callback(null, contactUseCase.getNoNetworkMessage(), null)
    } else if (contactResult?.success != true) {
        callback(null, contactResult?.message, null)
    } else {
        callback(contactId, null, null)
    }
}
