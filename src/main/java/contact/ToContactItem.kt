package contact

import app.contact.toContactItem
import app.contacts.NameFormat
import app.contacts6.ContactListItem
import app.model3.Contact2

/** The list row of a stored contact, with its name in the given format (see Contact2.toContactItem). */
fun toContactItem(contact: Contact2, nameFormat: NameFormat): ContactListItem.SL2Contact =
    contact.toContactItem(nameFormat)
