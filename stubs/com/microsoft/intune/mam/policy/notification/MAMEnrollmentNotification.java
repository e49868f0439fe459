// Stand-in for Intune MAM's MAMEnrollmentNotification: the result of registering or unregistering an account.
package com.microsoft.intune.mam.policy.notification;

import com.microsoft.intune.mam.policy.MAMEnrollmentManager;

/**
 * Holds the UPN, object id and result it is given; getType always returns MAM_ENROLLMENT_RESULT.
 */
public final class MAMEnrollmentNotification implements MAMNotification {
    private final String userIdentity;
    private final String userOid;
    private final MAMEnrollmentManager.Result result;

    public MAMEnrollmentNotification(String userIdentity, String userOid, MAMEnrollmentManager.Result result) {
        this.userIdentity = userIdentity;
        this.userOid = userOid;
        this.result = result;
    }

    @Override
    public MAMNotificationType getType() {
        return MAMNotificationType.MAM_ENROLLMENT_RESULT;
    }

    public MAMEnrollmentManager.Result getEnrollmentResult() {
        return result;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public String getUserOid() {
        return userOid;
    }
}
