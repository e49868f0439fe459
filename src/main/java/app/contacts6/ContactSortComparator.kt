/*
 * Orders phone contacts by first or last name, choosing the field from the view model's sortOrder
 * on every comparison. The chosen string values, which may be null, are compared by the supplied
 * comparator.
 */
package app.contacts6

import app.contacts.ContactSortOrder
import java.util.Comparator

class ContactSortComparator<T>(
    val comparator: Comparator<in String?>,
    val viewModel: ContactsMainFragmentViewModel
) : Comparator<ContactListItem.PhoneContact> {
    override fun compare(
        o: ContactListItem.PhoneContact,
        o1: ContactListItem.PhoneContact
    ): Int {
        // Any sort order other than FIRST_NAME compares by last name.
        val value1: String? = if (viewModel.sortOrder == ContactSortOrder.FIRST_NAME)
            o.contact.firstName
        else o.contact.lastName

        val value2: String? = if (viewModel.sortOrder == ContactSortOrder.FIRST_NAME) o1.contact.firstName
        else o1.contact.lastName

        return comparator.compare(value1, value2)
    }
}
