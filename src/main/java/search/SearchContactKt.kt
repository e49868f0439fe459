package search

import app.contacts.ContactSortOrder

/** Sorts the contacts by first or last name, ignoring case. */
fun MutableList<ContactDetails>.sortContacts(
    sortOrder: ContactSortOrder,
): List<ContactDetails> {
    // sortedWith returns a new list and leaves the receiver unchanged. The sort is stable, so
    // names equal ignoring case keep their input order.
    return sortedWith(
        if (sortOrder == ContactSortOrder.FIRST_NAME) {
            Comparator<ContactDetails> { lhs, rhs ->
                lhs.firstName.compareTo(rhs.firstName, ignoreCase = true)
            }
        } else {
            Comparator<ContactDetails> { lhs, rhs ->
                lhs.lastName.compareTo(rhs.lastName, ignoreCase = true)
            }
        },
    )
}

/** Passes the search query to every contact and returns the same list. */
fun MutableList<ContactDetails>.applyQuery(
    query: String,
): MutableList<ContactDetails> {
    // Mutates each element in place and returns the receiver itself, not a copy.
    forEach { details -> details.setSearchQuery(query) }
    return this
}
