/*
 * Tracks which notification ID belongs to each conversation and drives posting, refreshing and
 * cancelling of message notifications through NotificationHelper. Conversation rows from
 * ConversationService become NotificationData objects, which are filled in a fixed order
 * (setupIntents, resolveFileBody, resolvePreview) and then posted under the ID from
 * getOrCreateNotificationId. Each Async method queues its Now counterpart with
 * NotificationHelper.submitTask. All access to the ID map goes through synchronized methods on the
 * single instance returned by getInstance. The enabled flag, read from the banner setting at
 * construction, gates bulk updates and non-urgent refreshes.
 */
package app.notification2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import na.ConversationType;
import app.conversation2.ConversationSettingsCache;
import app.data2.ConversationService;
import app.db.schema.DatabaseTable;
import app.image.StringUtils;
import app.image.UserSettings;
import app.model3.ChatItemType;
import app.navigation.IntentFactory;
import app.contacts8.BaseDao;

import com.dravenex.secureline.ui.controller.manager.receivers.MessagingNotificationBroadcastReceiver;
import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class ConversationNotifier {
    /**
     * Starts from the user's banner setting and changes only through setEnabled; urgent messages
     * pass it only in refreshConversationNow, not in updateAllNotifications.
     */
    public boolean enabled;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    public static volatile ConversationNotifier instance;
    /**
     * Conversation ID to notification ID, guarded by this instance's monitor; IDs come from
     * IdCounter and are kept per conversation, so later posts for that conversation reuse the same
     * ID.
     */
    public TreeMap<Long, Integer> notificationIds;

    public ConversationNotifier() {
        // The comparator matches natural Long order, so cancelAll walks conversations by ascending
        // ID.
        this.notificationIds = new TreeMap<>((Long first, Long second) -> first.compareTo(second));
        this.enabled = UserSettings.getNotificationBannerEnabled(CTAppExtension.getAppContext());
    }

    /**
     * Reads the volatile field once, and locks only when it is null; the second check inside the
     * lock makes two racing first callers share one instance.
     */
    public static ConversationNotifier getInstance() {
        ConversationNotifier localInstance = instance;
        if (Objects.isNull(localInstance)) {
            synchronized (ConversationNotifier.class) {
                localInstance = instance;
                if (Objects.isNull(localInstance)) {
                    instance = localInstance = new ConversationNotifier();
                }
            }
        }
        return localInstance;
    }

    @Keep
    public void syncConversation(long conversationId) {
        // When notifications are disabled, nothing is fetched.
        if (!enabled) {
            return;
        }
        ConversationService.getInstance().getMemberItems(null, conversationId);
    }

    @Keep
    public void updateAllNotifications(boolean headsUp, boolean isUrgentMessage) {
        if (!enabled) {
            return;
        }
        final List<NotificationData> memberItemsList = ConversationService.getInstance().getMemberItems(null, null);
        for (NotificationData elem : memberItemsList) {
            // Keeps a row when the message is urgent or the conversation has notifications on; a
            // muted conversation with a non-urgent message is skipped.
            if (!(isUrgentMessage || elem.conversationNotificationEnabled)) {
                continue;
            }
            elem.setupIntents(headsUp, isUrgentMessage);
            // File text must be formatted before resolvePreview, because the preview step
            // truncates or replaces whatever body this leaves; swapping them would truncate the
            // raw name before wrapping it.
            elem.resolveFileBody(CTAppExtension.appContext);
            elem.resolvePreview(CTAppExtension.appContext, elem.currentMemberId);
            NotificationHelper.showMessageNotification(elem, this.getOrCreateNotificationId(elem.conversationId));
        }
    }

    @Keep
    public void postReplyNotification(long currentMemberId, long conversationId, @NonNull String senderName, @NonNull String message) {
        // Unlike the other post paths, this neither checks enabled nor the conversation's setting,
        // and it allocates an ID if none exists.
        NotificationHelper.showBroadcastMessageNotification(this.getOrCreateNotificationId(conversationId), currentMemberId, conversationId, senderName, message);
    }

    @MainThread
    public void postDirectReplyAsync(final long conversationId, final long currentMemberId, @Nullable final String senderName,
                                     final String replyMessage, final boolean successfulReplied, final boolean customTone) {
        NotificationHelper.getInstance().submitTask(() -> postDirectReplyNow(conversationId, currentMemberId, senderName, replyMessage, successfulReplied, customTone));
    }

    @Keep
    public final void postDirectReplyNow(long conversationId, long currentMemberId, @Nullable String senderName,
                                     String replyMessage, boolean successfulReplied, boolean customTone) {
        final Integer notificationId = this.getNotificationId(conversationId);
        // A reply only updates a notification already tracked for the conversation; without a
        // mapping nothing is shown.
        if (Objects.isNull(notificationId)) {
            return;
        }
        final DirectReplyData data = new DirectReplyData(conversationId, currentMemberId, senderName, replyMessage, successfulReplied, customTone);
        // The launch intent must exist before showReplyNotification reads the data.
        data.buildIntent();
        NotificationHelper.showReplyNotification(data, notificationId);
    }

    @MainThread
    public void refreshConversationAsync(final long conversationId, final boolean headsUp, final boolean isUrgentMessage) {
        NotificationHelper.getInstance().submitTask(() -> refreshConversationNow(conversationId, headsUp, isUrgentMessage));
    }

    @MainThread
    public void updateIfPresentAsync(final long conversationId, final boolean headsUp, final boolean isUrgentMessage) {
        NotificationHelper.getInstance().submitTask(() -> {
            // The check runs on the task thread, so a removal queued earlier is seen before
            // deciding to refresh.
            if (hasNotification(conversationId)) {
                refreshConversationNow(conversationId, headsUp, isUrgentMessage);
            }
        });
    }

    @Keep
    public final void refreshConversationNow(long conversationId, boolean headsUp, boolean isUrgentMessage) {
        final List<NotificationData> memberItemsList = ConversationService.getInstance().getMemberItems(conversationId, null);
        // No row for the conversation means there is nothing left to show, so its notification and
        // mapping are dropped.
        if (memberItemsList.isEmpty()) {
            this.removeNotificationNow(conversationId);
            return;
        }
        // Only the first row is used.
        final NotificationData notifData = memberItemsList.get(0);
        // Urgent messages skip both checks; otherwise the conversation setting and the global flag
        // must both be on, e.g. urgent=false with enabled=false returns here.
        if (!(isUrgentMessage || notifData.conversationNotificationEnabled) || !isUrgentMessage && !this.enabled) {
            return;
        }
        notifData.setupIntents(headsUp, isUrgentMessage);
        notifData.resolveFileBody(CTAppExtension.appContext);
        notifData.resolvePreview(CTAppExtension.appContext, notifData.currentMemberId);
        NotificationHelper.showMessageNotification(notifData, this.getOrCreateNotificationId(notifData.conversationId));
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    @Keep
    public void cancelNotification(long conversationId) {
        final Integer notificationId = this.getNotificationId(conversationId);
        if (!Objects.isNull(notificationId)) {
            NotificationHelper.cancelBroadcastMessagesNotification(notificationId);
        }
    }

    @MainThread
    public void cancelNotificationAsync(final long conversationId) {
        NotificationHelper.getInstance().submitTask(() -> cancelNotificationNow(conversationId));
    }

    public final void cancelNotificationNow(long conversationId) {
        this.cancelNotification(conversationId);
    }

    /**
     * Clearing the map first lets clearSummaryIfEmpty see a count of 0 and cancel the default
     * notification too.
     */
    public synchronized void cancelAll() {
        for (final Map.Entry<Long, Integer> entry : this.notificationIds.entrySet()) {
            NotificationHelper.cancelMessageNotification(CTAppExtension.getAppContext(), entry.getValue());
        }
        this.notificationIds.clear();
        this.clearSummaryIfEmpty();
    }

    public final void clearSummaryIfEmpty() {
        // Fires only once no conversation notification is tracked.
        if (this.notificationCount() < 1) {
            NotificationHelper.cancelDefaultMessageNotification(CTAppExtension.getAppContext());
        }
    }

    public final synchronized int notificationCount() {
        return this.notificationIds.size();
    }

    @Nullable
    public final synchronized Integer getNotificationId(long conversationId) {
        return this.notificationIds.get(conversationId);
    }

    /**
     * Synchronized so the lookup and insert are one step; two callers for the same conversation
     * get the same ID.
     */
    public final synchronized int getOrCreateNotificationId(long conversationId) {
        Integer result = this.notificationIds.get(conversationId);
        if (Objects.isNull(result)) {
            result = IdCounter.getInstance().next();
            this.notificationIds.put(conversationId, result);
        }
        return result;
    }

    @Keep
    public final boolean hasNotification(long conversationId) {
        return !Objects.isNull(this.getNotificationId(conversationId));
    }

    public final void removeNotificationNow(long conversationId) {
        this.removeNotification(conversationId);
    }

    public void forgetNotification(long conversationId) {
        this.forgetNotificationId(conversationId);
    }

    public final void updateSummary() {
        // Shown only with at least two tracked conversations; a single one gets no summary.
        if (this.notificationCount() > 1) {
            NotificationHelper.showGenericMessageNotification();
        }
    }

    @MainThread
    public void removeNotificationAsync(final long conversationId) {
        NotificationHelper.getInstance().submitTask(() -> this.removeNotificationNow(conversationId));
    }

    @Keep
    public final void removeNotification(long conversationId) {
        final Integer notificationId = this.getNotificationId(conversationId);
        if (!Objects.isNull(notificationId)) {
            NotificationHelper.cancelMessageNotification(CTAppExtension.getAppContext(), notificationId);
            // Forgetting the ID after cancelling keeps clearSummaryIfEmpty's count accurate.
            this.forgetNotificationId(conversationId);
        }
        this.clearSummaryIfEmpty();
    }

    public final synchronized boolean forgetNotificationId(long conversationId) {
        // True only when a mapping existed and was removed.
        return !Objects.isNull(this.notificationIds.remove(conversationId));
    }

    public synchronized void forgetAll() {
        // Clears the mapping only; posted notifications stay visible.
        this.notificationIds.clear();
    }

    /**
     * One conversation's notification content, built from a ContentValues row that joins
     * conversation, member contact and last message columns, then completed by setupIntents,
     * resolveFileBody and resolvePreview before posting.
     */
    public static class NotificationData {
        public long conversationId;
        public long currentMemberId;
        public int conversationType;
        public int unreadMessagesCount;
        public boolean conversationNotificationEnabled;
        public @Nullable Ringtone messageTone;

        public String name;
        public String lastMessageBodyShort, lastMessageBodyFull;
        public long lastMsgTime;
        public ChatItemType lastMsgType;
        public Intent intentToLaunch, markAsReadIntent, instantReplyIntent, dismissedIntent;
        public @Nullable Intent intentBubbleToLaunch;
        public boolean bubblesEnabled;
        public boolean createSound;
        public boolean headsUp;
        public boolean overrideVolumeForPagerAllowed;
        public boolean isUrgentMessage;

        public NotificationData(ContentValues values) {
            // These getAsLong and getAsInteger results are unboxed into primitives, so a missing
            // ID, member, type or unread value throws NullPointerException.
            this.conversationId = values.getAsLong(DatabaseTable.ConversationColumns.CONVERSATION_ID.name());
            this.currentMemberId = values.getAsLong(DatabaseTable.ConversationColumns.CURRENT_MEMBER_ID.name());
            this.conversationType = values.getAsInteger(DatabaseTable.ConversationColumns.TYPE.name());
            final String customSubject = values.getAsString(DatabaseTable.ConversationColumns.SUBJECT.name());
            final String otherContactName = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name());
            // A one-to-one conversation shows the other contact's display name; every other type
            // shows the subject.
            this.name = this.conversationType == ConversationType.OneToOne.ordinal() ?
                    otherContactName : customSubject;
            this.unreadMessagesCount = values.getAsInteger(DatabaseTable.ConversationColumns.UNREAD_MSGS.name());
            this.conversationNotificationEnabled = BaseDao.isPositive(values.getAsInteger(DatabaseTable.ConversationColumns.IS_NOTIFICATION_ENABLED.name()));
            this.lastMessageBodyFull = this.lastMessageBodyShort = values.getAsString(DatabaseTable.MessageColumns.BODY.name());
            // Message columns carry a "message" prefix; a missing type leaves lastMsgType null,
            // and a present value is used as an ordinal into ChatItemType.
            final Integer lastMsgTypeInt = values.getAsInteger("message" +
                    DatabaseTable.MessageColumns.TYPE.name());
            if (!Objects.isNull(lastMsgTypeInt)) {
                this.lastMsgType = ChatItemType.values()[lastMsgTypeInt];
            }
            final Long lastMsgTimeLong = values.getAsLong("message" + DatabaseTable.MessageColumns.CREATED_TIME.name());
            // A missing creation time becomes 0.
            this.lastMsgTime = Objects.isNull(lastMsgTimeLong) ? 0L : lastMsgTimeLong;
            // A tone is built only when the contact has a tone URI; otherwise messageTone stays
            // null and CUSTOM_TONE_EXTRA is false.
            if (Objects.nonNull(values.getAsString(DatabaseTable.MemberContactColumns.MESSAGE_TONE_URI.name()))) {
                this.messageTone = new Ringtone(DatabaseTable.TABLE_CONTACTS, 2, values);
            }
        }

        /**
         * Writes the same four extras onto each receiver intent so the receiver can identify the
         * conversation and sender.
         */
        public final void putExtras(Intent target) {
            target.putExtra("CONVERSATION_ID_EXTRA", this.conversationId);
            target.putExtra("CURRENT_MEMBER_ID_EXTRA", this.currentMemberId);
            target.putExtra("SENDER_NAME_EXTRA", this.name);
            target.putExtra("CUSTOM_TONE_EXTRA", Objects.nonNull(this.messageTone));
        }

        public final void setupIntents(final boolean headsUp, final boolean isUrgentMessage) {
            this.headsUp = headsUp;
            // Sound is reset on every call, so each post starts silent unless something later sets
            // it.
            this.createSound = false;
            this.isUrgentMessage = isUrgentMessage;
            this.overrideVolumeForPagerAllowed = UserSettings.getOverrideDeviceVolume(CTAppExtension.getAppContext());
            this.intentToLaunch = IntentFactory.newFullConversationIntent(CTAppExtension.appContext, conversationId, false, true, currentMemberId);
            this.bubblesEnabled = UserSettings.getConversationBubbleAllowed(CTAppExtension.appContext);
            // A bubble intent is built only on API 30 or newer with bubbles allowed; otherwise the
            // field keeps its earlier value, null on a fresh object.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.bubblesEnabled) {
                this.intentBubbleToLaunch = IntentFactory.newConversationBubbleIntent(CTAppExtension.appContext, conversationId, false, true, currentMemberId);
            }
            // The three receiver intents target the same receiver and differ only by action.
            this.markAsReadIntent = new Intent(CTAppExtension.appContext, MessagingNotificationBroadcastReceiver.class);
            this.markAsReadIntent.setAction("MARK_AS_READ_ACTION");
            this.putExtras(markAsReadIntent);
            this.instantReplyIntent = new Intent(CTAppExtension.appContext, MessagingNotificationBroadcastReceiver.class);
            this.instantReplyIntent.setAction("INSTANT_REPLY_ACTION");
            this.putExtras(instantReplyIntent);
            this.dismissedIntent = new Intent(CTAppExtension.appContext, MessagingNotificationBroadcastReceiver.class);
            this.dismissedIntent.setAction("NOTIFICATION_DISMISSED");
            this.putExtras(dismissedIntent);
        }

        public void resolveFileBody(Context context) {
            if (ChatItemType.FILE.equals(this.lastMsgType)) {
                // Short and full body both become the attachment text with the file name filled
                // in.
                this.lastMessageBodyFull = this.lastMessageBodyShort = context.getResources().getString(R.string.attachmentWithFileName, this.lastMessageBodyShort);
            }
        }

        public void resolvePreview(Context context, long currentMemberId) {
            if (!ConversationSettingsCache.getInstance().isMessagePreviewEnabled(currentMemberId)) {
                // With previews off, a fixed placeholder replaces the message text.
                this.lastMessageBodyShort = context.getString(R.string.messagePreviewDisabledMsgText);
            } else {
                int limit = ConversationSettingsCache.getInstance().getMessagePreviewLength(currentMemberId);
                // Otherwise the body is cut to the member's configured length with an "..."
                // suffix.
                this.lastMessageBodyShort = StringUtils.truncate(this.lastMessageBodyShort, limit, "...");
            }
            // Full body is overwritten with the short one, so both hold the same text afterwards.
            this.lastMessageBodyFull = this.lastMessageBodyShort;
        }

        @Override
        public String toString() {
            return "NotificationData{" +
                    "conversationId=" + conversationId +
                    ", currentMemberId=" + currentMemberId +
                    ", conversationType=" + conversationType +
                    ", unreadMessagesCount=" + unreadMessagesCount +
                    ", isConversationNotificationEnabled=" + conversationNotificationEnabled +
                    ", isConversationBubblesEnabled=" + bubblesEnabled +
                    ", messageTone=" + messageTone +
                    ", name='" + name + '\'' +
                    ", lastMessageBodyShort='" + lastMessageBodyShort + '\'' +
                    ", lastMessageBodyFull='" + lastMessageBodyFull + '\'' +
                    ", lastMsgType=" + lastMsgType +
                    ", lastMsgTime=" + lastMsgTime +
                    ", intentToLaunch=" + intentToLaunch +
                    ", intentBubbleToLaunch=" + intentBubbleToLaunch +
                    ", markAsReadIntent=" + markAsReadIntent +
                    ", instantReplyIntent=" + instantReplyIntent +
                    ", dismissedIntent=" + dismissedIntent +
                    ", createSound=" + createSound +
                    ", headsUp=" + headsUp +
                    ", isUrgentMessage=" + isUrgentMessage +
                    ", isOverrideVolumeForPagerAllowed=" + overrideVolumeForPagerAllowed +
                    '}';
        }
    }

    /**
     * Holds the arguments of a direct-reply update plus the launch intent, which buildIntent must
     * fill before the data is shown.
     */
    public static class DirectReplyData {
        public long conversationId;
        public long currentMemberId;
        public @Nullable String senderName;
        public Intent intentToLaunch;
        public String replyMessage;
        public boolean successfulReplied;
        public boolean customTone;

        public DirectReplyData(long conversationId, long currentMemberId, @Nullable String senderName,
                               String replyMessage, boolean successfulReplied, boolean customTone) {
            this.conversationId = conversationId;
            this.currentMemberId = currentMemberId;
            this.senderName = senderName;
            this.replyMessage = replyMessage;
            this.successfulReplied = successfulReplied;
            this.customTone = customTone;
        }

        public final void buildIntent() {
            // Opens the same full conversation screen as a tapped message notification.
            this.intentToLaunch = IntentFactory.newFullConversationIntent(CTAppExtension.getAppContext(), this.conversationId, false, true, this.currentMemberId);

        }

        @Override
        public String toString() {
            return "NotificationDataAfterDirectReply{" +
                    "conversationId=" + conversationId +
                    ", currentMemberId=" + currentMemberId +
                    ", senderName='" + senderName + '\'' +
                    ", intentToLaunch=" + intentToLaunch +
                    ", replyMessage='" + replyMessage + '\'' +
                    ", successfulReplied=" + successfulReplied +
                    ", customTone=" + customTone +
                    '}';
        }
    }
}
