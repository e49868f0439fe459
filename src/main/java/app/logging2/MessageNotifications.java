/*
 * Routes message push events to their handlers. handleMessageNotification switches on the event's
 * notification value and calls one static handler per kind. Each handler copies ids and metadata
 * from the event into requests or payloads for SyncManager, MessageEventNotifier or
 * MessageRepository2. Values "3" and "5" are only logged, and any value without a case is ignored.
 * The class keeps no state, so callers pass the member and conversation ids alongside the event.
 */
package app.logging2;

import api.ConversationResponseHandler;

import app.data2.ConversationService;
import app.data2.MessageRepository2;
import app.data2.SecureDataStore;
import app.events.HfMessageListener;
import app.events2.MessageEventNotifier;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.notification.model.ActionEvent;
import app.notify.SyncManager;
import app.request.DeleteMessageRequest;
import status.MessageStatus;
import app.status.ModerationStatus;

import androidx.annotation.NonNull;

import voice.ExceptionLogger;

public class MessageNotifications {
    /**
     * Log tag shared by every log and exception-log call in this class.
     */
    public static final String TAG = "l";
    public static final String MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED";

    /**
     * Resolves the local member from the event's organization id; without a match the broadcast is
     * only logged and not processed. Title and body fall back to "" when the metadata or either
     * key is missing, so SyncManager never receives null text.
     */
    public static void onMessageBroadcast(@NonNull ActionEvent event, long conversationId) {
        Long localMemberId = SecureDataStore.getInstance().loadNumericId(event.getOrganizationIdLong());
        if (localMemberId != null) {
            String messageTitle = "";
            String messageBody = "";
            if (event.getMetadata() != null) {
                messageTitle = event.getMetadata().getString("title");
                if(messageTitle == null) messageTitle = "";
                messageBody = event.getMetadata().getString("body");
                if(messageBody == null) messageBody = "";
            }
            SyncManager.getInstance().processIncomingBroadcast(localMemberId, conversationId, messageTitle,messageBody);
        } else {
            LogHelper.debugCategorized(TAG, null, "onMessageBroadcast: Can't find related member ID for OrgId=" + event.getOrganizationIdLong());
        }
    }

    /**
     * Reports a deletion by wrapping the ids in a ConversationResponseHandler marked successful
     * and dispatching it; this method deletes nothing from local storage.
     */
    public static void onMessageDeleted(ActionEvent event, long memberId, long conversationId, long messageId) {
        DeleteMessageRequest request = new DeleteMessageRequest();
        request.memberId = memberId;
        request.conversationId = conversationId;
        request.messageId = messageId;
        ConversationResponseHandler responseHandler = new ConversationResponseHandler();
        responseHandler.success = true;
        responseHandler.conversation = request;
        MessageEventNotifier.getInstance().dispatchEvent("EVENT_MESSAGE_DELETED", null, null, responseHandler);
    }

    public static void onMessageExpired(ActionEvent event) {
    }

    public static void onMessageModerated(long memberId, long conversationId, ActionEvent event) {
        int messageStatusValue = -1;
        // Missing metadata or a non-numeric status value is caught and logged, which leaves -1 for
        // fromValue.
        try {
            messageStatusValue = Integer.parseInt(event.getMetadata().getString("ModeratedMessageStatus"));
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("Error parsing ModeratedMessageStatus: "), TAG, null);
        }
        ModerationStatus status = ModerationStatus.fromValue(messageStatusValue);
        // When fromValue gives null, the event is dropped after a debug log.
        if (status == null) {
            LogHelper.debugCategorized(TAG, null, "ModeratedMessageStatus is NULL");
            return;
        }
        // TimeRange serves as a carrier here: end holds the member id, duration the conversation
        // id, start the moderated message id and options the status, so listeners of
        // EVENT_MESSAGE_MODERATED must read the fields this way.
        HfMessageListener.TimeRange timeRange = new HfMessageListener.TimeRange();
        timeRange.end = memberId;
        timeRange.duration = conversationId;
        timeRange.start = event.getRelatedEntityIdLong();
        timeRange.options = status;
        MessageEventNotifier.getInstance().dispatchEvent("EVENT_MESSAGE_MODERATED", null, null, timeRange);
    }

    public static void onMessageOffline(ActionEvent event) {
    }

    /**
     * Hands the ids straight to SyncManager, which does all processing of a received message.
     */
    public static void onMessageReceived(ActionEvent event, long memberId, long conversationId, long messageId) {
        SyncManager.getInstance().processIncomingMessage(memberId, conversationId, messageId);
    }

    public static void onMessageSent(@NonNull ActionEvent event, long memberId, long conversationId, long messageId) {
        SyncManager.getInstance().processSentMessage(event, memberId, conversationId, messageId);
    }

    /**
     * The flag passed third is true when the event's related member equals memberId.
     */
    public static void onMessageStatusOpened(long memberId, long conversationId, ActionEvent event) {
        long relatedMemberIdLong = event.getRelatedMemberIdLong();
        SyncManager.getInstance().scheduleMessageOpened(memberId, relatedMemberIdLong, relatedMemberIdLong == memberId, conversationId, event.getRelatedEntityIdLong());
    }

    public static void onMessageStatusReceipt(long memberId, long conversationId, ActionEvent event) {
        // Both ids default to -1 when they are absent or not numeric; parse errors are swallowed
        // without logging.
        long relatedMemberId = -1;
        try {
            String strMemberId = event.getRelatedMemberId();
            if (strMemberId != null)
                relatedMemberId = Long.parseLong(event.getRelatedMemberId());
        } catch (NumberFormatException e) {
        }
        long relatedEntityId = -1;
        try {
            String strEntityId = event.getRelatedEntityId();
            if (strEntityId != null)
                relatedEntityId = Long.parseLong(event.getRelatedEntityId());
        } catch (NumberFormatException e) {
        }
        // Delivery is scheduled for a receipt from another member. For a receipt from the local
        // member, it is scheduled only when isLinked is exactly false, and a null answer schedules
        // nothing. Example: memberId 5 with related id "7" schedules; with "5" and isLinked null
        // it does not.
        if(memberId != relatedMemberId) {
            SyncManager.getInstance().scheduleMessageDelivered(memberId, conversationId, relatedEntityId);
        }
        else {
            Boolean isLinked = ConversationService.getInstance().isLinked(memberId, conversationId);
            if(isLinked != null && !isLinked) {
                SyncManager.getInstance().scheduleMessageDelivered(memberId, conversationId, relatedEntityId);
            }
        }
        MessageStatus.Companion statusHelper = MessageStatus.Companion;
        // A missing MessageStatus key defaults to Receipt's ordinal. A Failed status removes the
        // message from local storage, using relatedEntityId even if it stayed -1.
        int msgStatusVal = event.getIntOrDefault("MessageStatus", MessageStatus.Receipt.ordinal());
        MessageStatus status = statusHelper.fromValue(msgStatusVal);
        if(status.equals(MessageStatus.Failed)) {
            MessageRepository2.getInstance().deleteMessageInConversation(memberId,conversationId, relatedEntityId);
        }
    }

    /**
     * Cases "1", "2" and "4" parse the related entity id with Long.valueOf, so a null or
     * non-numeric id throws NumberFormatException out of this method. A null notification value
     * makes the switch throw NullPointerException.
     */
    public static void handleMessageNotification(ActionEvent event, long memberId, long conversationId) {
        switch (event.getNotificationValue()) {
            case "1":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_MESSAGE_SENT");
                onMessageSent(event, memberId, conversationId, Long.valueOf(event.getRelatedEntityId()));
                break;
            case "2":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_MESSAGE_RECEIVED");
                onMessageReceived(event, memberId, conversationId, Long.valueOf(event.getRelatedEntityId()));
                break;
            case "3":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_MESSAGE_EXPIRED");
                break;
            case "4":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_MESSAGE_DELETED");
                MessageNotifications.onMessageDeleted(event, memberId, conversationId, Long.valueOf(event.getRelatedEntityId()));
                break;
            case "5":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_MESSAGE_OFFLINE");
                break;
            case "6":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_MESSAGE_STATUS_RECEIPT");
                MessageNotifications.onMessageStatusReceipt(memberId, conversationId, event);
                break;
            case "7":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_MESSAGE_STATUS_OPENED");
                MessageNotifications.onMessageStatusOpened(memberId, conversationId, event);
                break;
            case "9":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_MESSAGE_MODERATED");
                MessageNotifications.onMessageModerated(memberId, conversationId, event);
                break;
            case "10":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_MESSAGE_BROADCAST");
                MessageNotifications.onMessageBroadcast(event, conversationId);
                break;
            default:
                break;
        }
    }
}
