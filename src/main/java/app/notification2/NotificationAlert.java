/*
 * Serializable record of one notification setting problem: kind picks the case, while channelId
 * and importance fill in the details for the channel kinds. describeAlert turns the record into a
 * localized message, taking the channel name from NotificationChannels.getChannelName and the
 * importance wording from getImportanceLabel.
 */
package app.notification2;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dravenex.sl2_valritor.R;

import java.io.Serializable;

/**
 * Simple class for indicating that the user should be alerted about
 * notification settings that prevent them from receiving notifications.
 */
public class NotificationAlert implements Serializable {
    /**
     * These three kinds are the values that describeAlert and
     * NotificationChannels.getSettingsIntent switch on; KIND_ALL_DISABLED needs neither channelId
     * nor importance.
     */
    public static final int KIND_NOTIFICATIONS_OFF = 0;
    public static final int KIND_CHANNEL_IMPORTANCE = 1;
    public static final int KIND_ALL_DISABLED = 2;

    // 2 hours
    public static final long REMINDER_INTERVAL_MS = 1000 * 60 * 60 * 2;

    /**
     * Defaults to KIND_NOTIFICATIONS_OFF, so a freshly built alert describes a disabled channel
     * until kind is set.
     */
    public int kind = KIND_NOTIFICATIONS_OFF;

    /**
     * Which notification channel needs to change
     */
    public String channelId;

    /**
     * Which importance is required
     */
    public int importance;


    @NonNull
    public String describeAlert(Context context) {
        switch (kind) {
            // Both channel kinds pass channelId to getChannelName, whose switch on a String throws
            // NullPointerException if it is null.
            case KIND_NOTIFICATIONS_OFF:
                return context.getString(R.string.enableNotificationAlert, NotificationChannels.getChannelName(context, channelId));
            case KIND_CHANNEL_IMPORTANCE:
                return context.getString(R.string.changeImportanceNotificationAlert, NotificationChannels.getChannelName(context, channelId), getImportanceLabel(context, importance));
            case KIND_ALL_DISABLED:
                return context.getString(R.string.enableAllNotificationsAlert);
            // Any unrecognised kind is described like KIND_CHANNEL_IMPORTANCE, so channelId must
            // be set for it too.
            default:
                return context.getString(R.string.changeImportanceNotificationAlert, NotificationChannels.getChannelName(context, channelId), getImportanceLabel(context, importance));
        }
    }

    /**
     * Reads its importance parameter, not the field; IMPORTANCE_NONE, IMPORTANCE_MAX and any other
     * unlisted value get the default label.
     */
    public final String getImportanceLabel(Context context, int importance) {
        switch (importance) {
            case NotificationManager.IMPORTANCE_DEFAULT:
                return context.getString(R.string.notificationImportanceDefault);
            case NotificationManager.IMPORTANCE_HIGH:
                return context.getString(R.string.notificationImportanceHigh);
            case NotificationManager.IMPORTANCE_LOW:
                return context.getString(R.string.notificationImportanceLow);
            case NotificationManager.IMPORTANCE_MIN:
                return context.getString(R.string.notificationImportanceMin);
            default:
                return context.getString(R.string.notificationImportanceDefault);
        }
    }
}
