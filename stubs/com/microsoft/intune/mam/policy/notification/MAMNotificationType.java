// Stand-in for Intune MAM's MAMNotificationType: the kinds of MAM notifications.
package com.microsoft.intune.mam.policy.notification;

public enum MAMNotificationType {
    REFRESH_POLICY,
    REFRESH_APP_CONFIG,
    WIPE_USER_DATA,
    WIPE_USER_AUXILIARY_DATA,
    MANAGEMENT_REMOVED,
    MAM_ENROLLMENT_RESULT,
    COMPLIANCE_STATUS,
    CLOCK_STATUS_CHANGED,
    WIPE_COMPLETED
}
