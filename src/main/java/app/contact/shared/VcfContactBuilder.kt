/*
 * Builds a vCard for an Exchange contact list item. It first picks the most complete contact data
 * available, then hands that data to the view model's conversation repository for conversion. The
 * result may be null.
 */
package app.contact.shared

import app.contacts6.ContactListItem
import app.data2.ExchangeContactDao
import vcard.VcfContact

class VcfContactBuilder(
    private val item: ContactListItem,
    private val viewModel: ContactsMainActionsSharedViewModel
) {

    suspend fun build(): VcfContact? {
        // Only ExchangeContact items are accepted; any other kind throws ClassCastException.
        val contact = item as ContactListItem.ExchangeContact

        // Prefer the stored full contact data when the item only carries a partial contact
        val resolved = if (contact.contact.includeAllContactData) {
            contact.contact
        } else {
            // Without a uid, or when no stored contact matches it, the partial contact from the
            // item is used as is.
            contact.contact.uid?.let { uid ->
                ExchangeContactDao.findContactByUid(uid)?.contact
            } ?: contact.contact
        }

        return viewModel.getConversationRepositoryOf()
            .exchangeContactToVCard(resolved, true)
    }
}
