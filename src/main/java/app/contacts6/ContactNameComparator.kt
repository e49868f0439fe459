/*
 * Builds a comparator that orders SL2Contact items by name with the given string comparator.
 */
package app.contacts6

internal fun sl2NameComparator(stringComparator: Comparator<in String>): Comparator<ContactListItem> =
    Comparator { a, b ->
        val aName = (a as ContactListItem.SL2Contact).name ?: ""
        val bName = (b as ContactListItem.SL2Contact).name ?: ""
        stringComparator.compare(aName, bName)
    }
