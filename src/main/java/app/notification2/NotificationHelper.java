/*
 * Builds, posts and cancels the app's system notifications for messages, broadcasts, calls, missed
 * events, bulk contact import, and the persistent active and urgent-reminder states. Each show
 * method picks a channel from NotificationChannels, fills a NotificationCompat or platform
 * builder, and posts through MAMNotificationManagement.notify under a fixed tag and id pair. The
 * matching cancel method must use the same pair, because an id-only cancel does not remove a
 * tagged notification. Call notifications use a CallStyle path on API 31 and up and older
 * action-based or RemoteViews layouts before that, all driven by a ConversationInfo and its
 * CallNotificationState entries. Missed-call refreshes run on the singleton's single-thread
 * executor, so they run one at a time in submission order.
 */
package app.notification2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.dravenex.secureline.executive.service.BulkDeviceContactsImportService;
import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.app.MAMNotificationManagement;

import app.client.ComponentRegistry;

import app.intent.PendingIntentFactory;

import app.build.FeatureFlags;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.image.UserSettings;

import app.data2.ContactDao;
import app.data2.CallsRepository;

import app.navigation.IntentFactory;

import app.image.BadgeCounter;

import app.pager.PagerReminder;

import app.session.MemberFacade;

import voice.ExceptionLogger;

import app.log.LogHelper;

import dbmigration.MigrationLogger;

import avatar.AvatarLoader2;

/**
 * Handles different Notifications in the app.
 * <p>
 * Builds, shows and cancels the app's Notifications and keeps their IDs and tags in one place.
 * Background work is run on a single thread executor.
 */
public class NotificationHelper {
    /**
     * Tag passed to every LogHelper, ExceptionLogger and MigrationLogger call in this class.
     */
    public static final String LOG_TAG = "x";

    /**
     * Title of push notifications in showFcmNotification; the other notifications take their title
     * from string resources.
     */
    public static final String APP_NAME = "Example Messenger";

    /**
     * Fixed ids. MISSED_EVENT_ID, ACTIVE_ID, BULK_IMPORT_ID, URGENT_MESSAGES_ID and REMINDER_ID
     * are posted or cancelled without a tag. MISSED_BB_EVENTS_ID and SIM_CALL_ID are always paired
     * with their own tag, so show and cancel must use the same pair.
     */
    public static final int MISSED_EVENT_ID = 1000;
    public static final int ACTIVE_ID = 1001;
    public static final int BULK_IMPORT_ID = 1002;
    public static final int MISSED_BB_EVENTS_ID = 1003;
    public static final int SIM_CALL_ID = 1004;
    public static final int REMINDER_ID = 1005;
    public static final int URGENT_MESSAGES_ID = 1006;

    /**
     * Shared by both conference-support notifications and by cancelDefaultMessageNotification.
     * showGenericMessageNotification posts with the literal 1, which equals this value, so the
     * default-message cancel removes that summary.
     */
    public static final int DEFAULT_MESSAGE_ID = 1;

    /**
     * Tags keep small ids apart. For example, id 5 under MSGS_TAG and id 5 under
     * BROADCAST_MSGS_TAG are two separate notifications, and cancel(tag, id) removes only the one
     * whose tag matches.
     */
    public static final String MSGS_TAG = "sl2.msgs_notif_tag";
    public static final String BROADCAST_MSGS_TAG = "sl2.broadcast_msgs_notif_tag";
    public static final String MISSED_BB_EVENTS_TAG = "sl2.missed_bb_events_notif_tag";
    public static final String CALLS_TAG = "sl2.calls_notif_tag";
    public static final String CONFERENCE_SUPPORT_TAG = "sl2.conference_support_notif_tag";
    public static final String INCOMING_SIM_CALL_TAG = "sl2.incom_sim_call_notif_tag";
    public static final String FCM_TAG = "sl2.FCM_notif_tag";

    /**
     * Set on reply, unread-message and generic summary notifications, so the system bundles them
     * under the summary that showGenericMessageNotification posts.
     */
    public final static String GROUP_KEY = "com.dravenex.sl2.GROUP_KEY_MESSAGING";

    /**
     * Created lazily by getInstance; it carries the executor that refreshMissedCallNotifications
     * submits to.
     */
    public static NotificationHelper instance;
    /**
     * A single worker thread, so submitted tasks run one after another in submission order.
     * submitTask replaces it when it has been shut down.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Object lock = new Object();
    public static PowerManager.WakeLock wakeLock;


    /**
     * Shows a Notification for a received push message.
     */
    public static void showFcmNotification(Context context, String title, String text, int messagesCount, Intent intent) {
        // Immutable activity intent with a time-based request code, built the same way as every
        // other content intent created through buildPendingIntent.
        final PendingIntent pendingIntent = buildPendingIntent(intent, false);
        final NotificationChannels channels = NotificationChannels.getInstance();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channels.ensureFcmChannel(context));
        // The fixed app name becomes the title, the caller's title becomes the content text and
        // the caller's text becomes the sub text. limitCharSequenceLength caps each one at the
        // builder's maximum length.
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(APP_NAME);
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(title);
        builder.mSubText = NotificationCompat.Builder.limitCharSequenceLength(text);
        builder.mNotification.icon = getWhiteNotificationIcon();
        builder.mContentIntent = pendingIntent;

        final NotificationManager manager = (NotificationManager) CTAppExtension.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // messagesCount serves as the id under FCM_TAG. A later push with the same count replaces
        // the earlier notification; a different count adds a new one next to it.
        MAMNotificationManagement.notify(manager, FCM_TAG, messagesCount, builder.build());
    }

    /**
     * Shows a Notification with missed events.
     *
     * @param context           The Context
     * @param count             The number of events
     * @param text              The text of the Notification
     * @param intent            The intent used for the PendingIntent
     * @param isUserInitiatedUI Passed on to the builder's alert setting
     */
    public static void showMissedEventNotification(Context context, int count, String text, Intent intent,
                                                   boolean isUserInitiatedUI) {
        // When the user has turned banners off, the method returns without posting, and it leaves
        // any notification already shown in place.
        if (!UserSettings.getNotificationBannerEnabled(context)){
            return;
        }
        final PendingIntent pendingIntent = buildPendingIntent(intent, false);
        final NotificationChannels channels = NotificationChannels.getInstance();
        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channels.ensureMissedCallsChannel(context));
        builder.mNotification.icon = getWhiteNotificationIcon();
        builder.mColor = context.getColor(R.color.notificationNameColor);
        // Visibility 0 is VISIBILITY_PRIVATE, so the lock screen hides the text and shows only
        // that a notification exists.
        builder.mVisibility = 0;
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(context.getText(R.string.notificationAppName));
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(text);
        // Priority 1 is PRIORITY_HIGH, defaults 3 combines DEFAULT_SOUND and DEFAULT_VIBRATE, and
        // badge icon 1 is BADGE_ICON_SMALL.
        builder.mPriority = 1;
        builder.setDefaults(3);
        builder.mBadgeIcon = 1;
        // The count is shown as the notification number, which launchers can use for their badge.
        builder.mNumber = count;
        builder.mContentIntent = pendingIntent;
        // When true, reposting under the same id updates silently. refreshMissedCallNotifications
        // passes !forceUpdate here, so background refreshes do not ring again.
        builder.setOnlyAlertOnce(isUserInitiatedUI);
        builder.mShowWhen = false;

        final NotificationManager manager = (NotificationManager) CTAppExtension.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted without a tag, so cancelNotificationById(MISSED_EVENT_ID) and
        // isNotificationActive with a null tag both find it.
        MAMNotificationManagement.notify(manager, MISSED_EVENT_ID, builder.build());
    }

    /**
     * Returns the singleton instance.
     *
     * @return the global instance of this class
     */
    public static NotificationHelper getInstance() {
        // Created on the first call; later calls return the same object and its executor.
        if (instance == null) {
            instance = new NotificationHelper();
        }

        return instance;
    }

    /**
     * Returns an immutable pending intent that starts an activity.
     *
     * @param targetIntent the intent to target from this pending intent
     * @return pending intent which can be used to start activities
     */
    public static PendingIntent createPendingIntent(Intent targetIntent) {
        // Always immutable. Call buildPendingIntent directly when the system must fill in the
        // target intent, as a reply action needs.
        return buildPendingIntent(targetIntent, false);
    }

    /**
     * Wraps targetIntent in an activity pending intent with FLAG_UPDATE_CURRENT; it is mutable
     * only when isMutable is true.
     */
    public static PendingIntent buildPendingIntent(Intent targetIntent, boolean isMutable) {
        // The current time is used as request code so every call yields a distinct pending intent
        final PendingIntentFactory.PendingIntentBuilder pendingIntentBuilder = new PendingIntentFactory.PendingIntentBuilder();
        pendingIntentBuilder.intent = targetIntent;
        // The cast keeps the low 32 bits of the millisecond clock, so the code may be negative.
        // Two calls within the same millisecond get the same code, and FLAG_UPDATE_CURRENT then
        // replaces the extras of a matching intent.
        pendingIntentBuilder.requestCode = (int) System.currentTimeMillis();
        pendingIntentBuilder.flags = PendingIntent.FLAG_UPDATE_CURRENT;
        pendingIntentBuilder.mutable = isMutable;
        final PendingIntent intent = PendingIntentFactory.getActivityFrom(pendingIntentBuilder.build());

        return intent;
    }

    /**
     * Returns true for the all, priority-only and unknown filters, and false for none and
     * alarms-only. A failure to read the filter yields UNKNOWN, so the user counts as
     * interruptible.
     */
    public static boolean canInterruptNow() {
        final NotificationManager notificationManager = (NotificationManager) CTAppExtension.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        final int filter = getInterruptionFilter(notificationManager);

        return filter == NotificationManager.INTERRUPTION_FILTER_ALL
                || filter == NotificationManager.INTERRUPTION_FILTER_PRIORITY
                || filter == NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
    }

    /**
     * Stricter than canInterruptNow because priority-only mode returns false.
     * showUnreadMessagesNotification therefore plays no custom tone while priority mode is on.
     */
    public static boolean canInterruptNowWith(NotificationManager notificationManager) {
        final int filter = getInterruptionFilter(notificationManager);

        return filter == NotificationManager.INTERRUPTION_FILTER_ALL || filter == NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
    }

    public static int getInterruptionFilter(NotificationManager notificationManager) {
        try {
            // Any exception, including a NullPointerException for a null manager, is logged and
            // turned into INTERRUPTION_FILTER_UNKNOWN, which both callers accept as interruptible.
            return notificationManager.getCurrentInterruptionFilter();
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("Error getting interruption filter:"), LOG_TAG, null);
        }

        return NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
    }

    public static boolean isNotificationsEnabled(@NonNull Context context) {
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Asks the platform manager directly. areNotificationsEnabledCompat gets the answer
        // through the compat wrapper and also logs it.
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * Returns whether notifications are enabled for the app, using the compat manager.
     *
     * @return true if notifications are enabled
     */
    public static boolean areNotificationsEnabledCompat(Context context) {
        // Reads the platform manager held inside NotificationManagerCompat and asks it directly.
        final boolean areNotificationsEnabled = NotificationManagerCompat.from(context).mNotificationManager.areNotificationsEnabled();

        // The result is logged on every call, before it is returned.
        MigrationLogger.logMigration("AreNotificationsEnabledCompat = ", areNotificationsEnabled, LOG_TAG, null);

        return areNotificationsEnabled;
    }

    /**
     * Verifies if a specified notification is active.
     *
     * @param context context
     * @param id      the id of the notification.
     * @param tag     the tag of the notification. May be <code>null</code>.
     * @return whether the notification is active.
     */
    public static boolean isNotificationActive(@NonNull final Context context, int id, @Nullable final String tag) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Scans the app's currently shown notifications and matches on id plus tag. Tag comparison
        // ignores case, and a null tag matches only untagged ones: id 1000 with a null tag finds
        // the untagged missed-event notification but not an id 1000 posted under CALLS_TAG.
        return Arrays.stream(notificationManager.getActiveNotifications()).filter((sbn) -> {
            return (sbn.getId() == id) && (tag != null ? tag.equalsIgnoreCase(sbn.getTag()) : sbn.getTag() == null);
        }).findFirst().orElse(null) != null;
    }

    /**
     * Specifies the tinted icon
     */
    public static int getNotificationIcon() {
        // Coloured logo used as the small icon of the legacy call notifications; the CallStyle
        // builders name the same drawable directly.
        return R.drawable.notification_logo_valritor_transparent;
    }

    /**
     * Specifies the white icon
     */
    public static int getWhiteNotificationIcon() {
        // White logo, the small icon of most non-call notifications here.
        return R.drawable.notification_logo_white_valritor_transparent;
    }

    /**
     * Shows a Notification that a conference invite needs a newer app version.
     *
     * @param context      context used for creating Notification
     * @param contentIntent the intent used for the ContentIntent of the Notification
     */
    public static void showConferenceInviteOldVersionNotification(Context context, @NonNull PendingIntent contentIntent) {
        // The same text fills the collapsed line and the BigTextStyle body, so the full sentence
        // can be read when the notification is expanded.
        final String conferenceInviteOldAppVersionText = context.getString(R.string.conferenceInviteOldAppVersion);
        final NotificationChannels channels = NotificationChannels.getInstance();
        final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channels.ensureIncomingCallsChannel(context));
        notificationBuilder.mNotification.icon = getWhiteNotificationIcon();
        notificationBuilder.mColor = context.getColor(R.color.notificationNameColor);
        // Category "recommendation", and visibility 1 is VISIBILITY_PUBLIC, so the full text shows
        // on the lock screen.
        notificationBuilder.mCategory = "recommendation";
        notificationBuilder.mVisibility = 1;
        notificationBuilder.mContentTitle =
                NotificationCompat.Builder.limitCharSequenceLength(context.getString(R.string.app_name));
        notificationBuilder.mContentText =
                NotificationCompat.Builder.limitCharSequenceLength(conferenceInviteOldAppVersionText);
        final NotificationCompat.BigTextStyle bigTextStyle =
                new NotificationCompat.BigTextStyle();
        bigTextStyle.mBigText =
                NotificationCompat.Builder.limitCharSequenceLength(conferenceInviteOldAppVersionText);
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.mPriority = 1;
        notificationBuilder.setDefaults(3);
        notificationBuilder.mBadgeIcon = 1;
        notificationBuilder.mContentIntent = contentIntent;
        // Alerts every time it is posted and is removed when tapped.
        notificationBuilder.setOnlyAlertOnce(false);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.mShowWhen = true;

        final NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same tag and id as showConferenceNoLicenseNotification, so whichever is posted
        // last replaces the other.
        MAMNotificationManagement.notify(manager, CONFERENCE_SUPPORT_TAG, DEFAULT_MESSAGE_ID,
                notificationBuilder.build());
    }

    /**
     * Shows a Notification that a conference invite can't be joined without a license.
     *
     * @param context context used for creating Notification
     */
    public static void showConferenceNoLicenseNotification(Context context) {
        final String conferenceInviteNoLicenseText = context.getString(R.string.conferenceInviteNoLicense);
        // Tapping opens Launcher; the pending intent uses the factory builder's own defaults
        // instead of buildPendingIntent's time-based code.
        final PendingIntent contentIntent = PendingIntentFactory.getActivityFrom(
                new PendingIntentFactory.PendingIntentBuilder(new Intent(context, Launcher.class)).build());
        final NotificationChannels channels = NotificationChannels.getInstance();
        final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channels.ensureIncomingCallsChannel(context));
        notificationBuilder.mNotification.icon = getWhiteNotificationIcon();
        notificationBuilder.mColor = context.getColor(R.color.notificationNameColor);
        notificationBuilder.mCategory = "recommendation";
        notificationBuilder.mVisibility = 1;
        notificationBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(context.getString(R.string.app_name));
        notificationBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(conferenceInviteNoLicenseText);
        final NotificationCompat.BigTextStyle bigTextStyle =
                new NotificationCompat.BigTextStyle();
        bigTextStyle.mBigText = NotificationCompat.Builder.limitCharSequenceLength(conferenceInviteNoLicenseText);
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.mPriority = 1;
        notificationBuilder.setDefaults(3);
        notificationBuilder.mBadgeIcon = 1;
        notificationBuilder.mContentIntent = contentIntent;
        notificationBuilder.setOnlyAlertOnce(false);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.mShowWhen = true;

        final NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Shares CONFERENCE_SUPPORT_TAG and DEFAULT_MESSAGE_ID with the old-version notice, so
        // only one of the two conference messages is shown at a time.
        MAMNotificationManagement.notify(manager, CONFERENCE_SUPPORT_TAG, DEFAULT_MESSAGE_ID,
                notificationBuilder.build());
    }

    /**
     * Displays an ongoing call Notification, in call style where available.
     *
     * @param context     the Context
     * @param entryListener data describing the call
     */
    public static void showCallNotification(Context context, String contactAddress, ConversationInfo entryListener) {
        // FeatureFlags.isAtLeastS selects the CallStyle variant, which needs API 31; other devices
        // get the RemoteViews layout. Both post under CALLS_TAG with the ConversationInfo count as
        // id.
        if (FeatureFlags.isAtLeastS) {
            showOngoingCall(context, contactAddress, entryListener);
        } else {
            showOngoingCallLegacy(context, contactAddress, entryListener);
        }
    }

    /**
     * Displays an incoming SIM call Notification.
     *
     * @param context               The Context
     * @param incomingNumber        Sim call number
     */
    public static void showSimIncomingCallNotification(Context context, String incomingNumber) {
        // The pending intent opens the SIM incoming-call screen for incomingNumber. It is used
        // only as the full-screen intent, and no separate content intent is set.
        final PendingIntent pendingIntent = buildPendingIntent(IntentFactory.newIncomingSimCallIntent(context, incomingNumber),false);
        final NotificationChannels channels = NotificationChannels.getInstance();
        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channels.ensureMissedCallsChannel(context));
        builder.mColor = context.getColor(R.color.notificationNameColor);
        builder.mNotification.icon = getWhiteNotificationIcon();
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(context.getString(R.string.app_name));
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(context.getString(R.string.simIncomingCallNotificationBody, incomingNumber));
        // Priority 2 is PRIORITY_MAX, the call category marks it as a call, and visibility 1 shows
        // it fully on the lock screen.
        builder.mPriority = 2;
        builder.mCategory = "call";
        builder.mVisibility = 1;
        // The true argument marks the full-screen intent as high priority. canUseFullScreenIntent
        // reports whether the system permits it on API 34 and up.
        builder.setFullScreenIntent(pendingIntent, true);

        final NotificationManager manager = (NotificationManager)CTAppExtension.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removed by cancelIncomingSimCallNotification, which uses the same tag and id.
        MAMNotificationManagement.notify(manager, INCOMING_SIM_CALL_TAG, SIM_CALL_ID, builder.build());
    }

    /**
     * Shows missed events Notification.
     *
     * @param context   the Context
     * @param unreadMessagesCount   number of unread messages
     * @param missedCallsCount   number of missed calls
     */
    public static void showMissedBbEventsNotification(Context context, int unreadMessagesCount, int missedCallsCount) {
        final Intent intent = new Intent(context, Launcher.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity may start from outside any
        // existing task of the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PendingIntent pendingIntent = PendingIntentFactory.getActivityFrom(
                new PendingIntentFactory.PendingIntentBuilder(intent).build());
        final NotificationChannels channels = NotificationChannels.getInstance();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channels.ensureUnreadMessagesChannel(context));
        builder.mNotification.icon = getWhiteNotificationIcon();
        builder.mColor = context.getColor(R.color.notificationNameColor);
        builder.mCategory = "recommendation";
        builder.mVisibility = 1;
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(context.getText(R.string.notificationAppName));
        // The text is chosen by getMissedEventsText from which of the two counts is positive.
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(getMissedEventsText(context, unreadMessagesCount, missedCallsCount));
        builder.mPriority = 1;
        builder.setDefaults(3);
        builder.mBadgeIcon = 1;
        // The number is the sum of both counts: 3 unread messages and 2 missed calls give 5.
        builder.mNumber = unreadMessagesCount + missedCallsCount;
        builder.mContentIntent = pendingIntent;
        builder.setOnlyAlertOnce(false);
        builder.mShowWhen = true;

        final NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removed by cancelMissedBbEventsNotification with the same tag and id.
        MAMNotificationManagement.notify(manager, MISSED_BB_EVENTS_TAG, MISSED_BB_EVENTS_ID, builder.build());
    }

    /**
     * Picks one of three texts. Both counts positive gives the messages-and-calls text, messages
     * alone the messages text, calls alone the calls text. When neither count is positive, the
     * calls-only text is returned as well.
     */
    public static String getMissedEventsText(Context context, int unreadMessagesCount, int missedCallsCount){
        if (unreadMessagesCount > 0 && missedCallsCount > 0) {
            return context.getString(R.string.newMessagesAndCallsBbNotif);
        } else if (unreadMessagesCount > 0) {
            return context.getString(R.string.newMessagesBbNotif);
        } else if (missedCallsCount > 0) {
            return context.getString(R.string.newCallsBbNotif);
        }
        return context.getString(R.string.newCallsBbNotif);
    }

    /**
     * Refresh missed calls and voicemail Notifications
     *
     * @param forceUpdate Controls whether the notification is recreated when it isn't active
     */
    public static void refreshMissedCallNotifications(final boolean forceUpdate) {
        // Repository queries run on the helper's worker thread, off the caller's thread, and
        // overlapping refreshes run one after another.
        NotificationHelper.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                final Context context = CTAppExtension.getAppContext();
                //calculate number of not responded calls and open voicemail from each Member
                final ArrayList<Long> memberIds = MemberFacade.getInstance().getAllMemberIds2();

                // IDs of a member with any unread missed calls
                long unreadId = 0;
                // IDs of a member with any voice messages
                long vmId = 0;
                // Complete number of unread missed calls
                int missedCallsCount = 0;
                // Complete number of voice messages
                int voiceMsgCount = 0;

                // Identified all unread missed calls plus voice messages for each Member
                for (Long mid: memberIds) {
                    // Unread missed calls for this member come from the device count.
                    final int callCount = CallsRepository.getInstance().getUnreadCountForDevice(mid);

                    // The voicemail count is first taken from getCountForPair(mid, null). Only
                    // when that gives 0 is getCountForDevice asked, so the two sources are never
                    // added together.
                    int unreadVoiceMailCount = CallsRepository.getInstance().getCountForPair(mid, null);

                    if (unreadVoiceMailCount == 0) {
                        unreadVoiceMailCount = CallsRepository.getInstance().getCountForDevice(mid);
                    }

                    // Skip members without missed calls and voicemails
                    if ((callCount == 0) && (unreadVoiceMailCount == 0)) {
                        // A member with no missed calls and no voicemail does not affect the ids
                        // or the totals.
                        continue;
                    }

                    // Save ID of a member with a voice
                    if ((vmId == 0) && (unreadVoiceMailCount > 0)) {
                        // Only the first member with voicemail is remembered; vmId 0 means none
                        // has been found yet.
                        vmId = mid;
                    }

                    // Save ID of a member with a missed call
                    if ((unreadId == 0) && (callCount > 0)) {
                        // Likewise, only the first member with missed calls becomes unreadId.
                        unreadId = mid;
                    }

                    // Finally calculate total count of unread missed calls and voicemails
                    missedCallsCount += callCount;
                    voiceMsgCount += unreadVoiceMailCount;
                }

                if (missedCallsCount == 0 && voiceMsgCount == 0) {
                    // Nothing is pending, so the untagged missed-event notification is removed and
                    // no new one is built.
                    cancelNotificationById(context, MISSED_EVENT_ID);
                    return;
                }

                // Without forceUpdate, only a notification that is still visible is refreshed, so
                // one the user dismissed does not come back.
                if (!forceUpdate) {
                    if(!isNotificationActive(context, MISSED_EVENT_ID, null)){
                        return;
                    }
                }

                String voicemailText = "";
                String missedCallsText = "";
                Intent intent = null;

                // The voicemail text carries no number, and the intent opens the voicemail list of
                // the first member with voicemail.
                if (voiceMsgCount != 0) {
                    voicemailText = context.getResources().getString(R.string.unlistenedVoiceMailNotificationTextWithoutCounter);
                    // Pass ID of member to direct app to the voicemail list of this Member
                    intent = IntentFactory.newVoiceMailListIntent(CTAppExtension.appContext, vmId);
                }

                // The missed-call intent is assigned last. When both calls and voicemail exist, a
                // tap opens recent calls for unreadId rather than the voicemail list.
                if (missedCallsCount != 0) {
                    missedCallsText = context.getResources().getQuantityString(R.plurals.missedCallsNotificationText,
                            missedCallsCount, missedCallsCount);
                    // Pass ID of member to direct app to recent calls screen with missed calls from this Member
                    intent = IntentFactory.newRecentCallWithMissedIntent(context, unreadId, true);
                }

                // With calls only, the text ends in a space that trim removes. With both, it reads
                // "<calls text> <voicemail text>". With voicemail only, trim removes the leading
                // space.
                final String text = missedCallsText + " " + voicemailText;

                // After the early return at least one count is nonzero, so intent is set. The
                // total passed is calls plus voicemails, and !forceUpdate makes a background
                // refresh update silently.
                if (intent != null) {
                    relayMissedEventNotification(context, missedCallsCount + voiceMsgCount, text.trim(), intent,
                            !forceUpdate);
                }
            }
        });
    }

    /**
     * Displays an incoming call heads-up Notification.
     *
     * @param entryListener     The call data
     */
    @RequiresApi(29)
    public static void showIncomingCallHeadsUpLegacy(Context context, String contactAddress, ConversationInfo entryListener) {
        // Builds a high-priority call notification with a full-screen intent and one action per
        // entry, for devices that use neither CallStyle nor the ongoing layout.
        final String name = entryListener.getName();
        final boolean isUrgent = entryListener.isUrgent();
        final PendingIntent pendingIntent = entryListener.getPendingIntent();
        final ArrayList<CallNotificationState> entryData = entryListener.getEntries();
        final NotificationChannels channels = NotificationChannels.getInstance();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channels.ensureIncomingCallsChannel(context));
        builder.mNotification.icon = getNotificationIcon();
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(context.getString(R.string.app_name));
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(name + ": " + contactAddress);
        // The accent colour follows urgency: blue for urgent calls, green otherwise.
        builder.mColor = context.getColor(isUrgent ? R.color.mainBlueColor : R.color.mainGreenColor);
        builder.mPriority = 1;
        builder.mCategory = "call";
        builder.setFullScreenIntent(pendingIntent, true);

        // Every entry becomes an action, in list order.
        addNotificationActions(context, builder, entryData);

        final NotificationManager manager = (NotificationManager) CTAppExtension.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the ConversationInfo count under CALLS_TAG; cancelCallNotification with the
        // same count removes it.
        MAMNotificationManagement.notify(manager, CALLS_TAG, entryListener.getCount(), builder.build());

        LogHelper.debugCategorized(LOG_TAG, null, "showIncomingHeadsUpCallNotificationQ()");
    }

    /**
     * Displays an incoming call Notification in call style.
     *
     * @param entryListener     The call data
     */
    @RequiresApi(31)
    public static void showIncomingCallHeadsUp(Context context, String contactAddress, ConversationInfo entryListener) {
        final String name = entryListener.getName();
        final boolean isUrgent = entryListener.isUrgent();
        final PendingIntent pendingIntent = entryListener.getPendingIntent();
        final ArrayList<CallNotificationState> entries = entryListener.getEntries();

        Icon callerIcon = null;
        // When isOngoing is true, the bundled conference avatar is decoded; otherwise the avatar
        // loader is asked. A null bitmap leaves the Person without an icon.
        final Bitmap bitmap = entryListener.isOngoing() ?
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ct_conference_avatar_128) :
                AvatarLoader2.getInstance().loadBitmap(context, entryListener.getStartTime(), entryListener.isUrgent());
        if(bitmap != null) {
            callerIcon = Icon.createWithAdaptiveBitmap(bitmap);
        }

        final PendingIntentFactory.PendingIntentBuilder rejectBuilder = new PendingIntentFactory.PendingIntentBuilder();
        rejectBuilder.intent = new Intent("com.dravenex.secureline.REJECT_CALL");
        // Decline uses the content intent of the first entry of importance 2. orElse evaluates its
        // argument eagerly, so the fallback activity intent wrapping the bare action is built even
        // when an entry matches.
        PendingIntent declineIntent = entries.stream()
                .filter(NotificationHelper::isSecondaryAction)
                .map(CallNotificationState::getContentIntent)
                .findFirst()
                .orElse(PendingIntentFactory.getActivityFrom(rejectBuilder.build()));
        final PendingIntentFactory.PendingIntentBuilder answerBuilder = new PendingIntentFactory.PendingIntentBuilder();
        answerBuilder.intent = new Intent("com.dravenex.secureline.ANSWER_CALL");
        // Answer uses the first entry of importance 1, with the same eager fallback around its own
        // action string.
        PendingIntent answerIntent = entries.stream()
                .filter(NotificationHelper::isPrimaryAction)
                .map(CallNotificationState::getContentIntent)
                .findFirst()
                .orElse(PendingIntentFactory.getActivityFrom(answerBuilder.build()));
        final Person caller = new Person.Builder()
                .setName(name)
                .setIcon(callerIcon)
                .setImportant(true)
                .build();
        // Ongoing, the call category and the full-screen intent let the system present it as an
        // incoming call. The verification text and icon show secure or standard depending on
        // urgency.
        final Notification.Builder builder = new Notification.Builder(context,
                NotificationChannels.getInstance().ensureIncomingCallsChannel(context))
                .setSmallIcon(R.drawable.notification_logo_valritor_transparent)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(name + ": " + contactAddress)
                .setColor(context.getColor(R.color.notificationNameColor))
                .setColorized(true)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL)
                .setFullScreenIntent(pendingIntent, true)
                .setStyle(Notification.CallStyle.forIncomingCall(caller, declineIntent, answerIntent)
                        .setVerificationText(context.getString(isUrgent ? R.string.secure : R.string.standard))
                        .setVerificationIcon(Icon.createWithResource(context, isUrgent ? R.drawable.lock_icon_blue : R.drawable.unlock_icon_green))
                );
        // Only the entries of importance 3 become extra actions
        entries.stream()
                .forEach(notificationEntry -> {
                    // Disabled entries get icon 0, so their action shows without an icon. The
                    // label is the string resource returned by getColorRes.
                    if(notificationEntry.getImportance() != 3) return;
                    int icon = notificationEntry.isEnabled() ? notificationEntry.getIconRes() : 0;
                    builder.addAction(new Notification.Action(icon, context.getResources().getString(notificationEntry.getColorRes()), notificationEntry.getContentIntent()));
                });

        final NotificationManager notificationManager = (NotificationManager)CTAppExtension.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same tag and id scheme as the legacy heads-up, so a later ongoing-call notification for
        // this ConversationInfo replaces it.
        MAMNotificationManagement.notify(notificationManager, CALLS_TAG, entryListener.getCount(), builder.build());

        LogHelper.debugCategorized(LOG_TAG, null, "showIncomingHeadsUpCallNotificationS()");
    }

    /**
     * Displays an ongoing call Notification with a custom layout.
     *
     * @param callerName     name of caller/participant of conference call
     * @param entryListener data for processing Notification
     */
    public static void showOngoingCallLegacy(Context context, String callerName, ConversationInfo entryListener) {
        // Builds the ongoing call notification from a custom big content view with name, status,
        // running timer and up to three action slots.
        final String name = entryListener.getName();
        final boolean isUrgent = entryListener.isUrgent();
        final int count = entryListener.getCount();
        final long startTime = entryListener.getLastUpdateTime();
        final PendingIntent pendingIntent = entryListener.getPendingIntent();
        final ArrayList<CallNotificationState> entryData = entryListener.getEntries();
        final String ticker = k0.a_2.a(name, ": ", callerName);
        // The layout resource follows urgency: the secure layout for urgent calls, the standard
        // one otherwise.
        final RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                isUrgent ?
                        R.layout.call_notification_secure :
                        R.layout.call_notification_standard);
        remoteView.setTextViewText(R.id.callNotificationCallName, name);
        remoteView.setTextViewText(R.id.callNotificationStatus, callerName);
        // The chronometer base is now minus startTime on the elapsed-realtime clock, so startTime
        // is read as the call duration so far. For example, 30000 ms makes the timer start at 0:30
        // and count up.
        remoteView.setChronometer(R.id.callNotificationTimer,
                SystemClock.elapsedRealtime() - startTime, null, true);
        final Notification.Builder builder = new Notification.Builder(context,
                NotificationChannels.getInstance().ensureCallsChannel(context))
                .setOngoing(true)
                .setContentTitle(name).setTicker(ticker)
                .setCustomBigContentView(remoteView)
                .setSmallIcon(getNotificationIcon());

        final Notification notification = builder.build();
        addCallActions(remoteView, entryData);

        // The assignment replaces every flag the builder set and leaves only FLAG_ONGOING_EVENT.
        // The content intent is then attached to the built object.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentIntent = pendingIntent;
        final NotificationManager manager = (NotificationManager)CTAppExtension.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the ConversationInfo count under CALLS_TAG, matching the incoming variants.
        MAMNotificationManagement.notify(manager, CALLS_TAG, count, notification);

        LogHelper.debugCategorized(LOG_TAG, null, "showOngoingCallNotificationN()");
    }

    /**
     * Displays an ongoing call Notification in call style.
     *
     * @param contactAddress     name of caller/participant of conference call
     * @param entryListener data for processing Notification
     */
    @RequiresApi(31)
    public static void showOngoingCall(Context context, String contactAddress, ConversationInfo entryListener) {
        final String name = entryListener.getName();
        final boolean isUrgent = entryListener.isUrgent();
        final int notificationID = entryListener.getCount();
        final long startTime = entryListener.getLastUpdateTime();
        final PendingIntent pendingIntent = entryListener.getPendingIntent();
        final Collection<CallNotificationState> entries = entryListener.getEntries();

        Icon callerIcon = null;
        final Bitmap bitmap = entryListener.isOngoing() ?
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ct_conference_avatar_128) :
                AvatarLoader2.getInstance().loadBitmap(context, entryListener.getStartTime(), entryListener.isUrgent());
        if(bitmap != null) {
            callerIcon = Icon.createWithAdaptiveBitmap(bitmap);
        }

        final PendingIntentFactory.PendingIntentBuilder rejectBuilder = new PendingIntentFactory.PendingIntentBuilder();
        rejectBuilder.intent = new Intent("com.dravenex.secureline.REJECT_CALL");
        // Hang-up uses the first entry of importance 2, the same test as decline in the incoming
        // variant. When no entry matches, a fallback activity intent around the reject action is
        // used.
        PendingIntent hangupIntent = entries.stream()
                .filter(NotificationHelper::isHangupAction)
                .map(CallNotificationState::getContentIntent)
                .findFirst()
                .orElse(PendingIntentFactory.getActivityFrom(rejectBuilder.build()));
        final Person caller = new Person.Builder()
                .setName(name)
                .setIcon(callerIcon)
                .setImportant(true)
                .build();
        // Uses the calls channel rather than the incoming-calls channel, and shows a chronometer
        // instead of a fixed time.
        final Notification.Builder builder = new Notification.Builder(context,
                NotificationChannels.getInstance().ensureCallsChannel(context))
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_CALL)
                .setSmallIcon(R.drawable.notification_logo_valritor_transparent)
                .setColor(context.getColor(R.color.notificationNameColor))
                .setColorized(true)
                .setUsesChronometer(true)
                .setFullScreenIntent(pendingIntent, true)
                .setStyle(Notification.CallStyle.forOngoingCall(caller, hangupIntent)
                        .setVerificationText(context.getString(isUrgent ? R.string.secure : R.string.standard))
                        .setVerificationIcon(Icon.createWithResource(context, isUrgent ? R.drawable.lock_icon_blue : R.drawable.unlock_icon_green))
                );

        // Only the entries of importance 3 become extra actions
        entries.stream()
                .forEach(notificationEntry -> {
                    // As in the incoming variant, disabled entries get icon 0 and the label is the
                    // getColorRes string.
                    if(notificationEntry.getImportance() != 3) return;
                    int icon = notificationEntry.isEnabled() ? notificationEntry.getIconRes() : 0;
                    builder.addAction(new Notification.Action(icon, context.getResources().getString(notificationEntry.getColorRes()), notificationEntry.getContentIntent()));
                });

        // Only a positive startTime sets the when value, to now minus startTime. Otherwise the
        // builder's default time stays, and the chronometer counts from it.
        if(startTime > 0L) {
            builder.setWhen(System.currentTimeMillis() - startTime);
        }

        Notification notification = builder.build();
        // The assignment again leaves FLAG_ONGOING_EVENT as the only flag on the built
        // notification.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        final NotificationManager notificationManager = (NotificationManager)CTAppExtension.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same tag and id as the incoming-call notifications for this ConversationInfo, so posting
        // the ongoing one replaces the ringing one.
        MAMNotificationManagement.notify(notificationManager, CALLS_TAG, notificationID, notification);

        LogHelper.debugCategorized(LOG_TAG, null, "showOngoingCallNotificationS()");
    }

    /**
     * Importance 1 selects the answer action of the incoming CallStyle.
     */
    public static boolean isPrimaryAction(CallNotificationState action){
        return action.getImportance() == 1;
    }

    /**
     * Importance 2 selects the decline action of the incoming CallStyle.
     */
    public static boolean isSecondaryAction(CallNotificationState action){
        return action.getImportance() == 2;
    }

    /**
     * Uses the same importance-2 test to select the hang-up action of the ongoing CallStyle.
     */
    public static boolean isHangupAction(CallNotificationState action){
        return action.getImportance() == 2;
    }

    /**
     * Fills the three action slots of the legacy call layout, matching each entry to a slot by its
     * getNotificationId value.
     */
    public static void addCallActions(RemoteViews remoteView, List<CallNotificationState> entries) {
        final Context context = CTAppExtension.getAppContext();

        // These record whether slots 1 and 3 received an entry, so their containers can be hidden
        // after the loop.
        boolean status1 = false;
        boolean status3 = false;

        // Each entry fills the action slot (1, 2 or 3) named by its id
        for (CallNotificationState entry : entries) {
            int actionId = entry.getNotificationId();
            switch (actionId) {
                case 1: {
                    // The icon bitmap is decoded only for an enabled entry. A disabled one has its
                    // icon made invisible, which still keeps its space in the layout.
                    if (entry.isEnabled()) {
                        final Bitmap micBuffer = BitmapFactory.decodeResource(context.getResources(), entry.getIconRes());
                        remoteView.setImageViewBitmap(R.id.callNotificationAction1Icon, micBuffer);
                    }
                    remoteView.setViewVisibility(R.id.callNotificationAction1Icon, entry.isEnabled() ? View.VISIBLE : View.INVISIBLE);
                    remoteView.setTextViewText(R.id.callNotificationAction1Text,
                            context.getResources().getString(entry.getColorRes()));
                    // The text colour is the colour resource returned by getPriority.
                    remoteView.setTextColor(R.id.callNotificationAction1Text, context.getColor(entry.getPriority()));
                    remoteView.setOnClickPendingIntent(R.id.callNotificationAction1Container,
                            entry.getContentIntent());
                    status1 = true;
                    break;
                }
                // Slot 3 gets a label and a click target only, with no icon and no colour.
                case 3: {
                    remoteView.setTextViewText(R.id.callNotificationAction3Text,
                            context.getResources().getString(entry.getColorRes()));
                    remoteView.setOnClickPendingIntent(R.id.callNotificationAction3Container,
                            entry.getContentIntent());
                    status3 = true;
                    break;
                }
                case 2: {
                    // Slot 2 mirrors slot 1, but no flag is recorded, so its container visibility
                    // is left as the layout defines it.
                    if (entry.isEnabled()) {
                        final Bitmap speakerBuffer = BitmapFactory.decodeResource(
                                context.getResources(), entry.getIconRes());
                        remoteView.setImageViewBitmap(R.id.callNotificationAction2Icon, speakerBuffer);
                    }
                    remoteView.setViewVisibility(R.id.callNotificationAction2Icon, entry.isEnabled() ? View.VISIBLE : View.INVISIBLE);
                    remoteView.setTextViewText(R.id.callNotificationAction2Text,
                            context.getResources().getString(entry.getColorRes()));
                    remoteView.setTextColor(R.id.callNotificationAction2Text, context.getColor(entry.getPriority()));
                    remoteView.setOnClickPendingIntent(R.id.callNotificationAction2Container,
                            entry.getContentIntent());
                    break;
                }
            }
        }

        // Slot 1 without an entry stays invisible and keeps its space, while slot 3 is removed
        // with GONE. Ids other than 1, 2 and 3 change nothing, and a later entry with the same id
        // overwrites an earlier one.
        remoteView.setViewVisibility(R.id.callNotificationAction1Container, status1 ? View.VISIBLE : View.INVISIBLE);
        remoteView.setViewVisibility(R.id.callNotificationAction3Container, status3 ? View.VISIBLE : View.GONE);
    }

    @RequiresApi(29)
    public static void addNotificationActions(Context context, NotificationCompat.Builder builder, List<CallNotificationState> entries) {
        for (CallNotificationState entry : entries) {
            builder.addAction(
                    entry.getIconRes(),
                    context.getResources().getString(entry.getColorRes()),
                    entry.getContentIntent());
        }
    }

    /**
     * Shows the bulk contacts import progress Notification.
     *
     * @param context  Context used for creating Notification
     * @param progress Percentage value shown in the progress bar
     * @see BulkDeviceContactsImportService
     */
    public static void showBulkImportNotification(Context context, int progress, boolean isPreparing, boolean isOngoing) {
        final NotificationManager mNM =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted untagged under BULK_IMPORT_ID, so each progress call replaces the previous
        // notification in place.
        MAMNotificationManagement.notify(mNM, BULK_IMPORT_ID, createBulkImportNotification(context, progress, isPreparing, isOngoing));
    }

    public static void showActiveNotification(Context context, boolean isOngoing) {
        // The work-queue setting gates this. When it is off, nothing is posted and the badge
        // setting is left unchanged.
        boolean enableNotifByPref = ComponentRegistry.getInstance().getWorkQueue().isActiveNotificationEnabled();
        if (!enableNotifByPref) {
            return;
        }

        final NotificationManager mNM =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        MAMNotificationManagement.notify(mNM, ACTIVE_ID, createActiveNotification(context, isOngoing));

        // Launcher badges are turned off only after the active notification has been posted.
        BadgeCounter.setBadgeEnabled(false);
    }

    public static void showUrgentMessagesReminder(Context context) {
        final NotificationManager mNM =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the dismissible form (isOngoing false), so the reminder is removed when tapped.
        MAMNotificationManagement.notify(mNM, URGENT_MESSAGES_ID, createUrgentMessagesNotification(context, false));
    }

    /**
     * @param context       Context
     * @param isPreparing   shows an indeterminate progress instead of the percentage
     * @param isOngoing     tints the Notification with the app color
     * @return              BulkImport Notification
     */
    public static Notification createBulkImportNotification(Context context, int progress, boolean isPreparing, boolean isOngoing) {
        final NotificationChannels channels = NotificationChannels.getInstance();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                channels.ensureBulkImportChannel(context));
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(context.getString(R.string.bulkImportNotification));
        builder.mVisibility = 1;
        // Flag 16 (FLAG_AUTO_CANCEL) is cleared and flag 2 (FLAG_ONGOING_EVENT) is set, so tapping
        // does not remove it and it stays while the import runs.
        builder.setFlag(16, false);
        builder.setFlag(2, true);
        builder.mShowWhen = false;
        // While preparing, the text says so and the bar is indeterminate. Otherwise progress is a
        // share of 100: 42 gives a bar at 42/100 and the percentage text formatted with 42.
        if (isPreparing) {
            builder.setContentText(context.getString(R.string.bulkImportNotificationPrepare));
        } else {
            builder.setContentText(context.getString(R.string.bulkImportNotificationPct, progress));
        }
        if (isPreparing) {
            builder.setProgress(100, 0, true);
        } else {
            builder.setProgress(100, progress, false);
        }
        // isOngoing only adds the app colour; both branches use the system upload icon.
        if (isOngoing) {
            builder.mColor = context.getColor(R.color.notificationNameColor);
            builder.mNotification.icon = android.R.drawable.stat_sys_upload;
        } else {
            builder.mNotification.icon = android.R.drawable.stat_sys_upload;
        }
        // The cancel action sends the service's operation intent as a broadcast, not as an
        // activity start.
        final Intent i = BulkDeviceContactsImportService.createOperationIntent(context);
        final PendingIntent p = PendingIntentFactory.getBroadcastFrom(new PendingIntentFactory.PendingIntentBuilder(i).build());
        builder.addAction(0, context.getString(R.string.cancel), p);
        return builder.build();
    }

    public static Notification createActiveNotification(Context context, boolean isOngoing) {
        // Tapping opens Launcher in a new task; the notification is ongoing, not auto-cancelled,
        // and has no timestamp.
        final Intent notificationIntent = new Intent(context, Launcher.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PendingIntent contentIntent = PendingIntentFactory.getActivityFrom(new PendingIntentFactory.PendingIntentBuilder(notificationIntent).build());
        final Notification.Builder builder = new Notification.Builder(context,
                NotificationChannels.getInstance().ensureVoiceServiceChannel(context));
        builder.setContentTitle(context.getText(R.string.notificationAppName))
                .setContentText(context.getText(R.string.sl2isActiveNotification))
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(false)
                .setOngoing(true)
                .setShowWhen(false)
                .setContentIntent(contentIntent);
        // An ongoing state is tinted with the app colour, any other state with light gray; the
        // icon is the same.
        if (isOngoing) {
            builder.setColor(context.getColor(R.color.notificationNameColor));
            builder.setSmallIcon(getWhiteNotificationIcon());
        } else {
            builder.setSmallIcon(getWhiteNotificationIcon());
            builder.setColor(context.getColor(R.color.mainLightGrayColor));
        }
        // On API 31 and up, FOREGROUND_SERVICE_IMMEDIATE asks the system to show a
        // foreground-service notification at once instead of after its usual short delay.
        if (FeatureFlags.isAtLeastS) builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        return builder.build();
    }

    /**
     * Creates an "urgent messages reminder" Notification.
     *
     * @param isOngoing false if only reminding about urgent messages (notification dismissible by user touch)
     */
    public static Notification createUrgentMessagesNotification(Context context, boolean isOngoing) {
        // Tapping opens the urgent-messages reminder screen through an immutable pending intent.
        final PendingIntent pendingIntent = buildPendingIntent(IntentFactory.newUrgentMessagesReminderIntent(CTAppExtension.getAppContext()),false);
        final Notification.Builder builder = new Notification.Builder(context,
                NotificationChannels.getInstance().ensureUnreadUrgentMessagesReminderChannel(context));
        // Only the ongoing form asks for immediate foreground display, and only on API 31 and up.
        if (isOngoing && FeatureFlags.isAtLeastS) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        builder.setContentTitle(context.getText(R.string.notificationAppName))
                .setContentText(context.getText(R.string.urgentMsgsReminderNotification))
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(!isOngoing)
                .setOngoing(isOngoing)
                .setShowWhen(true)
                .setContentIntent(pendingIntent)
                .setColor(context.getColor(R.color.notificationNameColor))
                .setSmallIcon(getWhiteNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.urgent));
        return builder.build();
    }

    /**
     * Shows push message Notification.
     */
    public static void showMessageNotification(ConversationNotifier.NotificationData notificationData, int notificationId) {
        // A null or empty name is replaced in the caller's own data object, so later readers of
        // notificationData also see the unknown string.
        if (notificationData.name == null || notificationData.name.isEmpty()) {
            notificationData.name = CTAppExtension.getAppContext().getString(R.string.unknown);
        }

        // From API 30 (R) the MessageNotifier path is used; earlier versions use the count-based
        // layout below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MessageNotifier.showUnreadNotification(notificationData, notificationId);
        } else {
            showUnreadMessagesNotification(notificationData, notificationId);
        }
    }

    /**
     * Creates and shows a message ("Replied to..."/"Failed to reply to...") Notification.
     *
     * @param replyData     The details of reply.
     */
    public static void showReplyNotification(ConversationNotifier.DirectReplyData replyData, int notificationId) {
        final PendingIntent pendingIntent = buildPendingIntent(replyData.intentToLaunch, false);
        final Context context = CTAppExtension.appContext;
        final NotificationChannels channels = NotificationChannels.getInstance();
        // A custom tone uses the custom-tone channel, so the reply notice follows the same sound
        // setup as that conversation.
        final String channelId = replyData.customTone ?
                channels.ensureUnreadMessagesCustomToneChannel(context) :
                channels.ensureUnreadMessagesChannel(context);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        String notificationTitle;

        // The title has four forms from two conditions: whether a sender name is present, and
        // whether the reply succeeded.
        if (replyData.senderName != null) {
            if (replyData.successfulReplied) {
                notificationTitle = context.getResources().getString(R.string.repliedTo, replyData.senderName);
            } else {
                notificationTitle = context.getResources().getString(R.string.repliedToFailure, replyData.senderName);
            }
        } else {
            if (replyData.successfulReplied) {
                notificationTitle = context.getResources().getString(R.string.repliedToWithoutName);
            } else {
                notificationTitle = context.getResources().getString(R.string.repliedToFailureWithoutName);
            }
        }

        builder.mNotification.icon = getWhiteNotificationIcon();
        builder.mColor = context.getColor(R.color.notificationNameColor);
        builder.mCategory = "msg";
        builder.mVisibility = 0;
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(notificationTitle);
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(replyData.replyMessage);
        builder.mPriority = 1;
        builder.mBadgeIcon = 1;
        builder.mContentIntent = pendingIntent;
        // Flag 8 (FLAG_ONLY_ALERT_ONCE) keeps this update from sounding or vibrating again.
        builder.setFlag(8, true);
        builder.mGroupKey = GROUP_KEY;
        builder.mShowWhen = false;

        final NotificationManager manager = (NotificationManager) CTAppExtension.appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under MSGS_TAG with the conversation's id replaces that conversation's unread
        // notification with the reply status.
        MAMNotificationManagement.notify(manager, MSGS_TAG, notificationId, builder.build());
    }

    /**
     * Creates and shows a message Notification with count of unread messages.
     *
     * @param notificationData      The data to be used for replies and other conversation related stuff.
     */
    public static void showUnreadMessagesNotification(ConversationNotifier.NotificationData notificationData, int notificationId) {
        // Two builders are filled: builder becomes the lock-screen public version showing only the
        // unread count, and bs is the full notification with the last message and actions.
        final PendingIntent pendingIntent = buildPendingIntent(notificationData.intentToLaunch, false);
        final Context context = CTAppExtension.appContext;
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String messageBody;
        boolean isCustomTone;
        String channelId;

        // A tone counts as custom only when it has a URI. Such notifications drop the channel
        // sound and play the tone by hand further down.
        isCustomTone = notificationData.messageTone != null && notificationData.messageTone.getUri() != null;

        if (isCustomTone) {
            channelId = NotificationChannels.getInstance().ensureUnreadMessagesCustomToneChannel(context);
        } else {
            channelId = NotificationChannels.getInstance().ensureUnreadMessagesChannel(context);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.mNotification.icon = getWhiteNotificationIcon();
        builder.mColor = context.getColor(R.color.notificationNameColor);
        builder.mCategory = "msg";
        builder.mVisibility = 0;
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(notificationData.name);
        // The plural form is chosen by the unread count, and the count is also the format
        // argument: 3 unread picks the form for 3 and inserts 3.
        messageBody = context.getResources().
                getQuantityString(R.plurals.unreadMessagesNotificationText, notificationData.unreadMessagesCount, notificationData.unreadMessagesCount);
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(messageBody);
        builder.mPriority = 1;
        builder.mBadgeIcon = 1;
        builder.mContentIntent = pendingIntent;
        builder.setFlag(8, false);
        builder.mShowWhen = true;
        // With a custom tone the sound is removed and defaults 2 (DEFAULT_VIBRATE) keep only
        // vibration; otherwise defaults 3 adds the default sound.
        if (isCustomTone) {
            builder.setSound(null);
            builder.setDefaults(2);
        } else {
            builder.setDefaults(3);
        }

        final NotificationCompat.Builder bs = new NotificationCompat.Builder(context, channelId);
        bs.mNotification.icon = getWhiteNotificationIcon();
        bs.mColor = context.getColor(R.color.notificationNameColor);
        bs.mCategory = "msg";
        bs.mVisibility = 0;
        bs.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(notificationData.name);
        // The collapsed text is the short last message, the sub text is the count line, and
        // BigTextStyle below shows the full last message when expanded.
        bs.mContentText = NotificationCompat.Builder.limitCharSequenceLength(notificationData.lastMessageBodyShort);
        messageBody = context.getResources().
                getQuantityString(R.plurals.unreadMessagesNotificationText, notificationData.unreadMessagesCount, notificationData.unreadMessagesCount);
        bs.mSubText = NotificationCompat.Builder.limitCharSequenceLength(messageBody);
        final NotificationCompat.BigTextStyle bigTextStyle =
                new NotificationCompat.BigTextStyle();
        bigTextStyle.mBigText = NotificationCompat.Builder.limitCharSequenceLength(notificationData.lastMessageBodyFull);
        bs.setStyle(bigTextStyle);
        bs.mPriority = 1;
        bs.mBadgeIcon = 1;
        bs.mNumber = notificationData.unreadMessagesCount;
        bs.mContentIntent = pendingIntent;
        bs.setOnlyAlertOnce(false);
        bs.mShowWhen = true;
        // builder must be complete at this point, because its built copy becomes the public
        // version.
        bs.mPublicVersion = builder.build();
        if (isCustomTone) {
            bs.setSound(null);
            bs.setDefaults(2);
        } else {
            bs.setDefaults(3);
        }

        // The avatar is loaded for the conversation id and type; without one, no large icon is
        // set.
        final Bitmap avatar = AvatarLoader2.getInstance().loadSized(context, notificationData.conversationId, notificationData.conversationType);
        if (avatar != null) {
            bs.setLargeIcon(avatar);
        }

        bs.mGroupKey = GROUP_KEY;

        // Key under which the typed reply text is stored in the result that the reply broadcast
        // carries.
        final String replyLabel = "com.dravenex.sl2.TEXT_FROM_REPLY_ACTION_KEY";

        final RemoteInput.Builder remoteInputBuilder = new RemoteInput.Builder(replyLabel);
        remoteInputBuilder.mLabel = CTAppExtension.appContext.getResources().getString(R.string.reply);
        final RemoteInput remoteInput = remoteInputBuilder.build();

        final PendingIntentFactory.PendingIntentBuilder replyBuilder =
                new PendingIntentFactory.PendingIntentBuilder(notificationData.instantReplyIntent);
        // The request code is the notification id, so each conversation keeps its own reply, read
        // and dismiss intents, and FLAG_UPDATE_CURRENT refreshes their extras on repost.
        replyBuilder.requestCode = notificationId;
        replyBuilder.flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Mutable so that the system can add the RemoteInput text to the reply broadcast.
        replyBuilder.mutable = true;
        final PendingIntent replyPendingIntent = PendingIntentFactory.getBroadcastFrom(replyBuilder.build());
        final NotificationCompat.Action.Builder actionBuilder =
                new NotificationCompat.Action.Builder(
                        R.drawable.quick_response, CTAppExtension.appContext.getResources().
                        getString(R.string.reply), replyPendingIntent);
        actionBuilder.addRemoteInput(remoteInput);
        // No system-generated reply suggestions are offered on the reply action.
        actionBuilder.mAllowGeneratedReplies = false;

        final String markRead = CTAppExtension.appContext.getResources().getString(R.string.markAsRead);
        final PendingIntentFactory.PendingIntentBuilder readBuilder =
                new PendingIntentFactory.PendingIntentBuilder(notificationData.markAsReadIntent);
        readBuilder.requestCode = notificationId;
        readBuilder.flags = PendingIntent.FLAG_UPDATE_CURRENT;
        final PendingIntent readPendingIntent = PendingIntentFactory.getBroadcastFrom(readBuilder.build());

        // Reply is added before mark-as-read, so it appears first among the actions.
        bs.addAction(actionBuilder.build());
        bs.addAction(R.drawable.chat_msg_status_read, markRead, readPendingIntent);

        final PendingIntentFactory.PendingIntentBuilder dismissBuilder =
                new PendingIntentFactory.PendingIntentBuilder(notificationData.dismissedIntent);
        dismissBuilder.requestCode = notificationId;
        dismissBuilder.flags = PendingIntent.FLAG_UPDATE_CURRENT;
        final PendingIntent dismissPendingIntent = PendingIntentFactory.getBroadcastFrom(dismissBuilder.build());
        // Swiping the notification away sends the dismissed-intent broadcast.
        bs.mNotification.deleteIntent = dismissPendingIntent;

        // Urgent messages, when a volume override is allowed, also play an alert through
        // SoundAlerter and start repeating pager reminders. Both happen before the notification is
        // posted.
        if (notificationData.isUrgentMessage && notificationData.overrideVolumeForPagerAllowed) {
            // if enabled in settings - use vibration for reminders
            final boolean enableVibration = UserSettings.getVibrationNotificationEnabled(CTAppExtension.appContext);
            SoundAlerter.getInstance(context).playAlert(true, enableVibration);

            // start Pager notifications
            PagerReminder.getInstance().startNotifying();
        }

        if (isCustomTone) {
            // The custom tone plays only when canInterruptNowWith allows it, so priority-only and
            // stricter do-not-disturb modes keep it silent.
            final boolean canInterruptNow = NotificationHelper.canInterruptNowWith(notificationManager);
            if (canInterruptNow) {
                final boolean result = SoundAlerter.getInstance(context).playRingtone(notificationData.messageTone);
                if (!result) {
                    // something went wrong - best we can do is attempt to reset the custom tone to default
                    if (notificationData.messageTone.getUri() != null) {
                        // The URI string names the tone to reset through ContactDao. Playback is
                        // stopped afterwards, and the boolean result is only logged.
                        final String callUri = notificationData.messageTone.getUri().toString();
                        final boolean isPrimaryUri = ContactDao.getInstance().resetMessageTone(callUri);
                        SoundAlerter.getInstance(context).stopRingtone(notificationData.messageTone);
                        LogHelper.debugCategorized(LOG_TAG, null, "Reset notification sound = " + isPrimaryUri + " to default for: " + notificationData.messageTone.toString());
                    } else {
                        LogHelper.debugCategorized(LOG_TAG, null, "Error resetting notification sound to default. URI is null:" + notificationData.messageTone.toString());
                    }
                }
            }
        }

        // Posted last, under MSGS_TAG with the caller's id, after any manual tone or pager alert
        // has started.
        MAMNotificationManagement.notify(notificationManager, MSGS_TAG, notificationId, bs.build());
    }

    /**
     * Displays a generic messages Notification in the messaging group.
     */
    public static void showGenericMessageNotification() {
        // Posts the summary of the GROUP_KEY bundle under MSGS_TAG with the literal id 1, the
        // value of DEFAULT_MESSAGE_ID.
        final Context context = CTAppExtension.getAppContext();
        final NotificationChannels channels = NotificationChannels.getInstance();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channels.ensureUnreadMessagesChannel(context));
        builder.mNotification.icon = getWhiteNotificationIcon();
        builder.mColor = context.getColor(R.color.notificationNameColor);
        builder.mCategory = "msg";
        builder.mVisibility = 1;
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(context.getText(R.string.notificationAppName));
        builder.mPriority = 1;
        builder.mBadgeIcon = 1;
        // Flag 8 alerts only once; with mGroupSummary set, flag 16 removes the summary when
        // tapped.
        builder.setFlag(8, true);
        builder.mGroupKey = GROUP_KEY;
        builder.mGroupSummary = true;
        builder.setFlag(16, true);
        builder.mShowWhen = true;

        final NotificationManager mNM = (NotificationManager) CTAppExtension.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        MAMNotificationManagement.notify(mNM, MSGS_TAG, 1, builder.build());
    }

    /**
     * Displays a new broadcast message Notification for a specified broadcast list.
     *
     * @param newBroadcastMessagesCount Used as the id of the Notification.
     * @param messageId                 The message ID.
     * @param broadcastListId           The broadcast list ID.
     * @param broadcastListName         The broadcast list name.
     * @param messageBody               The message text.
     */
    public static void showBroadcastMessageNotification(
            int newBroadcastMessagesCount, long messageId, long broadcastListId, @NonNull String broadcastListName, @NonNull String messageBody) {
        final Context context = CTAppExtension.getAppContext();
        // Tapping opens the full conversation of broadcastListId at messageId; the boolean
        // arguments are passed to IntentFactory unchanged.
        final PendingIntent pendingIntent =
                buildPendingIntent(
                        IntentFactory.newFullConversationIntent(
                                CTAppExtension.appContext,
                                broadcastListId,
                                false,
                                true,
                                messageId),
                false);

        final NotificationChannels channels = NotificationChannels.getInstance();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channels.ensureNewBroadcastMessagesChannel(context));
        builder.mNotification.icon = getWhiteNotificationIcon();
        builder.mColor = context.getColor(R.color.notificationNameColor);
        builder.mCategory = "msg";
        builder.mVisibility = 0;
        builder.mContentTitle =
                NotificationCompat.Builder.limitCharSequenceLength(broadcastListName);
        builder.mContentText =
                NotificationCompat.Builder.limitCharSequenceLength(messageBody);
        builder.mPriority = 1;
        builder.setDefaults(3);
        builder.mBadgeIcon = 1;
        builder.mContentIntent = pendingIntent;
        builder.setOnlyAlertOnce(false);
        builder.mShowWhen = true;

        final NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The running count is the id, so each new count adds a separate notification under
        // BROADCAST_MSGS_TAG, removable one at a time with cancelBroadcastMessagesNotification.
        MAMNotificationManagement.notify(mNM, BROADCAST_MSGS_TAG, newBroadcastMessagesCount, builder.build());
    }

    /**
     * Shows the missed events Notification.
     *
     * @param isUserInitiated      Passed on as the builder's alert setting
     */
    public static void relayMissedEventNotification(Context context, int missedEvent, String text, Intent startIntent, boolean isUserInitiated) {
        // Forwards every argument unchanged; isUserInitiated ends up as setOnlyAlertOnce.
        showMissedEventNotification(context, missedEvent, text, startIntent, isUserInitiated);
    }

    public static boolean areBubblesAllowed(@NonNull Context context) {
        // With isAtLeastS, bubbles must be enabled and the app's bubble preference must not be
        // NONE. With isAtLeastQ the older areBubblesAllowed answers. Otherwise true is returned.
        if (FeatureFlags.isAtLeastS) {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager.areBubblesEnabled()
                    && notificationManager.getBubblePreference() != NotificationManager.BUBBLE_PREFERENCE_NONE;
        }
        if (FeatureFlags.isAtLeastQ) {
            return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areBubblesAllowed();
        }
        return true;
    }

    public static boolean canUseFullScreenIntent(@NonNull Context context) {
        // Only when isAtLeastU is the manager asked; otherwise full-screen intents are taken as
        // permitted.
        if (FeatureFlags.isAtLeastU) {
            return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).canUseFullScreenIntent();
        }
        return true;
    }

    /*
     * Generic methods for Notification cancellation.
     */

    public static void cancelCallNotification(Context context, int notificationId) {
        // The id must be the ConversationInfo count used when the call notification was posted
        // under CALLS_TAG.
        cancelNotificationByTag(context, CALLS_TAG, notificationId);
    }

    public static void cancelMessageNotification(Context context, int notificationId) {
        // Removes one conversation's notification under MSGS_TAG, whether it shows unread messages
        // or a reply status.
        cancelNotificationByTag(context, MSGS_TAG, notificationId);
    }

    public static void cancelDefaultMessageNotification(Context context) {
        // Removes the MSGS_TAG notification with id 1, which is the group summary from
        // showGenericMessageNotification.
        cancelNotificationByTag(context, MSGS_TAG, DEFAULT_MESSAGE_ID);
    }

    public static void cancelNotificationById(Context context, int notificationId) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An id-only cancel matches only untagged notifications such as MISSED_EVENT_ID; a tagged
        // notification with the same number stays.
        notificationManager.cancel(notificationId);
    }


    /**
     * Cancel notification for incoming sim call
     */
    public static void cancelIncomingSimCallNotification(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same tag and id as showSimIncomingCallNotification.
        notificationManager.cancel(INCOMING_SIM_CALL_TAG, SIM_CALL_ID);
    }

    public static void cancelMissedBbEventsNotification(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same tag and id as showMissedBbEventsNotification.
        notificationManager.cancel(MISSED_BB_EVENTS_TAG, MISSED_BB_EVENTS_ID);
    }

    public static void cancelBroadcastMessagesNotification(int notificationId) {
        final NotificationManager manager = (NotificationManager) CTAppExtension.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the broadcast count that served as id when the notification was posted.
        manager.cancel(BROADCAST_MSGS_TAG, notificationId);
    }

    public static void cancelActiveNotification(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the untagged active notification; the badge setting changed in
        // showActiveNotification is not restored here.
        notificationManager.cancel(ACTIVE_ID);
    }

    public static void cancelUrgentMessagesNotification(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(URGENT_MESSAGES_ID);
    }

    public static void cancelReminderNotification(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id-only cancel of REMINDER_ID, which matches only an untagged notification with that id.
        notificationManager.cancel(REMINDER_ID);
    }

    public static void cancelAllNotifications(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Besides clearing every notification of the app, this resets ConversationNotifier and
        // IdCounter, so the state they track matches the emptied shade.
        notificationManager.cancelAll();
        ConversationNotifier.getInstance().forgetAll();
        IdCounter.getInstance().reset();
    }

    public void submitTask(@NonNull Runnable task) {
        // If the executor is null, shut down or terminated, a new single-thread executor replaces
        // it, so a task submitted after shutdown still runs, on the replacement thread.
        if (executor != null && !executor.isShutdown() && !executor.isTerminated()) {
            executor.execute(task);
        } else {
            LogHelper.warnCategorized(LOG_TAG, null, "Executor is NULL or terminated");
            executor = Executors.newSingleThreadExecutor();
            executor.execute(task);
        }
    }

    public static void cancelNotificationByTag(Context context, String tag, int notificationId) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tagged cancel: both the tag and the id must equal those used when posting.
        notificationManager.cancel(tag, notificationId);
    }
}
