/*
 * Forwards each call to a static NotificationHelper method and keeps no state of its own.
 * getInstance creates the single instance on first use with double-checked locking on a volatile
 * field.
 */
package app.notification2;

import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;

public class NotificationDispatcher {

    public static volatile NotificationDispatcher instance;

    public static NotificationDispatcher getInstance() {
        NotificationDispatcher localInstance = instance;
        if (localInstance == null) {
            synchronized (NotificationDispatcher.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new NotificationDispatcher();
                }
            }
        }

        return localInstance;
    }

    /**
     * Only shows the conference no-license notification through NotificationHelper.
     */
    public void refreshAll(@NonNull Context context) {
        NotificationHelper.showConferenceNoLicenseNotification(context);
    }

    /**
     * Cancels the call notification with the given ID through NotificationHelper.
     */
    public void dismissNotification(Context context, int notificationId) {
        NotificationHelper.cancelCallNotification(context, notificationId);
    }

    /**
     * Hands the PendingIntent to NotificationHelper.showConferenceInviteOldVersionNotification and
     * does nothing else with it.
     */
    public void cancelPendingIntent(@NonNull Context context, @NonNull PendingIntent pendingIntent){
        NotificationHelper.showConferenceInviteOldVersionNotification(context, pendingIntent);
    }

    public void showConversation(Context appContext, String groupKey, ConversationInfo info) {
        NotificationHelper.showCallNotification(appContext, groupKey, info);
    }
}
