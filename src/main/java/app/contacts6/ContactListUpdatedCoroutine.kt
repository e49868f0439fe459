/*
 * Applies a contact-change update to the list held in listRef, first dropping deleted or removed
 * contacts and then, for the SL2_CONTACTS source only, refreshing shown contacts and adding new
 * ones. Each change becomes an SL2Contact key built from its id and secure flag, and keys are
 * matched against the list by equality. Refreshed and new rows are loaded through ContactDao for
 * the view model's current member, with the ids split into secure and non-secure lists. Each
 * resulting list is passed back on the main dispatcher, with alphabet headers rebuilt for
 * SL2_CONTACTS.
 */
package app.contacts6

import app.contact.toContactItem
import app.data2.ContactDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ContactListUpdatedCoroutine(
    update: app.bridge.ContactCallbackHandler.ContactListUpdate,
    listRef: kotlin.jvm.internal.Ref.ObjectRef<List<app.contacts6.ContactListItem>>,
    source: ContactSource,
    vm: ContactsMainFragmentViewModel
) {
    // A change flagged either deleted or removed goes to the first group; every other change
    // counts as an update.
    val (protectedContacts, regularContacts) = update.changes.partition { it.deleted || it.removed }

    val hiddenOrDeletedContacts = protectedContacts.map {
        ContactListItem.SL2Contact(id = it.id, isSecure = it.secure)
    }

    val updatedContacts = regularContacts.map {
        ContactListItem.SL2Contact(id = it.id, isSecure = it.secure)
    }

    // Drop hidden or deleted contacts from the shown list
    if (hiddenOrDeletedContacts.isNotEmpty()) {
        val list = listRef.element.toMutableList()
        val wasModified = list.removeIf { contact ->
            isPendingContactIn(hiddenOrDeletedContacts, contact)
        }
        if (wasModified) {
            // Filtering to SL2Contact drops the old header rows, so headers are rebuilt from the
            // contacts that remain; other sources keep the filtered list unchanged.
            val modifiedList = if (source == ContactSource.SL2_CONTACTS) {
                vm.addAlphabetHeaders(ArrayList(list.filterIsInstance<ContactListItem.SL2Contact>()))
            } else {
                list
            }
            withContext(Dispatchers.Main) {
                ListUpdateSyncStatus(vm, listRef, kotlin.jvm.internal.Ref.ObjectRef<List<ContactListItem>>().apply { element = modifiedList }).run()
            }
        }
    }

    // Refresh contacts already shown and add new ones
    if (updatedContacts.isNotEmpty() && source == ContactSource.SL2_CONTACTS) {
        val list = ArrayList(listRef.element.filterIsInstance<ContactListItem.SL2Contact>())
        var listModified = false

        // Intersect keeps the order of the shown list, so these are updated contacts already on
        // screen; subtract yields the updated contacts not shown yet.
        val updatedFromList = list intersect updatedContacts.toSet()
        val newFromList = updatedContacts subtract list.toSet()

        if (updatedFromList.isNotEmpty()) {
            val (modSecure, modNonSecure) = updatedFromList.partition { it.isSecure }
            val db = ContactDao.getInstance()
            val newItems = db.getContactsByIds(
                vm.currentMemberId,
                modSecure.map { it.id },
                modNonSecure.map { it.id }
            )
                .map { it.toContactItem(vm.displayNameFormat) }
            for (item in newItems) {
                // Each fetched item replaces the equal element at the same index, so positions are
                // kept until the final sort; a fetched item with no match in the list is skipped.
                val idx = list.indexOf(item)
                if (idx >= 0) {
                    list.removeAt(idx)
                    list.add(idx, item)
                    listModified = true
                }
            }
        }

        if (newFromList.isNotEmpty()) {
            val (secure, nonSecure) = newFromList.partition { it.isSecure }
            val db = ContactDao.getInstance()
            val newItems = db.getContactsByIds(
                vm.currentMemberId,
                secure.map { it.id },
                nonSecure.map { it.id }
            )
                .map { it.toContactItem(vm.displayNameFormat) }

            // New contacts are only shown when they match the current search
            val filtered = if (vm.searchQuery.isNotBlank()) {
                newItems.filter { contactItem ->
                    val contact = contactItem
                    contact.name?.contains(vm.searchQuery, ignoreCase = true) == true ||
                    contact.email?.contains(vm.searchQuery, ignoreCase = true) == true ||
                    contact.phoneNumber?.contains(vm.searchQuery, ignoreCase = true) == true ||
                    contact.formattedPhoneNumber?.contains(vm.searchQuery, ignoreCase = true) == true
                }
            } else newItems

            if (filtered.isNotEmpty()) {
                list.addAll(filtered)
                listModified = true
            }
        }

        if (listModified) {
            // A null name sorts as an empty string, so names "bob", null, "Alice" end up ordered
            // null, "Alice", "bob".
            list.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name ?: "" })
            val headeredList = vm.addAlphabetHeaders(list)
            withContext(Dispatchers.Main) {
                ListUpdateApply(vm, listRef, headeredList).run()
            }
        }
    }
}

/**
 * Returns true only for an SL2Contact that the list contains and that is not both secure and from
 * the directory, so a secure directory contact always stays in the list.
 */
fun isPendingContactIn(list: List<app.contacts6.ContactListItem>, item: app.contacts6.ContactListItem): Boolean {
    if (item is ContactListItem.SL2Contact) {
        if (!item.isSecure || !item.isFromDirectory) {
            return list.contains(item)
        }
    }
    return false
}
