package app.contact3;

/** What an MBN can be used for (its service type), stored and compared by ordinal. */
public enum MbnType2 {
    VoiceOnly,
    MessagingOnly,
    VoiceAndMessaging;

    public static final MbnType2 Voice = VoiceOnly;
    public static final MbnType2 Messaging = MessagingOnly;
}
