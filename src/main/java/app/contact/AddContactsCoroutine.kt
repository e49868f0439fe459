/*
 * Checks a contact lookup result and, when it holds only valid contacts, adds their row ids to the
 * extra participants. It then either sends a network add request or reports success straight away.
 * Failures call onResult with false and two empty lists. The message is the no-network text when
 * offline, otherwise the first invalid contact's details, otherwise the lookup's own error
 * message.
 */
package app.contact

import app.model4.StandardContact
import app.notify.SyncResult
import app.request.AddContactsRequest
import app.contacts6.ContactListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun ContactUseCase.addContactsCoroutine(
    contactDetails: StandardContact?,
    additionalParticipantsList: MutableList<Long?>,
    request: AddContactsRequest?,
    list: MutableList<ContactListItem.SL2Contact>,
    coreData: SyncResult,
    scope: CoroutineScope,
    onResult: (Boolean, List<Long?>, List<Long?>, String?) -> Unit
) {
    // Any invalid contact fails the whole batch, even if some standard contacts are valid.
    if (contactDetails == null ||
        !contactDetails.isSuccessful ||
        contactDetails.invalidContacts.isNotEmpty() ||
        contactDetails.standardContacts.isEmpty()
    ) {
        if (coreData == SyncResult.NO_INTERNET_CONNECTION) {
            onResult(false, emptyList(), emptyList(), noNetworkMessage)
        } else {
            if (contactDetails?.invalidContacts?.firstOrNull() != null) {
                contactDetails.invalidContacts.firstOrNull()?.run {
                    onResult(false, emptyList(), emptyList(), "Contact ${firstName ?: ""} ${lastName ?: ""} has invalid number '$phoneNumber'")
                }
            } else {
                onResult(false, emptyList(), emptyList(), contactDetails?.errorMessage)
            }
        }
        return
    }
    // This mutates the caller's list, so these ids are included in the participants later passed
    // to onResult.
    additionalParticipantsList.addAll(contactDetails.standardContacts.map { it.rowId })
    // The callback launches a coroutine on scope so that the suspending addMultiplyContactsResult
    // can be called from it.
    if (request != null) ptShimTxContact.addContacts(request) { networkResult, next ->
        scope.launch {
            addMultiplyContactsResult(next, onResult, list, additionalParticipantsList, networkResult)
        }
    } else {
        addContactsSuccessCoroutine(onResult, list, additionalParticipantsList)
    }
}
