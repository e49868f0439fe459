/*
 * Reacts to time-zone-changed and time-set broadcasts by saving the device's default time zone ID
 * in PrefsStore when it differs from the stored one. It does this only when a user is logged in
 * and voice is ready. Any other action is logged as a warning and ignored.
 */
package xc;

import android.content.Context;
import android.content.Intent;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import app.build.PrefsStore;

import app.server.ConcatDebugLogger;

import app.log.LogHelper;

import app.init.AppInit;

import app.di2.AppLifecycle;

import java.util.TimeZone;

public class TimeZoneChangeReceiver extends MAMBroadcastReceiver {
    public static final String logTag = "c";

    @Override
    public void onMAMReceive(Context context, Intent intent) {

        // Called first, before the login and voice checks read app state.
        AppInit.ensureInitialized();
        // Timezone changes are only handled when
        // 1) User is logged in
        // 2) isVoiceReady() is true
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()) || !AppLifecycle.isVoiceReady()) {
            return;
        }

        // Only accept broadcasts that the receiver is designed for.
        if (!"android.intent.action.TIMEZONE_CHANGED".equalsIgnoreCase(intent.getAction()) &&
                !"android.intent.action.TIME_SET".equalsIgnoreCase(intent.getAction())) {
            LogHelper.warnCategorized(logTag, null, "Unexpected intent action arrived to protected receiver:" + intent.getAction());
            return;
        }

        LogHelper.debugCategorized(logTag, null, "Time Zone Changed received");

        boolean userLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (userLoggedIn) {
            String currentTimeZone = TimeZone.getDefault().getID();
            ConcatDebugLogger.log("Current is: ", currentTimeZone, logTag, null);
            // Writes only on an actual change: a stored "Europe/Paris" with a default of
            // "Europe/Paris" leaves prefs untouched. The null check guards the comparison.
            if (currentTimeZone != null && !currentTimeZone.equals(PrefsStore.getCurrentTimeZone(context))) {
                PrefsStore.setCurrentTimeZone(context, currentTimeZone);
            }
        }
    }
}
