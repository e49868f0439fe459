package app.data2;

/**
 * The parts of the account that are synced with the server one by one. Each keeps its own last
 * sync time (stored under the constant's name) and is synced again only after its interval.
 */
public enum AnalyticsSection {
    Contacts,
    Groups,
    Messages,
    Profiles,
    CallLogs,
    BlockedNumbers,
    ExchangeContacts,
    MessagingConfig,
    VoiceConfig;

    /** Milliseconds that must pass after a sync before the next one runs: one hour. */
    public final long syncInterval = 60L * 60L * 1000L;
}
