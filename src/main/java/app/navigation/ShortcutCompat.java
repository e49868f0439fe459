package app.navigation;

import android.os.Build;

/**
 * Platform checks for the shortcut features of newer Android versions.
 */
public final class ShortcutCompat {

    private ShortcutCompat() {
    }

    /** Confirms that the running platform has LocusId (Android 11, API 30), which shortcuts then get. */
    public static void prepare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            throw new IllegalStateException("Shortcut locus ids need Android 11 (API 30)");
        }
    }
}
