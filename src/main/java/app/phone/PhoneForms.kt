package app.phone

// Plain-function forms of this package's helpers, as the view models call them, and the few
// list and name helpers they use.

fun toValidNameOrNull(value: String?): String? = value.toValidNameOrNull()

/** The difference from [list] to [other]: what [other] adds, what it removes, what both hold. */
fun <T> diffLists(list: List<T>, other: List<T>): ListsDiff<T> = list.compareLists(other)

/** Whether both lists hold the same items (order and repeats aside) and are the same size. */
fun <T> containsSameItems(list: List<T>, other: List<T>): Boolean =
    list.size == other.size && list.toSet() == other.toSet()

/** Whether [subject] is a valid conversation subject: a valid name (see [isValidName]). */
fun isValidSubject(subject: String?): Boolean = subject.isValidName()

/** One word of a full name as a name part, or null when nothing valid is left of it. */
fun toNamePart(word: String?): String? = word.toValidNameOrNull()

/** The number without its leading plus. */
fun String.stripPlus(): String = removeLeadingPlus()
