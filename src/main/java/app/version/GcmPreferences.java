/*
 * Static accessors over a private SharedPreferences file that stores the push token and two
 * registration flags. The preferences handle is cached in a static field on first use, so every
 * later call shares it. Setters use apply(), which updates memory at once and writes to disk in
 * the background.
 */
package app.version;

import android.content.Context;
import android.content.SharedPreferences;

public class GcmPreferences {
    public static final String TOKEN_UPDATED_KEY = "is_push_token_updated_at_server";
    public static final String GCM_REGISTERED_KEY = "is_gcm_registered";
    public static final String PUSH_TOKEN_KEY = "push_token";
    public static final String PREFS_NAME = "GCM_PREFERENCES";
    public static SharedPreferences preferences;

    public static String getPushToken(Context context) {
        // Returns an empty string when no token has been stored.
        return getPreferences(context).getString(PUSH_TOKEN_KEY, "");
    }

    public static SharedPreferences getPreferences(Context context) {
        // Only the first Context passed is used to open the file; later contexts are ignored once
        // the handle is cached.
        if (preferences == null)
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * Reads each value and discards the result, so its only effect is making sure the handle is
     * opened and loaded.
     */
    public static void refreshState(Context context) {
        isGcmRegistered(context);
        isTokenUpdatedAtServer(context);
        getPushToken(context);
    }

    public static boolean isGcmRegistered(Context context) {
        return getPreferences(context).getBoolean(GCM_REGISTERED_KEY, false);
    }

    public static boolean isTokenUpdatedAtServer(Context context) {
        return getPreferences(context).getBoolean(TOKEN_UPDATED_KEY, false);
    }

    public static void setGcmRegistered(boolean gcmRegistered, Context context) {
        getPreferences(context).edit().putBoolean(GCM_REGISTERED_KEY, gcmRegistered).apply();
    }

    public static void setPushToken(String pushToken, Context context) {
        getPreferences(context).edit().putString(PUSH_TOKEN_KEY, pushToken).apply();
    }

    public static void setTokenUpdatedAtServer(Context context, boolean tokenUpdatedAtServer) {
        getPreferences(context).edit().putBoolean(TOKEN_UPDATED_KEY, tokenUpdatedAtServer).apply();
    }
}
