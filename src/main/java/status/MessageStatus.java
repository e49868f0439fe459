package status;

/** The state of a message; sent and stored as its ordinal, so the order is fixed. */
public enum MessageStatus {
    Sent,
    Receipt,
    Opened,
    Failed;

    /** Reaches fromValue the way callers written for a Kotlin companion do. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** The status whose ordinal is value; an unknown value gives Sent. */
        public static MessageStatus fromValue(int value) {
            MessageStatus[] all = values();
            return value >= 0 && value < all.length ? all[value] : Sent;
        }
    }
}
