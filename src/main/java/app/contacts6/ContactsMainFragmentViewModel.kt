package app.contacts6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.contact.toContactItem
import app.contacts2.ProfileResponse
import app.data2.ContactDao
import app.image.ConsumableEvent
import app.model4.ContactAvatar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel of the main contacts screen: keeps the contact list and forwards UI actions.
 */
open class ContactsMainFragmentViewModel : ViewModel() {

    val contactList = MutableLiveData<List<ContactListItem>>()

    val actionLiveData = MutableLiveData<ConsumableEvent<ContactsMainAction>>()

    private var displayNameFormat = 0

    private val exchangeContacts = mutableListOf<ContactListItem>()

    /**
     * Letters of the list headers together with their position in the contact list.
     */
    val listHeadersLiveData: LiveData<List<Pair<Char, Int>>> = contactList.switchMap { list ->
        liveData {
            emit(getListHeaders(list))
        }
    }

    fun getListHeaders(list: List<ContactListItem>): List<Pair<Char, Int>> {
        val headers = mutableListOf<Pair<Char, Int>>()
        list.forEachIndexed { index, item ->
            val letter = item.formatName(displayNameFormat).firstOrNull()?.uppercaseChar() ?: '#'
            // The list must already be sorted by formatted name, because a header is added only
            // when the letter differs from the previous item's. For example, "anna", "Ben", "bob"
            // give [('A', 0), ('B', 1)]. A blank name falls under '#', and an empty list gives no
            // headers.
            if (headers.lastOrNull()?.first != letter) {
                headers.add(letter to index)
            }
        }
        return headers
    }

    /**
     * Dispatches a UI event to its handler.
     */
    fun handleUIEvent(eventName: String, data: Any?) {
        viewModelScope.launch {
            // Unknown event names are ignored.
            when (eventName) {
                "EVENT_STANDARD_CONTACT_PROFILE_RECEIVED" -> onStandardContactProfileReceivedEvent(data)
                "EVENT_CONTACT_PROFILE_RECEIVED" -> onContactProfileReceivedEvent(data)
                "EVENT_EXCHANGE_CONTACT_PAGE_RECEIVED" -> onExchangeContactPageReceived(data)
                "EVENT_UPDATE_CONTACT_FAVORITE_STATUS" -> onUpdateContactFavoriteStatus(data)
                "EVENT_EXCHANGE_CONTACT_SYNC_FAILED_UNAUTHORIZED" -> onExchangeContactSyncFailedUnauthorized(data)
                "EVENT_CONTACT_AVATAR_UPDATED" -> onContactAvatarUpdated(data)
                "EVENT_STANDARD_CONTACT_AVATAR_DELETED" -> onStandardContactAvatarDeletedEvent(data)
                "EVENT_EXCHANGE_CONTACT_SYNC_FINISHED" -> onExchangeContactSyncFinished(data)
                "EVENT_CONTACT_LIST_UPDATED" -> onContactListUpdated(data)
                "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED" -> onMemberPresenceStatusReceived(data)
                else -> Unit
            }
        }
    }

    private fun onStandardContactProfileReceivedEvent(data: Any?) {
        val profile = data as? ProfileResponse ?: return
        val list = contactList.value ?: return
        // The list is read on the calling thread; the search and DAO lookup run off the main
        // thread.
        viewModelScope.launch(Dispatchers.Default) {
            val index = list.indexOfFirst {
                it is ContactListItem.StandardContact && !it.isFavorite && it.accountId == profile.accountId
            }
            if (index < 0) return@launch
            val contact = ContactDao.getInstance().getStandardContact(profile.accountId) ?: return@launch
            val editedList = list.toMutableList()
            // Replacing at the same index keeps the contact's position in the list.
            editedList.removeAt(index)
            editedList.add(index, contact.toContactItem(displayNameFormat))
            withContext(Dispatchers.Main) {
                // Only replace the list if it was not changed in the meantime
                if (contactList.value === list) {
                    contactList.value = editedList
                }
            }
        }
    }

    fun onStandardContactAvatarDeletedEvent(data: Any?) {
        val avatar = data as? ContactAvatar ?: return
        val list = contactList.value ?: return
        viewModelScope.launch(Dispatchers.Default) {
            val index = list.indexOfFirst {
                it is ContactListItem.StandardContact && !it.isFavorite && it.accountId == avatar.accountId
            }
            if (index < 0) return@launch
            val item = list[index] as? ContactListItem.StandardContact ?: return@launch
            withContext(Dispatchers.Main) {
                // Only refresh the item if the list was not replaced in the meantime
                if (list === contactList.value) {
                    actionLiveData.value = ConsumableEvent(ContactsMainAction.RefreshContact(item, index))
                }
            }
        }
    }

    fun queryExchangeContacts(contacts: List<ContactListItem.ExchangeContact>) {
        viewModelScope.launch(Dispatchers.Default) {
            val sortedContacts = contacts.sortedWith(
                compareBy(String.CASE_INSENSITIVE_ORDER) { it.formatName(displayNameFormat) }
            )
            // This replaces the whole loaded set, while the next-page path only appends.
            exchangeContacts.clear()
            exchangeContacts.addAll(sortedContacts)
        }
    }

    fun queryExchangeContactsNextPage(page: List<ContactListItem>, hasMorePages: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            // Each page is sorted on its own and appended, so order holds within a page, not
            // across pages.
            val sortedPage = page.sortedWith(
                compareBy(String.CASE_INSENSITIVE_ORDER) { it.formatName(displayNameFormat) }
            )
            exchangeContacts.addAll(sortedPage)
            if (!hasMorePages) {
                withContext(Dispatchers.Main) {
                    // The loaded action is posted even when contactList has no value yet.
                    actionLiveData.value = ConsumableEvent(ContactsMainAction.ExchangeContactsLoaded)
                    // The list is copied, so the merge never mutates the list LiveData currently
                    // holds. It is assigned back only when it changed, so observers aren't
                    // notified for no-op merges.
                    val list = contactList.value?.toMutableList() ?: return@withContext null
                    if (mergeExchangeContacts(list, false)) {
                        contactList.value = list
                    }
                    Unit
                }
            } else {
                withContext(Dispatchers.Main) {
                    val list = contactList.value?.toMutableList() ?: return@withContext null
                    if (mergeExchangeContacts(list, false)) {
                        contactList.value = list
                    }
                    Unit
                }
            }
        }
    }

    /**
     * Adds the loaded exchange contacts to the given list and tells whether the list changed.
     */
    fun mergeExchangeContacts(list: MutableList<ContactListItem>, replaceExisting: Boolean): Boolean {
        if (replaceExisting) {
            list.removeAll { it is ContactListItem.ExchangeContact }
        }
        // Membership uses equals, so contacts already in the list are never added twice.
        val newContacts = exchangeContacts.filterNot { it in list }
        // addAll is true only if something was added. replaceExisting forces true because the
        // removal alone may have changed the list even when nothing new is added.
        return list.addAll(newContacts) || replaceExisting
    }

    fun onExchangeContactPageReceived(data: Any?) {
        val page = (data as? List<*>)?.filterIsInstance<ContactListItem.ExchangeContact>() ?: return
        queryExchangeContactsNextPage(page, hasMorePages = true)
    }

    fun onExchangeContactSyncFinished(data: Any?) {
        // The empty page only marks the end of paging and triggers the final merge.
        queryExchangeContactsNextPage(emptyList(), hasMorePages = false)
    }

    fun onUpdateContactFavoriteStatus(data: Any?) {
    }

    fun onExchangeContactSyncFailedUnauthorized(data: Any?) {
    }

    private fun onContactProfileReceivedEvent(data: Any?) {
    }

    private fun onContactAvatarUpdated(data: Any?) {
    }

    private fun onContactListUpdated(data: Any?) {
    }

    private fun onMemberPresenceStatusReceived(data: Any?) {
    }
}
