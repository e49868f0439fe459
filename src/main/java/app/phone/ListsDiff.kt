package app.phone

/**
 * T is covariant, so a ListsDiff<Child> can be used as a ListsDiff<Parent>.
 */
internal data class ListsDiff<out T>(
        val newItems: List<T>,
        val removedItems: List<T>,
        val commonItems: List<T>
)
