package status

/** The state of a message; sent and stored as its ordinal, so the order is fixed. */
enum class MessageStatus {
    Sent,
    Receipt,
    Opened,
    Failed;

    companion object {
        /** The status whose ordinal is [value]; an unknown value gives Sent. */
        @JvmStatic
        fun fromValue(value: Int): MessageStatus = entries.getOrElse(value) { Sent }
    }
}
