// Stand-in for Intune MAM's MAMComplianceNotification: the compliance status of an account.
package com.microsoft.intune.mam.policy.notification;

import com.microsoft.intune.mam.policy.MAMCAComplianceStatus;

/**
 * Holds the UPN, object id and status it is given; getType always returns COMPLIANCE_STATUS.
 */
public final class MAMComplianceNotification implements MAMNotification {
    private final String userIdentity;
    private final String userOid;
    private final MAMCAComplianceStatus status;

    public MAMComplianceNotification(String userIdentity, String userOid, MAMCAComplianceStatus status) {
        this.userIdentity = userIdentity;
        this.userOid = userOid;
        this.status = status;
    }

    @Override
    public MAMNotificationType getType() {
        return MAMNotificationType.COMPLIANCE_STATUS;
    }

    public MAMCAComplianceStatus getComplianceStatus() {
        return status;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public String getUserOid() {
        return userOid;
    }
}
