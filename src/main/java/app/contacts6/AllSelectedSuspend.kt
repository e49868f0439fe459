/*
 * Returns the enabledInFiltering flag of the folder found for a null id, or true if none.
 */
package app.contacts6

import app.data2.ExchangeContactDao

internal fun allSelected(): Boolean {
    val source = ExchangeContactDao.findFolderById(null)
    return if (source != null) {
        source.enabledInFiltering
    } else true
}
