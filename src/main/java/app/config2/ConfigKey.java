package app.config2;

/**
 * The configuration values the server sends for a member or domain and the app stores by name.
 * The backend key is the name the server uses for the value in its configuration answers.
 */
public enum ConfigKey {
    AllowBiometricAuth,
    AllowImportAllPhoneContacts,
    AutomaticWhatsappSessionReactivation,
    ConsentEnabled,
    DispatchMessagingAllowed,
    EnableSIMManagement,
    HideVoiceOnlyMbnsFromUser,
    MaxAttachmentsAllowed,
    MaxMediaFileSize,
    MaxParticipantsForStandardConversation,
    MbnDistributionEnabled,
    MessagePreviewCharactersLength,
    MessagePreviewEnabled,
    MobileRetentionPolicy,
    RetentionPolicy,
    ScheduledMessagingEnabled,
    VoiceSipPort,
    VoiceSipProtocol,
    VoiceSipUrl;

    /** The server's name for the value. */
    public final String key = name();

    public String getBackendKey() {
        return key;
    }
}
