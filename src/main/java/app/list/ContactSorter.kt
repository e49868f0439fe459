package app.list

import app.model3.Contact2
import app.model3.ContactNumber

/** Orders contacts and a contact's numbers for display. */
object ContactSorter {

    /** A contact that can be ordered by name: [sortKey] first, then [sortName]. */
    interface SortableContact {
        val sortName: String
        val sortKey: String
    }

    private val byName: Comparator<Contact2> = compareBy<Contact2, String?>(String.CASE_INSENSITIVE_ORDER.nullsLast()) { it.getSortKey() }
        .thenBy(String.CASE_INSENSITIVE_ORDER.nullsLast()) { it.getDisplayName() }

    /** Sorts the contacts in place by sort key, then display name, ignoring case. */
    @JvmStatic
    fun sortUsers(contacts: MutableList<Contact2>) {
        contacts.sortWith(byName)
    }

    /** Sorts the numbers in place: the primary number first, then by number. */
    @JvmStatic
    fun sortDescriptors(numbers: MutableList<ContactNumber>) {
        numbers.sortWith(compareByDescending<ContactNumber> { it.getPrimary() }.thenBy { it.getMbn() ?: "" })
    }
}

private fun Comparator<String>.nullsLast(): Comparator<String?> = nullsLast(this)
