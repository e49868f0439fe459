/*
 * Casts the item to SL2Contact and fetches its Contact2 from the shared ContactDao, using the
 * secure lookup when isSecure is true and the plain one otherwise.
 */
package app.contacts6

import app.data2.ContactDao
import app.model3.Contact2

/**
     * Loads the Contact2 bean for an SL2Contact item.
     */
    internal class ContactBeanLoader(
        private val contact: ContactListItem
    ) {
        suspend fun run(): Contact2 {
            // Any other ContactListItem subtype throws ClassCastException here.
            val sl2 = contact as ContactListItem.SL2Contact
            return if (sl2.isSecure) {
                ContactDao.getInstance().getSecureContact(contact.id)
            } else {
                ContactDao.getInstance().getContact(contact.id)
            }
        }
    }
