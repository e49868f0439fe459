package app.contacts8

/**
 * Is the value the boxed Integer `Int?` notNull and positive i.e. `> 0`?
 */
fun Int?.isPositive() = this != null && this > 0

/**
 * Null and false both map to 0, so only an explicit true gives 1.
 */
fun Boolean?.booleanToInt() = if (this == true) 1 else 0
