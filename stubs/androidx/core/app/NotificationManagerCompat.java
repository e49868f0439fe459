// Stand-in for androidx.core's NotificationManagerCompat: wraps the system notification manager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    /** The system notification manager. */
    public final NotificationManager mNotificationManager;

    private NotificationManagerCompat(NotificationManager manager) {
        this.mNotificationManager = manager;
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
