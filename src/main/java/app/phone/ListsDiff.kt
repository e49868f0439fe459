/*
 * Holds the result of comparing two lists as added, removed and common elements; the out variance
 * lets a ListsDiff of a subtype be used as a ListsDiff of its supertype.
 */
package app.phone

data class ListsDiff<out T>(
        val added: List<T>,
        val removed: List<T>,
        val common: List<T>
)
