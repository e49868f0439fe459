/*
 * Turns the outcome of adding several contacts into a single onResult call. Success reports the
 * ids of remainingBatch and passes contactsToExchange through unchanged; any failure reports two
 * empty lists with a message.
 */
package app.contact

import app.model4.ContactDetails
import app.notify.SyncResult
import app.contacts6.ContactListItem

internal fun ContactUseCase.addMultiplyContactsResult(
    contactDetails: ContactDetails?,
    onResult: (Boolean, List<Long?>, List<Long?>, String?) -> Unit,
    remainingBatch: List<ContactListItem.SL2Contact>,
    contactsToExchange: List<Long?>,
    syncResult: SyncResult
) {
    val contactsResult = contactDetails?.result
    if (contactDetails != null && contactsResult != null && contactsResult.isSuccess) {
        val newIds = remainingBatch.map { it.id }
        onResult(true, newIds, contactsToExchange, null)
    } else if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
        onResult(false, emptyList(), emptyList(), getNoNetworkMessage())
    } else {
        val error = contactDetails?.result?.errorMessage
        onResult(false, emptyList(), emptyList(), error)
    }
}
