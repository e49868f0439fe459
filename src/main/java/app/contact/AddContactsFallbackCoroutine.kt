/*
 * Reports the outcome of a contact add attempt. A successful result goes to the success callback.
 * Otherwise onResult gets false and two empty lists, with the no-network message when offline or
 * the result's error message, which may be null.
 */
package app.contact

import app.contacts6.ContactListItem
import app.model4.ContactDetails
import app.notify.SyncResult

internal fun addContactsFallbackCoroutine(
    contactDetails: ContactDetails?,
    onResult: (Boolean, List<Long?>, List<Long?>, String?) -> Unit,
    list: MutableList<ContactListItem.SL2Contact>,
    additionalParticipantsList: MutableList<Long?>,
    coreData: SyncResult,
    contactManager: ContactUseCase
) {
    if (contactDetails?.result?.isSuccessful == true) {
        addContactsSuccessCoroutine(onResult, list, additionalParticipantsList)
    } else {
        if (coreData == SyncResult.NO_INTERNET_CONNECTION) {
            onResult(false, emptyList(), emptyList(), contactManager.noNetworkMessage)
        } else {
            onResult(false, emptyList(), emptyList(), contactDetails?.result?.errorMessage)
        }
    }
}
