package app.contacts6

import app.contacts2.ProfileSummary
import app.image.ConsumableEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
     * Posts [UiEvent.AvatarUpdated] for the matching list item. No-op if the item isn't
     * present in the current list, or if the list has since been replaced.
     */
    internal class ContactAvatarUpdateHandler(
        private val list: List<ContactListItem>,
        private val item: ProfileSummary,
        private val viewModel: ContactsMainFragmentViewModel
    ) {
        suspend fun run() {
            // Matches on both the secure flag and the id; item.isActive is compared with isSecure.
            val index = list.indexOfFirst { curr ->
                curr is ContactListItem.SL2Contact &&
                        curr.isSecure == item.isActive &&
                        curr.id.toLong() == item.itemId.toLong()
            }

            if (index < 0) {
                return
            }

            // The index is already non-negative, so getOrNull and the safe cast are extra guards.
            val contact = list.getOrNull(index) as? ContactListItem.SL2Contact
                ?: return

            // The LiveData value is read and set on the main thread.
            withContext(Dispatchers.Main) {
                // Identity check: a replaced list would make index stale, so no event is posted.
                if (viewModel.contactsLiveData.value === list) {
                    viewModel.uiEvent.value = ConsumableEvent(
                        UiEvent.AvatarUpdated(contact, index)
                    )
                }
            }
        }
    }
