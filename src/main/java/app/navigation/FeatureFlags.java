/*
 * Holds process-wide static switches: enabled starts true and active starts false, and both are
 * read and written only through the static accessors. The event callback accepts any key and
 * values without changing either switch.
 */
package app.navigation;

import app.bridge.EventListener;

public class FeatureFlags implements EventListener {
    public static boolean enabled = true;
    public static boolean active;

    public static String lastKey;
    public static String lastName;
    public static String lastPath;
    public static String lastQuery;

    public static boolean isEnabled() {
        return enabled;
    }
    public static boolean isActive() {
        return active;
    }

    public static void setEnabled(boolean enabled) {
        FeatureFlags.enabled = enabled;
    }
    public static void setActive(boolean active) {
        FeatureFlags.active = active;
    }
    @Override
    public void onEvent(String key, Object name, Object query) throws Exception {
    }
}
