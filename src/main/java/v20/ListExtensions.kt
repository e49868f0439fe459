package v20

/** A new list holding the same elements in the same order. */
fun <T> Iterable<T>.a6(): List<T> = toList()

/** The elements without repeats, in first-seen order. */
fun <T> Iterable<T>.e2(): List<T> = distinct()
