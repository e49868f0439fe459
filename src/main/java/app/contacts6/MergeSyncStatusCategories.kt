/*
 * Publishes categories as the contacts list only while live data still holds currentList by
 * identity, so an update built from a replaced list is dropped.
 */
package app.contacts6

internal class MergeSyncStatusCategories(
    private val currentList: List<ContactListItem>,
    private val viewModel: ContactsMainFragmentViewModel,
    private val categories: List<ContactListItem>
) {
    suspend fun run() {
        if (currentList === viewModel.contactsLiveData.value) {
            viewModel.contactsLiveData.value = categories
        }
    }
}
