package na;

/** The kind of a conversation participant or member; stored as its ordinal and sent by name. */
public enum MemberType {
    RegisteredMember,
    StandardContact,
    ContactGroup,
    Individual;

    /** The type whose ordinal is value, or null for an absent or unknown value. */
    public static MemberType fromValue(Integer value) {
        MemberType[] all = values();
        return value != null && value >= 0 && value < all.length ? all[value] : null;
    }
}
