package na;

/** The kind of a conversation; stored and sent as its ordinal, so the order is fixed. */
public enum ConversationType {
    OneToOne,
    Group,
    Dispatch,
    ConferenceGroup;

    /** The type whose ordinal is value; an absent or unknown value gives OneToOne. */
    public static ConversationType fromValue(Integer value) {
        return valueOrDefault(value);
    }

    private static ConversationType valueOrDefault(Integer value) {
        ConversationType[] all = values();
        return value != null && value >= 0 && value < all.length ? all[value] : OneToOne;
    }

    /** Kotlin callers reach fromValue through ConversationType.Companion. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public static ConversationType fromValue(Integer value) {
            return ConversationType.valueOrDefault(value);
        }
    }
}
