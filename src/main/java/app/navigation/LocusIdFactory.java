package app.navigation;

import android.content.LocusId;

/**
 * Builds the LocusId that ties a shortcut to the app's content with the same id (Android 11+).
 */
public final class LocusIdFactory {

    private LocusIdFactory() {
    }

    public static LocusId create(String id) {
        return new LocusId(id);
    }
}
