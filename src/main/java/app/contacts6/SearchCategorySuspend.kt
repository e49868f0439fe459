/*
 * Loads contacts for one source using the view model's current search query and publishes them to
 * contactsLiveData. loadingLiveData is set to true before the query and back to false afterwards.
 * Each source uses its own query. Disallowed or signed-out sources produce an empty list, and any
 * empty list raises a ListEmpty event.
 */
package app.contacts6

import app.image.ConsumableEvent

internal suspend fun searchCategory(
    viewModel: ContactsMainFragmentViewModel,
    clearResults: Boolean,
    contactSource: ContactSource
) {
    // Empties the published list before the query starts, so the previous results are not shown
    // while loading.
    if (clearResults) {
        viewModel.contactsLiveData.value = mutableListOf()
    }

    viewModel.loadingLiveData.value = true

    val contacts: List<ContactListItem> = when(contactSource) {
        ContactSource.FAVOURITES -> viewModel.querySL2Contacts(viewModel.searchQuery, true, true, null)
        ContactSource.PHONE_CONTACTS -> {
            // Phone contacts need both the feature allowance and the contacts permission;
            // otherwise the result is an empty list.
            if (viewModel.isPhoneContactsAllowed() &&
                viewModel.contactsPermissionAllowed) {
                viewModel.queryPhoneContacts(viewModel.searchQuery, true, null)
            }
            else mutableListOf()
        }
        ContactSource.SL2_CONTACTS -> viewModel.querySL2Contacts(viewModel.searchQuery, true, false, null)
        ContactSource.CLOUD_CONTACTS_O365 -> {
            if (viewModel.cloudExchangeEnabled && viewModel.exchangeSignedIn) {
                // Category names are sent only for category-based accounts, and filters without a
                // category are dropped. Folder-based accounts, or no account, give null.
                val categories = viewModel.getExchangeAccount()?.let {
                    if (it.isFolderBased) {
                        null
                    } else
                        viewModel
                            .categoryFiltersLiveData
                            .value
                            ?.map { it2->
                                it2.category?.displayName
                            }?.filterNotNull()?.toList()
                }

                // Folder ids are sent only for folder-based accounts, so at most one of categories
                // and folderFilter is non-null.
                val folderFilter = viewModel.getExchangeAccount()?.let { exAccount ->
                    if (exAccount.isFolderBased)
                        viewModel
                            .categoryFiltersLiveData
                            .value
                            ?.mapNotNull { it -> it.folder?.folder?.id }
                    else
                        null
                }

                viewModel.queryExchangeContacts(
                    viewModel.searchQuery, true, true, categories, folderFilter, null
                )
            }
            else mutableListOf()
        }
        // Returns without posting a list, after lowering the loading state.
        ContactSource.COMPANY_CONTACTS -> {
            viewModel.loadingLiveData.value = false
            return
        }
    }
    viewModel.contactsLiveData.value = contacts
    viewModel.loadingLiveData.value = false

    // The last argument is true when a search query was entered.
    if (contacts.isEmpty()) {
        viewModel.uiEvent.value = ConsumableEvent(
            UiEvent.ListEmpty(
                true,
                contactSource,
                viewModel.searchQuery.isNotEmpty()
            )
        )
    }
}
