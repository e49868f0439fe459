/*
 * Fetches the stored contact for a list item, reading the secure or the standard contact by the
 * item's flag.
 */
package app.contact.shared

import app.contacts6.ContactListItem
import app.data2.ContactDao
import app.model3.Contact2

class SendMessageContactLoader(
    private val item: ContactListItem
) {

    suspend fun load(): Contact2? {
        // The cast throws ClassCastException for any item that is not an SL2Contact.
        return if ((item as ContactListItem.SL2Contact).isSecure) {
            ContactDao.getInstance().getSecureContact(item.id)
        } else {
            ContactDao.getInstance().getStandardContact(item.id)
        }
    }
}
