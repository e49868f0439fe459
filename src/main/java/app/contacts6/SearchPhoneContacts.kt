/*
 * Runs the phone-contact part of a global search and passes the result, or an empty list, to
 * onGlobalSearchSourceLoaded tagged PHONE_CONTACTS.
 */
package app.contacts6

internal class SearchPhoneContacts(
    private val viewModel: ContactsMainFragmentViewModel,
    private val query: String
) {
    suspend fun run() {
        // The query needs all four: filter not SECURE_ONLY, phone contacts allowed, permission
        // granted, PHONE_CONTACTS in sources.
        val allowPhone = viewModel.contactTypeFilter != ContactFilterMode.SECURE_ONLY &&
                viewModel.isPhoneContactsAllowed() &&
                viewModel.contactsPermissionAllowed &&
                viewModel.sources.contains(ContactSource.PHONE_CONTACTS)

        val phone = if (allowPhone) {
            // Requests page size plus one rows, so 21 for a size of 20.
            viewModel.queryPhoneContacts(query, false, viewModel.globalSearchPageSize + 1)
        } else {
            ArrayList()
        }

        viewModel.onGlobalSearchSourceLoaded(phone, query, ContactSource.PHONE_CONTACTS)
    }
}
