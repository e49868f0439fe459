package app.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bridge.CallEventHandler;
import app.client.VoiceManager;
import app.image.CallHelper;
import app.log.LogHelper;
import app.session.UserDataCache;

/**
 * Starts the app from outside (a share or a link) and places secure calls from links.
 */
public final class SecureSmsHelper {
    private static final String TAG = "SecureSmsHelper";

    private SecureSmsHelper() {
    }

    /** Opens the app at its launcher screen, in a new task. */
    public static void launchApp(@NonNull Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            LogHelper.warnCategorized(TAG, null, "launchApp: no launcher activity");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Places a secure call from the signed-in member to the number of a link; the display name is
     * the one the link gave, if any.
     */
    public static VoiceManager.VoiceResult initiateSecureCall(@NonNull String number, @Nullable String displayName) {
        long accountId = UserDataCache.getInstance().getMemberId();
        CallEventHandler.CallUserData userData = new CallEventHandler().new CallUserData();
        userData.phoneNumber = number;
        userData.isSecure = true;
        userData.placeCallMethod = "initiateSecureCall";
        LogHelper.debugCategorized(TAG, null, "initiateSecureCall: name "
                + (displayName != null ? String.valueOf(displayName.hashCode()) : "NULL"));
        return CallHelper.placeCall(accountId, number, null, userData);
    }
}
