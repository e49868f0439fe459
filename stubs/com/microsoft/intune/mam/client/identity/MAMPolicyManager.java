// Stand-in for Intune MAM's MAMPolicyManager: the app policy of the device (AppPolicy, from the tenant settings).
package com.microsoft.intune.mam.client.identity;

import android.content.Context;

import com.microsoft.intune.mam.policy.AppPolicy;

public final class MAMPolicyManager {
    private static final AppPolicy POLICY = new AppPolicy();

    private MAMPolicyManager() {
    }

    /** The policy of the process. */
    public static AppPolicy getPolicy() {
        return POLICY;
    }

    /** The policy for the given context. */
    public static AppPolicy getPolicy(Context context) {
        return POLICY;
    }
}
