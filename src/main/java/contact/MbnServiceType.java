package contact;

/** What an MBN serves, compared with the stored MBN type by ordinal. */
public enum MbnServiceType {
    VoiceOnly,
    MessagingOnly,
    VoiceAndMessaging
}
