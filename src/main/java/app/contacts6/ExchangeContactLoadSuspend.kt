/*
 * Builds the Exchange contact filter list for an account and labels each filter with its display
 * name.
 */
package app.contacts6

import app.contact.shared.ExchangeContactFilter
import app.data2.ExchangeContactDao
import app.exchange.ContactsDataSource

internal fun exchangeContactLoad(account: ContactsDataSource): List<ExchangeContactFilter> {
    // Folder-based accounts get one filter per listed folder, except the excluded folder. Other
    // accounts get one category filter per entry.
    val folderFilters = if(account.isFolderBased) {
        ExchangeContactDao
            .listFolders(true)
            .filter {
                it.folder.id != ExchangeContactDao.excludedFolderId
            }
            .map { ExchangeContactFilter(it.folder.displayName, it) }
    }
    else
        ExchangeContactDao
            .getFolders()
            .map { ExchangeContactFilter(it.displayName, category = it) }

    return folderFilters
}
