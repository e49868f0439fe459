package na

/** The kind of a conversation; stored and sent as its ordinal, so the order is fixed. */
enum class ConversationType {
    OneToOne,
    Group,
    Dispatch,
    ConferenceGroup;

    companion object {
        /** The type whose ordinal is [value]; an absent or unknown value gives OneToOne. */
        @JvmStatic
        fun fromValue(value: Int?): ConversationType =
            if (value != null && value in entries.indices) entries[value] else OneToOne
    }
}
