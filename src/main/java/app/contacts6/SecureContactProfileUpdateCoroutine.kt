package app.contacts6

/**
 * Corresponding method that updates the UI based on the profile change event.
 */
class SecureContactProfileUpdateCoroutine(
    private val viewModel: ContactsMainFragmentViewModel,
    private val list: List<ContactListItem>,
    private val editedList: List<ContactListItem>
) {
    fun run() {
        if (viewModel.contactsLiveData.value === list) {
            // skipping the live data update if the value has changed
            // since we were calculating the changes.
            viewModel.contactsLiveData.value = editedList
        }
    }
}
