package na

/** Whether a conversation is still open; stored as its ordinal, so the order is fixed. */
enum class ConversationStatus {
    Open,
    Closed;

    companion object {
        /** The status whose ordinal is [value], or null for an absent or unknown value. */
        @JvmStatic
        fun fromValue(value: Int?): ConversationStatus? =
            if (value != null && value in entries.indices) entries[value] else null
    }
}
