package app.cytatro;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.log.LogHelper;
import app.policy.SecureAppConnectPolicy;
import app.security.SecurePolicyHolder;

/**
 * Asks the device management (app connect) side for the app's managed configuration and hands it
 * to the app connect policy, when that policy is the one in use.
 */
public final class CytaTroHelper {
    public static final String TAG = "CytaTroHelper";

    private CytaTroHelper() {
    }

    /**
     * Reads the managed configuration and parses it into the app connect policy. Does nothing when
     * another policy is in use.
     */
    public static void requestConfig(@NonNull Context context) {
        if (!(SecurePolicyHolder.getInstance().getPolicy() instanceof SecureAppConnectPolicy)) {
            return;
        }
        RestrictionsManager restrictions =
                (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle config = restrictions != null ? restrictions.getApplicationRestrictions() : null;
        if (config == null) {
            config = new Bundle();
        }
        boolean valid = ((SecureAppConnectPolicy) SecurePolicyHolder.getInstance().getPolicy()).parseConfig(config);
        LogHelper.debugCategorized(TAG, null, "[CytaTro] config requested, valid=" + valid);
    }
}
