package na;

/** Whether a conversation is still open; stored as its ordinal, so the order is fixed. */
public enum ConversationStatus {
    Open,
    Closed;

    /** The status whose ordinal is value, or null for an absent or unknown value. */
    public static ConversationStatus fromValue(Integer value) {
        ConversationStatus[] all = values();
        return value != null && value >= 0 && value < all.length ? all[value] : null;
    }
}
