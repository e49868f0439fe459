package app.presence

/**
 * A member's presence as the server sends it and the database stores it: the code is the ordinal,
 * so the order of the constants is part of the contract.
 */
enum class PresenceStatus {
    Offline,
    Busy,
    Available,
    LastSeenAt;

    companion object {
        /** The status of [code], or null for an unknown code. */
        @JvmStatic
        fun fromCode(code: Int): PresenceStatus? = entries.getOrNull(code)

        /** The status of [value]; Offline for an unknown value. */
        @JvmStatic
        fun fromValue(value: Int?): PresenceStatus = value?.let { fromCode(it) } ?: Offline

        @JvmStatic
        fun fromIndex(index: Int): PresenceStatus = fromValue(index)

        @JvmStatic
        fun fromInt(value: Int): PresenceStatus = fromValue(value)

        @JvmStatic
        fun fromInteger(value: Int?): PresenceStatus = fromValue(value)
    }
}
