package app.status;

/** A moderated message's state; the server sends it as the ordinal. */
public enum ModerationStatus {
    Approved,
    Review,
    Blocked;

    /** The state a message has before any moderation event. */
    public static ModerationStatus defaults() {
        return Approved;
    }

    /** The state with the given ordinal, or null for an unknown value. */
    public static ModerationStatus fromValue(int value) {
        ModerationStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : null;
    }
}
