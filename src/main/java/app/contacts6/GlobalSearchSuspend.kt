/*
 * Runs the cloud (O365) part of a global search. Every path reports exactly one list for that
 * source through onGlobalSearchSourceLoaded, and the list is empty when cloud search is off or the
 * device is offline without an account.
 */
package app.contacts6

import app.image.ConsumableEvent

internal suspend fun globalSearch(viewModel: ContactsMainFragmentViewModel, query: String) {
    // Cloud search needs all four conditions: not secure-only mode, cloud enabled, signed in, and
    // the O365 source selected. If any one fails, an empty result is reported.
    val exchangeEnabled = viewModel.contactTypeFilter !== ContactFilterMode.SECURE_ONLY &&
            viewModel.cloudExchangeEnabled &&
            viewModel.exchangeSignedIn &&
            viewModel.sources.contains(ContactSource.CLOUD_CONTACTS_O365)

    if (exchangeEnabled) {
        if (viewModel.getExchangeAccount() != null) {
            // Requests globalSearchPageSize + 1 rows, for example 21 when the page size is 20.
            val localResults = viewModel.queryExchangeContacts(
                query,
                false,
                false,
                null,
                null,
                viewModel.globalSearchPageSize + 1
            )
            viewModel.onGlobalSearchSourceLoaded(localResults, query, ContactSource.CLOUD_CONTACTS_O365)
        } else {
            // Offline with no account, no query is made. The list scrolls to the top and an empty
            // result is reported before the early return.
            if (!viewModel.connectivityState.isConnected()) {
                viewModel.uiEvent.value = ConsumableEvent(UiEvent.ScrollTopRequested)
                viewModel.onGlobalSearchSourceLoaded(mutableListOf(), query, ContactSource.CLOUD_CONTACTS_O365)
                return
            }

            // Without an exchange account, search with three times the page size.
            val remoteResults = viewModel.queryExchangeContacts(
                query,
                false,
                false,
                null,
                null,
                (viewModel.globalSearchPageSize + 1) * 3
            )
            viewModel.onGlobalSearchSourceLoaded(remoteResults, query, ContactSource.CLOUD_CONTACTS_O365)
        }
    } else {
        // Nothing to display for the cloud contacts source
        viewModel.onGlobalSearchSourceLoaded(mutableListOf(), query, ContactSource.CLOUD_CONTACTS_O365)
    }
}
