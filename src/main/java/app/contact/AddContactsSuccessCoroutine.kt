/*
 * Reports success with the ids of the list items, the extra participant ids and no message.
 */
package app.contact

import app.contacts6.ContactListItem

internal fun addContactsSuccessCoroutine(
    onResult: (Boolean, List<Long?>, List<Long?>, String?) -> Unit,
    list: MutableList<ContactListItem.SL2Contact>,
    additionalParticipantsList: MutableList<Long?>
) {
    onResult(true, list.map { it.id }, additionalParticipantsList, null)
}
