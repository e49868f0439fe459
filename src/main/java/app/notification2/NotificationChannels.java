/*
 * Creates and inspects the app's Android notification channels and turns channel problems into
 * NotificationAlert objects with matching settings intents. One shared instance from getInstance
 * caches the NotificationManager taken from the first context passed in, while the static helpers
 * take the manager as an argument. Each ensure method creates its channel only when the manager
 * has none with that id, with the name from getChannelName and a fixed importance, badge and
 * silence setting. The check methods read a channel's current importance and return an alert or
 * null, and getSettingsIntent maps an alert's kind to the system screen where the user can change
 * it.
 */
package app.notification2;

import static android.app.NotificationManager.IMPORTANCE_HIGH;
import static android.app.NotificationManager.IMPORTANCE_LOW;
import static android.app.NotificationManager.IMPORTANCE_NONE;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dravenex.sl2_valritor.R;

/**
 * Notification channels were introduced in Oreo. This object will be used to create the different
 * channels in Oreo.
 */
public class NotificationChannels {
    /**
     * New Broadcast Messages notification
     */
    public static final String newBroadcastMessagesChannelId = "com.dravenex.sl2.notification_channel.new_broadcast_messages";

    /**
     * Unread messages notification
     */
    public static final String unreadMessagesChannelId = "com.dravenex.sl2.notification_channel.unread_messages";

    /**
     * Unread messages from custom tone contacts notification
     */
    public static final String unreadMessagesCustomToneChannelId = "com.dravenex.sl2.notification_channel.unread_messages_custom_tone";

    /**
     * Reminder to read unread urgent messages notification
     */
    public static final String unreadUrgentMessagesReminderChannelId = "com.dravenex.sl2.notification_channel.unread_urgent_messages_reminder_foreground";

    /**
     * Incoming calls notification
     */
    public static final String incomingCallsChannelId = "com.dravenex.sl2.notification_channel.incoming_calls";

    /**
     * Missed calls and voicemails notification
     */
    public static final String missedCallsVoicemailsChannelId = "com.dravenex.sl2.notification_channel.missed_calls_voicemails";

    /**
     * Calls notification
     */
    public static final String callsChannelId = "com.dravenex.sl2.notification_channel.calls";

    /**
     * The notification channel for the voice service
     */
    public static final String voiceServiceChannelId = "com.dravenex.sl2.notification_channel.voice_service";

    /**
     * The notification channel for bulk imports
     */
    public static final String bulkImportChannelId = "com.dravenex.sl2.notification_channel.bulk_import";

    /**
     * The notification channel for FCM
     */
    public static final String fcmChannelId = "com.dravenex.sl2.notification_channel.fcm";


    /**
     * Filled on the first getNotificationManager call and reused afterwards; it stays null until
     * then.
     */
    public NotificationManager notificationManager;

    /**
     * The shared instance of this class
     */
    public static volatile NotificationChannels instance;

    /**
     * Returns an instance of {@link NotificationChannels}. This is synchronized for concurrency.
     *
     * @return The instance
     */
    public static NotificationChannels getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance; volatile makes the finished instance visible
            // to threads that skip the lock.
            synchronized (NotificationChannels.class) {
                if (instance == null) {
                    instance = new NotificationChannels();
                }
            }
        }

        return instance;
    }

    /**
     * Describes each notification channel and its importance.
     * @param context   The context
     * @return A human readable description of the notification channels
     */
    public String describeChannels(Context context) {
        StringBuilder builder = new StringBuilder();
        // Fixes the order of the report lines; each of the ten channel id constants appears once.
        String[] channelIds = {voiceServiceChannelId, bulkImportChannelId, callsChannelId, incomingCallsChannelId, unreadUrgentMessagesReminderChannelId, missedCallsVoicemailsChannelId, unreadMessagesChannelId, unreadMessagesCustomToneChannelId, newBroadcastMessagesChannelId, fcmChannelId};

        builder.append("CHANNELS:\n");

        for (String channelId : channelIds) {
            // getChannel gives null for an id the manager has not created, which becomes the NOT
            // CREATED YET text.
            NotificationChannel channel = getChannel(getNotificationManager(context), channelId);
            builder.append("Channel=").append(channelId).append(":");

            if (channel != null) {
                // Appends the raw importance number, so a channel at IMPORTANCE_HIGH yields a line
                // like Channel=<id>:Importance:4.
                builder.append("Importance:").append(channel.getImportance());
            }
            else {
                builder.append("NOT CREATED YET");
            }

            builder.append("\n");
        }

        return builder.toString();
    }

    public String ensureVoiceServiceChannel(Context context) {
        NotificationManager manager = getNotificationManager(context);

        // Creates the channel only when it is missing, so an existing channel, with whatever
        // importance the user has set, is left untouched; the id is returned in both cases.
        if (getChannel(manager, voiceServiceChannelId) == null) {
            // Low importance, no badge, sound left at the channel default.
            createChannel(context, manager, voiceServiceChannelId, IMPORTANCE_LOW, false, false);
        }
        return voiceServiceChannelId;
    }

    public String ensureBulkImportChannel(Context context) {
        NotificationManager manager = getNotificationManager(context);

        if (getChannel(manager, bulkImportChannelId) == null) {
            createChannel(context, manager, bulkImportChannelId, IMPORTANCE_LOW, false, false);
        }
        return bulkImportChannelId;
    }

    public String ensureFcmChannel(Context context) {
        NotificationManager manager = getNotificationManager(context);

        if (getChannel(manager, fcmChannelId) == null) {
            // Same low-importance, badge-less setup as the voice service and bulk import channels.
            createChannel(context, manager, fcmChannelId, IMPORTANCE_LOW, false, false);
        }
        return fcmChannelId;
    }

    public String ensureUnreadMessagesChannel(Context context) {
        NotificationManager manager = getNotificationManager(context);
        if (getChannel(manager, unreadMessagesChannelId) == null) {
            // High importance with a badge; sound left at the default.
            createChannel(context, manager, unreadMessagesChannelId, IMPORTANCE_HIGH, true, false);
        }
        return unreadMessagesChannelId;
    }

    public String ensureUnreadMessagesCustomToneChannel(Context context) {
        NotificationManager manager = getNotificationManager(context);
        if (getChannel(manager, unreadMessagesCustomToneChannelId) == null) {
            // Differs from the unread messages channel only in silent=true, which clears the sound
            // while keeping vibration on.
            createChannel(context, manager, unreadMessagesCustomToneChannelId, IMPORTANCE_HIGH, true, true);
        }
        return unreadMessagesCustomToneChannelId;
    }

    public String ensureUnreadUrgentMessagesReminderChannel(Context context) {
        NotificationManager manager = getNotificationManager(context);
        if (getChannel(manager, unreadUrgentMessagesReminderChannelId) == null) {
            // Created at low importance with no badge; none of the check methods below inspect
            // this channel.
            createChannel(context, manager, unreadUrgentMessagesReminderChannelId, IMPORTANCE_LOW, false, false);
        }
        return unreadUrgentMessagesReminderChannelId;
    }

    public String ensureNewBroadcastMessagesChannel(Context context) {
        NotificationManager manager = getNotificationManager(context);
        if (getChannel(manager, newBroadcastMessagesChannelId) == null) {
            // Same settings as the unread messages channel: high importance, a badge and the
            // default sound.
            createChannel(context, manager, newBroadcastMessagesChannelId, IMPORTANCE_HIGH, true, false);
        }
        return newBroadcastMessagesChannelId;
    }

    public String ensureCallsChannel(Context context) {
        NotificationManager manager = getNotificationManager(context);
        if (getChannel(manager, callsChannelId) == null) {
            // The general calls channel is low importance, unlike the incoming calls channel
            // below.
            createChannel(context, manager, callsChannelId, IMPORTANCE_LOW, false, false);
        }
        return callsChannelId;
    }

    public String ensureIncomingCallsChannel(Context context) {
        NotificationManager manager = getNotificationManager(context);
        if (getChannel(manager, incomingCallsChannelId) == null) {
            // High importance without a badge; checkIncomingCallsChannel expects exactly this
            // importance afterwards.
            createChannel(context, manager, incomingCallsChannelId, IMPORTANCE_HIGH, false, false);
        }
        return incomingCallsChannelId;
    }

    public String ensureMissedCallsChannel(Context context) {
        NotificationManager manager = getNotificationManager(context);
        if (getChannel(manager, missedCallsVoicemailsChannelId) == null) {
            // High importance with a badge; checkMissedCallsChannel reports it only when it is
            // turned off.
            createChannel(context, manager, missedCallsVoicemailsChannelId, IMPORTANCE_HIGH, true, false);
        }
        return missedCallsVoicemailsChannelId;
    }

    /**
     * Unlike the ensure methods it does not look for an existing channel; it always calls
     * createChannel, never as silent, with the manager the caller supplies.
     */
    public static String ensureChannel(@NonNull Context context, @NonNull NotificationManager manager, @NonNull String id, int importance, boolean showBadge) {
        createChannel(context, manager, id, importance, showBadge, false);
        return id;
    }

    public static String createChannel(@NonNull Context context, @NonNull NotificationManager manager, @NonNull String id, int importance, boolean showBadge, boolean silent) {
        String name = getChannelName(context, id);
        // The name comes from getChannelName, so an id it does not list gets the default channel
        // name.
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setShowBadge(showBadge);

        // Silent channels get a null sound and null audio attributes but vibration switched on, so
        // they still vibrate without playing a tone.
        if (silent) {
            channel.setSound(null, null);
            channel.enableVibration(true);
        }

        manager.createNotificationChannel(channel);
        return id;
    }

    public static String getChannelName(@NonNull Context context, @NonNull String id) {
        // A String switch compares with equals, so the id must match one of the constants exactly;
        // a null id throws NullPointerException.
        switch (id) {
            case voiceServiceChannelId:
                return context.getString(R.string.voiceServiceNotificationChannelName);
            case callsChannelId:
                return context.getString(R.string.callsNotificationChannelName);
            case unreadUrgentMessagesReminderChannelId:
                return context.getString(R.string.urgentMessagesReminderForegroundNotificationChannelName);
            case bulkImportChannelId:
                // The bulk import channel reuses the voice service channel's name string.
                return context.getString(R.string.voiceServiceNotificationChannelName);
            case incomingCallsChannelId:
                return context.getString(R.string.incomingCallsNotificationChannelName);
            case missedCallsVoicemailsChannelId:
                return context.getString(R.string.missedCallsVoiceMailsNotificationChannelName);
            case unreadMessagesChannelId:
                return context.getString(R.string.unreadMessagesNotificationChannelName);
            case unreadMessagesCustomToneChannelId:
                return context.getString(R.string.unreadMessagesCustomTonesNotificationChannelName);
            case newBroadcastMessagesChannelId:
                return context.getString(R.string.newBroadcastMessagesNotificationChannelName);
            // fcmChannelId has no case of its own, so the FCM channel and any unknown id get the
            // default name.
            default:
                return context.getString(R.string.defaultNotificationChannelName);
        }
    }

    @Nullable
    public static NotificationChannel getChannel(@NonNull NotificationManager manager, String channelId) {
        // Returns null when no channel with this id has been created for the app.
        return manager.getNotificationChannel(channelId);
    }

    public final NotificationManager getNotificationManager(Context context) {
        // Only the first context is used; later calls ignore their argument and return the cached
        // manager.
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }

    /**
     * @param context The context
     * @return An alert if notifications are disabled for the app, and null otherwise
     */
    @Nullable
    public NotificationAlert checkAppNotifications(Context context) {
        // App-wide check: the alert carries no channelId, and getSettingsIntent sends it to the
        // app's notification screen rather than a channel's.
        if (!getNotificationManager(context).areNotificationsEnabled()) {
            NotificationAlert alert = new NotificationAlert();
            alert.kind = NotificationAlert.KIND_ALL_DISABLED;
            return alert;
        }
        return null;
    }

    /**
     * @param context The context
     * @return An error if there is a notification channel that is configured to diplay notifications
     * and the channel is in an impacted state, and null if no problem
     */
    @Nullable
    @RequiresApi(29)
    public NotificationAlert checkIncomingCallsChannel(Context context) {
        // Example: a user who lowered this channel to IMPORTANCE_DEFAULT gets a
        // KIND_CHANNEL_IMPORTANCE alert asking for high importance, while a channel that was never
        // created yields null.
        final String channelId = incomingCallsChannelId;
        final int requiredImportance = IMPORTANCE_HIGH;
        NotificationManager manager = getNotificationManager(context);
        NotificationChannel channel = manager.getNotificationChannel(channelId);

        // The alert is filled in before deciding whether it is needed and is discarded when the
        // channel passes both tests.
        if (channel != null) {
            NotificationAlert alert = new NotificationAlert();
            alert.channelId = channelId;
            alert.importance = requiredImportance;
            // Off is tested first, so a blocked channel reports KIND_NOTIFICATIONS_OFF rather than
            // an importance change.
            if (channel.getImportance() == IMPORTANCE_NONE) {
                alert.kind = NotificationAlert.KIND_NOTIFICATIONS_OFF;
                return alert;
            }
            else if (channel.getImportance() != requiredImportance) {
                // Reached for any importance other than exactly IMPORTANCE_HIGH, lower or higher,
                // so IMPORTANCE_MAX is flagged too.
                alert.kind = NotificationAlert.KIND_CHANNEL_IMPORTANCE;
                return alert;
            }
        }
        return null;
    }

    /**
     * @param context The context
     * @return An error if there is a notification channel that is configured to diplay notifications
     * and the channel is in an impacted state, and null if no problem
     */
    @Nullable
    public NotificationAlert checkMissedCallsChannel(Context context) {
        // Unlike the incoming calls check, only a channel turned off is reported;
        // requiredImportance is stored on the alert, but a KIND_NOTIFICATIONS_OFF description does
        // not use it.
        final String channelId = missedCallsVoicemailsChannelId;
        final int requiredImportance = IMPORTANCE_HIGH;
        NotificationManager manager = getNotificationManager(context);
        NotificationChannel channel = manager.getNotificationChannel(channelId);

        if (channel != null) {
            NotificationAlert alert = new NotificationAlert();
            alert.channelId = channelId;
            alert.importance = requiredImportance;
            if (channel.getImportance() == IMPORTANCE_NONE) {
                alert.kind = NotificationAlert.KIND_NOTIFICATIONS_OFF;
                return alert;
            }
        }
        return null;
    }

    /**
     * @param context The context
     * @return An error if there is a notification channel that is configured to diplay notifications
     * and the channel is in an impacted state, and null if no problem
     */
    @Nullable
    public NotificationAlert checkCustomToneChannel(Context context) {
        // Same off-only test as checkMissedCallsChannel, applied to the custom tone channel.
        final String channelId = unreadMessagesCustomToneChannelId;
        NotificationManager manager = getNotificationManager(context);
        NotificationChannel channel = manager.getNotificationChannel(channelId);

        if (channel != null) {
            NotificationAlert alert = new NotificationAlert();
            alert.channelId = channelId;
            alert.importance = IMPORTANCE_HIGH;
            if (channel.getImportance() == IMPORTANCE_NONE) {
                alert.kind = NotificationAlert.KIND_NOTIFICATIONS_OFF;
                return alert;
            }
        }
        return null;
    }

    /**
     * @param context The context
     * @return An error if there is a notification channel that is configured to diplay notifications
     * and the channel is in an impacted state, and null if no problem
     */
    @Nullable
    public NotificationAlert checkUnreadMessagesChannel(Context context) {
        // Same off-only test, for the unread messages channel; a lowered importance is not
        // reported.
        final String channelId = unreadMessagesChannelId;
        NotificationManager manager = getNotificationManager(context);
        NotificationChannel channel = manager.getNotificationChannel(channelId);

        if (channel != null) {
            NotificationAlert alert = new NotificationAlert();
            alert.channelId = channelId;
            alert.importance = IMPORTANCE_HIGH;
            if (channel.getImportance() == IMPORTANCE_NONE) {
                alert.kind = NotificationAlert.KIND_NOTIFICATIONS_OFF;
                return alert;
            }
        }
        return null;
    }

    public static Intent getSettingsIntent(Context appContext, @NonNull NotificationAlert alert) {
        // Both channel kinds open that channel's settings page; KIND_ALL_DISABLED and any unknown
        // kind open the app's notification settings.
        switch (alert.kind) {
            case NotificationAlert.KIND_NOTIFICATIONS_OFF:
                return getChannelSettingsIntent(appContext, alert.channelId);
            case NotificationAlert.KIND_CHANNEL_IMPORTANCE:
                return getChannelSettingsIntent(appContext, alert.channelId);
            case NotificationAlert.KIND_ALL_DISABLED:
                return getAppSettingsIntent(appContext);
            default:
                return getAppSettingsIntent(appContext);
        }
    }

    public static Intent getChannelSettingsIntent(@NonNull Context appContext, @NonNull String channelId) {
        // The package extra names this app and the channel id extra picks which of its channels
        // the settings screen shows.
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, appContext.getPackageName())
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        return intent;
    }

    public static Intent getAppSettingsIntent(@NonNull Context appContext) {
        // Opens the app-level notification settings, where notifications blocked for the whole app
        // can be turned back on.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, appContext.getPackageName());
        return intent;
    }
}
