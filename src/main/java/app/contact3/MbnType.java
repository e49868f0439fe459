package app.contact3;

/**
 * Primary use of an MBN, stored and compared by ordinal and sent by name. VoiceOnly and
 * MessagingOnly name the same values as Voice and Messaging, matching MbnType2's ordinals.
 */
public enum MbnType {
    Voice,
    Messaging,
    VoiceAndMessaging,
    None;

    public static final MbnType VoiceOnly = Voice;
    public static final MbnType MessagingOnly = Messaging;

    /** The type with this ordinal, or null when there is none. */
    public static MbnType fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
