package app.bridge3

/** The contact's phone entries, called with the contact as the argument. */
fun getPhoneEntries(contact: MSGraphContact) = contact.getPhoneEntries()
