/*
 * Runs the SL2 part of a global search and reports the result under SL2_CONTACTS.
 */
package app.contacts6

internal class SearchSl2Contacts(
    private val viewModel: ContactsMainFragmentViewModel,
    private val query: String
) {
    suspend fun run() {
        // Either SL2_CONTACTS or FAVOURITES in sources enables the query; otherwise an empty list
        // is still reported.
        val allowSl2 = viewModel.sources.contains(ContactSource.SL2_CONTACTS) ||
                viewModel.sources.contains(ContactSource.FAVOURITES)

        val sl2 = if (allowSl2) {
            // Requests page size plus one rows, like the phone search.
            viewModel.querySL2Contacts(query, false, false, viewModel.globalSearchPageSize + 1)
        } else {
            ArrayList()
        }

        viewModel.onGlobalSearchSourceLoaded(sl2, query, ContactSource.SL2_CONTACTS)
    }
}
