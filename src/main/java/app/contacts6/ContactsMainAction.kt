package app.contacts6

/** A one-time action the contacts screen asks its view to carry out. */
sealed class ContactsMainAction {
    /** Redraw the row of item at index. */
    data class RefreshContact(val item: ContactListItem.SL2Contact, val index: Int) : ContactsMainAction()

    /** The last page of Exchange contacts has been loaded. */
    object ExchangeContactsLoaded : ContactsMainAction()
}
