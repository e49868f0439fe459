// Stand-in for Intune MAM's MAMNotificationReceiver: handles one MAM notification.
package com.microsoft.intune.mam.client.notification;

import com.microsoft.intune.mam.policy.notification.MAMNotification;

public interface MAMNotificationReceiver {
    /** True when the notification was handled. */
    boolean onReceive(MAMNotification notification);
}
