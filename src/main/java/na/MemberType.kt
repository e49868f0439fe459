package na

/** The kind of a conversation participant or member; stored as its ordinal and sent by name. */
enum class MemberType {
    RegisteredMember,
    StandardContact,
    ContactGroup,
    Individual;

    companion object {
        /** The type whose ordinal is [value], or null for an absent or unknown value. */
        @JvmStatic
        fun fromValue(value: Int?): MemberType? =
            if (value != null && value in entries.indices) entries[value] else null
    }
}
