package h1;

import android.app.NotificationManager;
import android.content.Context;

/** Wraps the system notification manager (the app's short name for NotificationManagerCompat). */
public final class f0_2 {
    /** The system notification manager. */
    public final NotificationManager b;

    private f0_2(NotificationManager manager) {
        this.b = manager;
    }

    public static f0_2 r(Context context) {
        return new f0_2((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
