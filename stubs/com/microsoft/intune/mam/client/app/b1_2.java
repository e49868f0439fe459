// Stand-in for Intune MAM's obfuscated notification management (b1_2): posts notifications through the NotificationManager.
package com.microsoft.intune.mam.client.app;

import android.app.Notification;
import android.app.NotificationManager;

public final class b1_2 {
    private b1_2() {
    }

    public static void a(NotificationManager manager, int id, Notification notification) {
        manager.notify(id, notification);
    }

    public static void b(NotificationManager manager, String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }
}
