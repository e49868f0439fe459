/*
 * Publishes newRef's list only while live data still holds oldRef's list by identity.
 */
package app.contacts6

import kotlin.jvm.internal.Ref

internal class ListUpdateSyncStatus(
    private val viewModel: ContactsMainFragmentViewModel,
    private val oldRef: Ref.ObjectRef<List<ContactListItem>>,
    private val newRef: Ref.ObjectRef<List<ContactListItem>>
) {
    suspend fun run() {
        if (viewModel.contactsLiveData.value === oldRef.element) {
            viewModel.contactsLiveData.value = newRef.element
            // Moving oldRef forward lets a later call match the list just published.
            oldRef.element = newRef.element
        }
    }
}
