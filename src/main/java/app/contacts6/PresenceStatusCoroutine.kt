package app.contacts6

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * On presence status being updated we modify certain contacts in the list.
 */
class PresenceStatusCoroutine(
    private val list: List<ContactListItem>,
    private val viewModel: ContactsMainFragmentViewModel,
    private val pendingList: List<ContactListItem>
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            // Only apply when the shown list has not changed in the meantime
            if (viewModel.contactsLiveData.value == list) {
                viewModel.contactsLiveData.value = pendingList
            }
        }
    }
}
