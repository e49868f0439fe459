// Stand-in for Intune MAM's MAMNotificationManagement: posts notifications through the NotificationManager.
package com.microsoft.intune.mam.client.app;

import android.app.Notification;
import android.app.NotificationManager;

public final class MAMNotificationManagement {
    private MAMNotificationManagement() {
    }

    public static void notify(NotificationManager manager, int id, Notification notification) {
        // Posts unconditionally, whereas MAM can first apply the app's notification restriction
        // policy.
        manager.notify(id, notification);
    }

    public static void notify(NotificationManager manager, String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }
}
