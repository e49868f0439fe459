/*
 * Holds a contact's display name with an optional folder and category, and decides from their
 * filtering flags whether the contact is flagged.
 */
package app.contact.shared

import exchange.ExchangeContactCategory
import exchange.ExchangeElriNia

data class ExchangeContactFilter(
    val displayName: String?,
    val folder: ExchangeElriNia? = null,
    val category: ExchangeContactCategory? = null
) {

    // The category setting takes precedence over the folder setting
    fun isFlagged(): Boolean {
        // A non-null category decides alone even when its flag is false; the folder is read only
        // when the category is null.
        val hasMatch = if (category != null) {
            category.enabledInFiltering
        } else {
            folder?.enabledInFiltering
        }
        // With neither category nor folder, hasMatch is null, which is not equal to true, so the
        // result is false.
        return hasMatch == true
    }
}
