/*
 * Resets the Exchange selection for the view model's account and does nothing when there is no
 * account. Folder-based accounts call updateSelectedElriNiaById(null). Other accounts reselect the
 * default folder and clear the selected category.
 */
package app.contacts6

import app.data2.ExchangeContactDao

internal fun resetCategoriesFilter(viewModel: ContactsMainFragmentViewModel) {
    val exAccount = viewModel.getExchangeAccount()

    if (exAccount != null) {
        if (exAccount.isFolderBased) {
            ExchangeContactDao.updateSelectedElriNiaById(null)
        } else {
            ExchangeContactDao.updateDefaultFolderSelected(true)
            ExchangeContactDao.updateSelectedContactCategory(null)
        }
    }
}
