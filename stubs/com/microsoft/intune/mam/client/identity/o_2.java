// Stand-in for Intune MAM's obfuscated policy manager (o_2, MAMPolicyManager): the app policy of the device (AppPolicy, from the tenant settings).
package com.microsoft.intune.mam.client.identity;

import android.content.Context;

import com.microsoft.intune.mam.policy.AppPolicy;

public final class o_2 {
    private static final AppPolicy POLICY = new AppPolicy();

    private o_2() {
    }

    /** getPolicy() of the process. */
    public static AppPolicy f() {
        return POLICY;
    }

    /** getPolicy(context). */
    public static AppPolicy j(Context context) {
        return POLICY;
    }
}
