/*
 * Turns ConversationNotifier.NotificationData into Android notifications for unread messages.
 * postConversationNotifications prepares each conversation with a default name, a
 * full-conversation launch intent and a published conversation shortcut. showUnreadNotification
 * builds the notification: a public version without the message text, reply, mark-as-read and
 * dismiss intents, and an optional custom tone or pager alert. It then calls applyBubbleStyle to
 * add the messaging style, large icon and bubble before posting. Both showUnreadNotification and
 * applyBubbleStyle read data.intentToLaunch, which postConversationNotifications sets.
 */
package app.notification2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.app.RemoteInput;
import android.content.Context;
import android.content.LocusId;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.app.MAMNotificationManagement;

import app.data2.ContactDao;
import app.image.UserSettings;
import app.intent.PendingIntentFactory;
import app.log.LogHelper;
import app.navigation.IntentFactory;
import app.navigation.ShortcutHelper;
import app.pager.PagerReminder;
import avatar.AvatarLoader2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * Builds and posts unread message notifications, including conversation shortcuts and bubbles.
 */
@RequiresApi(api = Build.VERSION_CODES.R)
public class MessageNotifier {
    public static final String LOG_TAG = "a0";

    /**
     * Fills in a default conversation name where missing, sets the launch intent and publishes
     * a conversation shortcut for each entry.
     *
     * @param notificationDataList conversations to prepare
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void postConversationNotifications(@NonNull List<ConversationNotifier.NotificationData> notificationDataList) {
        Context context = CTAppExtension.getAppContext();

        for (ConversationNotifier.NotificationData data : notificationDataList) {
            final String conversationName = data.name;

            // A null or empty name is replaced by the R.string.unknown text, which later becomes
            // the shortcut person, the notification title and the messaging-style sender.
            if (conversationName == null || conversationName.isEmpty()) {
                data.name = context.getString(R.string.unknown);
            }

            //Default openning intent will open the full conversation
            data.intentToLaunch = IntentFactory.newFullConversationIntent(CTAppExtension.appContext, data.conversationId, false, true, data.currentMemberId);

            // The avatar is looked up by conversation ID and type; a null result falls back to
            // R.drawable.user_default_avatar below, so conversations without an avatar still get a
            // Person and a shortcut.
            Bitmap avatarBitmap = AvatarLoader2.getInstance().loadSized(context, data.conversationId, data.conversationType);

            // Prepare Icon for bubbles and shortcuts
            android.graphics.drawable.Icon iconForSettings;
            if (avatarBitmap != null) {
                iconForSettings = android.graphics.drawable.Icon.createWithAdaptiveBitmap(avatarBitmap);
            } else {
                iconForSettings = android.graphics.drawable.Icon.createWithResource(context, R.drawable.user_default_avatar);
            }
            android.app.Person sender = ShortcutHelper.createPerson(data.name, iconForSettings);

            // The return value is ignored here; applyBubbleStyle publishes the same shortcut again
            // and uses the returned ID to link the notification to it.
            ShortcutHelper.publishConversationShortcut(
                    context, sender, data.intentToLaunch,
                    data.currentMemberId, data.conversationId);
        }
    }

    /**
     * Adds the conversation look to a builder that has not been built yet: the avatar icon or the
     * default avatar, and a MessagingStyle with a single message. Bubble metadata with matching
     * shortcut and locus IDs is added only when bubbles are enabled, a bubble intent exists and
     * publishing the shortcut returns a non-null ID.
     */
    public static void applyBubbleStyle(@Nullable Bitmap avatarBitmap, ConversationNotifier.NotificationData data, Notification.Builder messageBuilder) {
        Context context = CTAppExtension.getAppContext();
        Icon iconForSettings;
        if (avatarBitmap != null) {
            iconForSettings = Icon.createWithAdaptiveBitmap(avatarBitmap);
        } else {
            iconForSettings = android.graphics.drawable.Icon.createWithResource(context, R.drawable.user_default_avatar);
        }

        Person conversationPerson = ShortcutHelper.createPerson(data.name, iconForSettings);

        //Notification only shows last message
        Notification.MessagingStyle style = new Notification.MessagingStyle(conversationPerson)
                .addMessage(data.lastMessageBodyFull, data.lastMsgTime, conversationPerson).setGroupConversation(false); // 1-to-1

        messageBuilder.setStyle(style).addPerson(conversationPerson);

        messageBuilder.setLargeIcon(iconForSettings);

        // When the shortcut publish returns null, the notification is still posted, but without a
        // bubble, shortcut ID or locus ID.
        if (data.bubblesEnabled && data.intentBubbleToLaunch != null) {
            String shortcutId = ShortcutHelper.publishConversationShortcut(context, conversationPerson, data.intentToLaunch, data.currentMemberId, data.conversationId);
            if (shortcutId != null) {
                PendingIntentFactory.PendingIntentBuilder bubbleIntentBuilder = new PendingIntentFactory.PendingIntentBuilder(data.intentBubbleToLaunch);
                // Only the bubble intent is marked mutable in this method, and no request code or
                // flags are set on its builder.
                bubbleIntentBuilder.mutable = true;
                PendingIntent bubbleIntent = PendingIntentFactory.getActivityFrom(bubbleIntentBuilder.build());

                // BubbleMetadataFactory supplies the builder from the bubble intent and icon;
                // setDesiredHeight takes dp, so the expanded bubble asks for 600 dp.
                Notification.BubbleMetadata bubbleData = BubbleMetadataFactory.createBubbleBuilder(bubbleIntent, iconForSettings).setDesiredHeight(600).build();
                // The shortcut ID and the LocusId use the same string, which ties the
                // notification, the shortcut and the bubble to one conversation.
                messageBuilder.setBubbleMetadata(bubbleData).setShortcutId(shortcutId).setLocusId(new LocusId(shortcutId));
            }
        }
    }

    /**
     * Shows the unread messages notification for a single conversation, with reply, mark-as-read
     * and dismiss actions and, when enabled, a bubble.
     *
     * @param data        notification data for the conversation to show
     * @param notifyOfId  notification ID, also used as request code of the action intents
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void showUnreadNotification(
            ConversationNotifier.NotificationData data,
            int notifyOfId) {

        // Create a PendingIntent to launch the conversation
        PendingIntent mainPendingIntent = NotificationHelper.createPendingIntent(data.intentToLaunch);

        Context context = CTAppExtension.appContext;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // overridePermission becomes true only when the message tone has a URI. It then selects
        // the custom-tone channel, removes the notification's own sound and makes this method play
        // the tone itself further down.
        boolean overridePermission = false;

        if (data.messageTone != null && data.messageTone.getUri() != null) {
            overridePermission = true;
        }

        // A custom message tone uses its own channel
        String channelId;
        if (overridePermission) {
            channelId = NotificationChannels.getInstance().ensureUnreadMessagesCustomToneChannel(context);
        } else {
            channelId = NotificationChannels.getInstance().ensureUnreadMessagesChannel(context);
        }

        // The public version shows the conversation name and the unread-count text but never the
        // message body; both builders share the channel, icon, color and tap intent.
        Notification.Builder publicVersionBuilder = new Notification.Builder(context, channelId);
        publicVersionBuilder
                .setSmallIcon(R.drawable.notification_logo_white_valritor_transparent)
                .setColor(context.getColor(R.color.notificationNameColor))
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setContentTitle(data.name)
                .setContentText(context.getResources().getQuantityString(R.plurals.unreadMessagesNotificationText, data.unreadMessagesCount, data.unreadMessagesCount))
                .setPriority(Notification.PRIORITY_HIGH)
                .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                .setContentIntent(mainPendingIntent)
                .setOnlyAlertOnce(false)
                .setShowWhen(true);

        // With a custom tone the notification keeps only the default vibration, so no system sound
        // plays on top of the tone that SoundAlerter plays.
        if (overridePermission) {
            publicVersionBuilder.setSound(null);
            publicVersionBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else {
            publicVersionBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }

        // The main notification shows lastMessageBodyShort as its text and the unread count both
        // as subtext and as badge number, and it embeds the public version built above.
        Notification.Builder messageBuilder = new Notification.Builder(context, channelId);
        messageBuilder
                .setSmallIcon(R.drawable.notification_logo_white_valritor_transparent)
                .setColor(context.getColor(R.color.notificationNameColor))
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setContentTitle(data.name)
                .setContentText(data.lastMessageBodyShort)
                .setSubText(context.getResources().getQuantityString(R.plurals.unreadMessagesNotificationText, data.unreadMessagesCount, data.unreadMessagesCount))
                .setPriority(Notification.PRIORITY_HIGH)
                .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                .setNumber(data.unreadMessagesCount)
                .setContentIntent(mainPendingIntent)
                .setOnlyAlertOnce(false)
                .setShowWhen(true)
                .setPublicVersion(publicVersionBuilder.build());

        // Same sound rule as for the public version.
        if (overridePermission) {
            messageBuilder.setSound(null);
            messageBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else {
            messageBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }

        // Add reply from notification
        messageBuilder.setGroup("com.dravenex.sl2.GROUP_KEY_MESSAGING");

        // The RemoteInput key is the name under which the typed reply text arrives with the reply
        // broadcast.
        RemoteInput remoteInput = new RemoteInput.Builder("com.dravenex.sl2.TEXT_FROM_REPLY_ACTION_KEY")
                .setLabel(CTAppExtension.appContext.getResources().getString(R.string.reply))
                .build();

        // All three action intents use notifyOfId as their request code, so each conversation's
        // notification gets its own reply, mark-as-read and dismiss PendingIntents, and
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching one on repost.
        PendingIntentFactory.PendingIntentBuilder replyIntentBuilder = new PendingIntentFactory.PendingIntentBuilder(data.instantReplyIntent);
        replyIntentBuilder.requestCode = notifyOfId;
        replyIntentBuilder.flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // The reply intent has to be mutable so the system can add the RemoteInput text to it; the
        // mark-as-read and dismiss intents are not marked mutable.
        replyIntentBuilder.mutable = true;
        PendingIntent replyPendingIntent = PendingIntentFactory.getBroadcastFrom(replyIntentBuilder.build());

        Notification.Action replyAction =
                new Notification.Action.Builder(R.drawable.quick_response,
                        CTAppExtension.appContext.getResources().getString(R.string.reply),
                        replyPendingIntent)
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(false)
                        .build();

        messageBuilder.addAction(replyAction);

        String markAsReadLabel = CTAppExtension.appContext.getResources().getString(R.string.markAsRead);
        PendingIntentFactory.PendingIntentBuilder markAsReadIntentBuilder = new PendingIntentFactory.PendingIntentBuilder(data.markAsReadIntent);
        markAsReadIntentBuilder.requestCode = notifyOfId;
        markAsReadIntentBuilder.flags = PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent markAsReadPendingIntent = PendingIntentFactory.getBroadcastFrom(markAsReadIntentBuilder.build());

        messageBuilder.addAction(
                R.drawable.chat_msg_status_read,
                markAsReadLabel,
                markAsReadPendingIntent
        );

        // Intent sent when the notification is dismissed
        PendingIntentFactory.PendingIntentBuilder dismissIntentBuilder = new PendingIntentFactory.PendingIntentBuilder(data.dismissedIntent);
        dismissIntentBuilder.requestCode = notifyOfId;
        dismissIntentBuilder.flags = PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent dismissPendingIntent = PendingIntentFactory.getBroadcastFrom(dismissIntentBuilder.build());

        // The delete intent fires when the user swipes the notification away, sending
        // data.dismissedIntent as a broadcast.
        messageBuilder.setDeleteIntent(dismissPendingIntent);

        // An urgent message starts the pager alert and PagerReminder only when overriding the
        // volume for the pager is allowed; the alert gets true as its first argument and the
        // user's vibration setting as its second.
        if (data.isUrgentMessage && data.overrideVolumeForPagerAllowed) {
            boolean silent = true;

            boolean vibration = UserSettings.getVibrationNotificationEnabled(CTAppExtension.appContext);

            SoundAlerter.getInstance(context).playAlert(silent, vibration);
            PagerReminder.getInstance().startNotifying();
        }

        // Play the custom message tone
        if (overridePermission && NotificationHelper.canInterruptNowWith(notificationManager)) {
            // The custom tone plays only when NotificationHelper.canInterruptNowWith allows it.
            // playRingtone returns false only when the tone file is not found, and only that case
            // leads to the reset below.
            if (!SoundAlerter.getInstance(context).playRingtone(data.messageTone)) {
                // The tone could not be loaded: reset it to the default sound
                if (data.messageTone.getUri() != null) {
                    // The contact's tone is reset in ContactDao by its URI string, and the
                    // ringtone is removed from SoundAlerter's cache and unloaded; the reset result
                    // is only logged and the notification is still posted.
                    boolean success = ContactDao.getInstance().resetMessageTone(data.messageTone.getUri().toString());
                    SoundAlerter.getInstance(context).stopRingtone(data.messageTone);
                    LogHelper.debugCategorized(LOG_TAG, null, "Reset notification sound = " + success + " to default for: " + data.messageTone.toString());
                } else {
                    LogHelper.debugCategorized(LOG_TAG, null, "Error resetting notification sound to default. URI is null:" + data.messageTone.toString());
                }
            }
        }

        // The avatar bitmap is fetched right before applyBubbleStyle uses it; a null bitmap falls
        // back to the default avatar there.
        Bitmap avatarBitmap = AvatarLoader2.getInstance().loadSized(
                context, data.conversationId, data.conversationType);

        applyBubbleStyle(avatarBitmap, data, messageBuilder);

        // The notification is posted through MAMNotificationManagement with the tag
        // "sl2.msgs_notif_tag" and notifyOfId, so a later post with the same tag and ID replaces
        // this notification instead of adding another.
        MAMNotificationManagement.notify(notificationManager, "sl2.msgs_notif_tag", notifyOfId, messageBuilder.build());
    }
}
