package database

/** A stored 0/1 flag read as a boolean: true for a value above 0, false for 0 or no value. */
val Int?.positive: Boolean
    get() = this != null && this > 0
