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
    VoiceSipPort("Sip Port"),
    VoiceSipProtocol("Sip Protocol"),
    VoiceSipUrl("Sip Base Url");

    /** The server's name for the value. */
    public final String key;

    ConfigKey() {
        key = name();
    }

    ConfigKey(String backendKey) {
        key = backendKey;
    }

    public String getBackendKey() {
        return key;
    }
}
