/*
 * Applies a presence response to a copy of the contact list, swapping each matching secure contact
 * whose status differs for a copy with the new status. Only when something changed are both lists
 * passed to PresenceStatusCoroutine on the main dispatcher.
 */
package app.contacts6

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model4.PresenceResponse

/**
 * On presence status being updated we modify certain contacts in the list.
 */
class MembersPresenceStatusCoroutine(
    private val viewModel: ContactsMainFragmentViewModel,
    private val list: List<ContactListItem>,
    private val response: PresenceResponse
) {
    suspend fun run() {
        var hasChanges = false
        // The original list is left untouched so it can still be handed on alongside the edited
        // copy.
        val editedList = ArrayList(list)
        for (member in response.presenceStatuses) {
            // Only the first matching entry per member is updated; members not in the list are
            // skipped.
            val index = editedList.indexOfFirst { it is ContactListItem.SL2Contact && it.isSecure && it.id == member.memberId }
            if (index < 0) {
                continue
            }
            val contactItem = try {
                editedList[index] as ContactListItem.SL2Contact
            } catch (e: Exception) {
                null
            } ?: continue
            if (contactItem.presenceStatus == member.status) {
                // no change, no update required
                continue
            }
            editedList.removeAt(index)
            editedList.add(index, contactItem.copy(
                presenceStatus = member.status
            ))
            hasChanges = true
        }
        if (hasChanges) {
            withContext(Dispatchers.Main) {
                PresenceStatusCoroutine(list, viewModel, editedList).run()
            }
        }
    }
}
