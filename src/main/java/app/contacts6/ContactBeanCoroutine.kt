package app.contacts6

import app.model3.Contact2
import app.data2.ContactDao as ContactDirectory

/**
 * Looks up the stored contact for a list item, secure or local.
 */
class ContactBeanCoroutine(
    private val contact: ContactListItem
) {
    suspend fun run(): Contact2? {
        val contact = this.contact as ContactListItem.SL2Contact
        return if (contact.isSecure) {
            ContactDirectory.getInstance().getContactByMemberId(contact.id)
        } else {
            ContactDirectory.getInstance().getContactByStandardId(contact.id)
        }
    }
}
