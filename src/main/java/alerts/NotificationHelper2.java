package alerts;

import android.content.Context;
import android.content.Intent;

/** Posts push message notifications through the app's notification helper. */
public final class NotificationHelper2 {
    private NotificationHelper2() {
    }

    public static void showFcmNotification(Context context, String title, String text, int notificationId, Intent intent) {
        app.notification2.NotificationHelper.showFcmNotification(context, title, text, notificationId, intent);
    }
}
