package app.bridge3

/** The contact's phone entries, called with the contact as the argument. */
fun getPhoneEntries(contact: MSGraphContact) = contact.getPhoneEntries()

/** The contact's first e-mail address, called with the contact as the argument. */
fun exchangeEmail(contact: MSGraphContact) = contact.getEmailAddress()

/** The contact's phone entries, called with the contact as the argument. */
fun exchangePhoneNumbers(contact: MSGraphContact) = contact.getPhoneEntries()

/** The address of the contact's photo, or null when it has none. */
fun exchangePhoto(contact: MSGraphContact): String? = contact.photoUrl
