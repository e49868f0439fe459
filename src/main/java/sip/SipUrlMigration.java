package sip;

import app.image.VoiceUrlMigration;

/** The voice server URL of a member as stored now: VoiceUrlMigration's rewrite of older forms. */
public final class SipUrlMigration {
    private SipUrlMigration() {
    }

    /** [tag] names the caller in the log. */
    public static String migrateVoiceUrl(String tag, String url) {
        return VoiceUrlMigration.migrateVoiceUrl(tag, url);
    }
}
