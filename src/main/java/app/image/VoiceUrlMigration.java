package app.image;

/**
 * Voice server URL migration, as NetComMigration.migrateVoiceUrl does it.
 */
public final class VoiceUrlMigration {
    private VoiceUrlMigration() {
    }

    public static String migrateVoiceUrl(String tag, String url) {
        return NetComMigration.migrateVoiceUrl(tag, url);
    }
}
