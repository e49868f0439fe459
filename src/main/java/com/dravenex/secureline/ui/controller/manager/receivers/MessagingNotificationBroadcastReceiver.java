/*
 * Handles actions from conversation notifications: inline reply, mark as read and dismissal.
 * onMAMReceive initializes the app, requires an action plus conversation and member ids in the
 * extras, and then dispatches. A reply is read from the RemoteInput results, trimmed and stored
 * locally as a pending outgoing message. It is then announced to listeners, sent to the server
 * synchronously with the local id as tracking id, and reported back through a refreshed
 * notification. Marking as read resets the unread count asynchronously; its callback then sends a
 * read-status update for the newest message unless the conversation is a broadcast.
 */
package com.dravenex.secureline.ui.controller.manager.receivers;

import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import app.build.NetworkUtils;

import app.conversation.delete.EventBus;

import app.data2.ConversationService;
import app.data2.MessageRepository2;

import app.init.AppInit;

import app.model3.ChatItemType;
import app.model3.Message2;

import app.notification2.ConversationNotifier;

import app.log.LogHelper;

import app.notify.SyncResult;

import app.request.SendMessageRequest;
import app.request.UpdateIpMessageStatusRequest;

import app.service.MessageTaskService;

public class MessagingNotificationBroadcastReceiver extends MAMBroadcastReceiver {

    public static final String TAG = MessagingNotificationBroadcastReceiver.class.getName();

    public static final String ACTION_INSTANT_REPLY = "INSTANT_REPLY_ACTION";
    public static final String EXTRA_REPLY_TEXT = "com.dravenex.sl2.TEXT_FROM_REPLY_ACTION_KEY";

    public static final String ACTION_MARK_AS_READ = "MARK_AS_READ_ACTION";
    public static final String ACTION_NOTIFICATION_DISMISSED = "NOTIFICATION_DISMISSED";
    public static final String EXTRA_SENDER_NAME = "SENDER_NAME_EXTRA";
    public static final String EXTRA_CONVERSATION_ID = "CONVERSATION_ID_EXTRA";
    public static final String EXTRA_CURRENT_MEMBER_ID = "CURRENT_MEMBER_ID_EXTRA";
    public static final String EXTRA_CUSTOM_TONE = "CUSTOM_TONE_EXTRA";

    /**
     * Returns early, storing nothing, when no reply text was entered, when it is blank after
     * trimming, or when there is no network. The pending message is inserted before sending
     * because its id becomes the tracking id of the request. The notification is posted whether or
     * not the send succeeded, and only a successful send marks the conversation read, keeping the
     * notification that was just posted.
     */
    public final void handleInstantReply(Intent intent, @Nullable String senderName, long conversationId, long currentMemberId, boolean hasCustomTone) {

        CharSequence text = getReplyText(intent);

        if (text == null) {
            return; //no text extracted
        }
        String trimmedReply = text.toString().trim();

        if (trimmedReply.isEmpty()) {
            return; //no text sent
        }

        Context context = CTAppExtension.getAppContext();
        if (!NetworkUtils.connectivityChecker.isConnected(context)) {
            Toast.makeText(CTAppExtension.instance, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
            return;
        }

        long tempMessageId = createPendingMessage(trimmedReply, currentMemberId, conversationId);

        EventBus.getInstance().notifyListeners("EVENT_MESSAGE_SENDING", tempMessageId);

        boolean success = sendTextMessage(trimmedReply, tempMessageId, currentMemberId, conversationId);

        ConversationNotifier.getInstance().postDirectReplyAsync(conversationId, currentMemberId, senderName, trimmedReply, success, hasCustomTone);

        if (success) {
            markAsRead(conversationId, currentMemberId, false);
        }
    }

    /**
     * Creates a pending message to be used to identify pending result.
     *
     * @return the message id
     */
    public final long createPendingMessage(String textContent, long currentMemberId, long conversationId) {

        Message2 pendingMessage = new Message2();
        pendingMessage.conversationId = conversationId;
        // Stored as an IP chat item with no location; the body is the already trimmed reply.
        pendingMessage.type = ChatItemType.IP.ordinal();
        pendingMessage.body = textContent;
        pendingMessage.setOutgoing(true);
        pendingMessage.setUrgent(false);
        pendingMessage.currentMemberId = currentMemberId;
        pendingMessage.senderParticipantId = currentMemberId;
        pendingMessage.latitude = null;
        pendingMessage.longitude = null;
        return MessageRepository2.getInstance().insertMessage(pendingMessage);
    }

    /**
     * Reads the text the user typed into the notification's reply field, kept under
     * EXTRA_REPLY_TEXT in the RemoteInput results; returns null when the intent carries no such
     * results.
     */
    @Nullable
    public final CharSequence getReplyText(@NonNull Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            return remoteInput.getCharSequence(EXTRA_REPLY_TEXT);
        }
        return null;
    }

    public final void markAsRead(long conversationId, long currentMemberId, boolean removeNotification) {
        // Sets the unread count to 0 first; the completion callback supplies the broadcast flag,
        // which markConversationRead needs to decide whether to contact the server.
        ConversationService.getInstance().setUnreadMsgsAsync(conversationId, 0, isBroadcast -> markConversationRead(currentMemberId, conversationId, removeNotification, isBroadcast));
    }

    /**
     * Updates the status of the latest message on the server, unless the conversation is a broadcast,
     * and optionally removes the conversation notification.
     *
     * @param currentMemberId id of the current profile
     * @param conversationId id of the conversation
     * @param removeNotification whether the notification is removed
     * @param isBroadcast broadcast flag
     */
    public static void markConversationRead(long currentMemberId, long conversationId, boolean removeNotification, Boolean isBroadcast) {

        // When no message id is found for this member and conversation, nothing happens, including
        // removal of the notification.
        Long topId = MessageRepository2.getInstance().findMessageId(currentMemberId, conversationId);

        if (topId != null) {

            // A null broadcast flag counts as not broadcast, so the status update is still sent.
            if (isBroadcast != null && isBroadcast) {
                LogHelper.debugCategorized(TAG, null, "MarkReadFromNotif: Do not send UpdateMessageStatus API for broadcast conv id=" + conversationId);
            } else {
                UpdateIpMessageStatusRequest body = new UpdateIpMessageStatusRequest();
                body.lastMessageId = topId;
                body.conversationId = conversationId;
                body.memberId = currentMemberId;
                MessageTaskService.getInstance().updateIpMessageStatusAsync(body);
            }

            if (removeNotification) {
                ConversationNotifier.getInstance().removeNotificationAsync(conversationId);
            }
        }
    }

    /**
     * Only tells the notifier to forget the conversation's notification; no read status is sent
     * and the unread count is not touched.
     */
    public final void dismissNotification(long conversationId) {
        ConversationNotifier.getInstance().forgetNotification(conversationId);
    }

    /**
     * Sends a message to server with the given parameters.
     *
     * @param textMessage  the message content
     * @param tempId       the temporary backend id of the message
     * @param currentMemberId the current member id
     * @param conversationId   the conversation id
     * @return whether the request was successful or not
     */
    public final boolean sendTextMessage(@NonNull String textMessage, long tempId, long currentMemberId, long conversationId) {
        SendMessageRequest body = new SendMessageRequest();
        body.conversationId = conversationId;
        body.urgent = false;
        // The tracking id is the local id returned by createPendingMessage, e.g. a pending row 42
        // is sent as "42", which ties the server result to that row.
        body.trackingId = String.valueOf(tempId);
        body.body = textMessage;
        body.sendTime = System.currentTimeMillis();
        body.memberId = currentMemberId;

        // Waits for the send result; any result other than SUCCESS counts as a failure.
        SyncResult result = MessageTaskService.getInstance().sendMessage(body);

        if (!SyncResult.SUCCESS.equals(result)) {
            return false;
        }

        return true;
    }

    @Override
    public void onMAMReceive(Context context, Intent intent) {
        AppInit.initialize();

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            String action = intent.getAction();
            // containsKey is checked because getLong returns 0 for a missing key; a missing id
            // becomes null and the intent is ignored below rather than acting on conversation 0.
            Long chatId = bundle.containsKey(EXTRA_CONVERSATION_ID) ? bundle.getLong(EXTRA_CONVERSATION_ID) : null;
            Long memberId = bundle.containsKey(EXTRA_CURRENT_MEMBER_ID) ? bundle.getLong(EXTRA_CURRENT_MEMBER_ID) : null;

            if (memberId == null || action == null || chatId == null) {
                return;
            }

            switch (action) {
                case ACTION_INSTANT_REPLY:
                    String senderName = bundle.containsKey(EXTRA_SENDER_NAME) ? bundle.getString(EXTRA_SENDER_NAME) : null;
                    // The sender name is optional, and the custom tone flag defaults to false when
                    // absent.
                    handleInstantReply(intent, senderName, chatId, memberId, bundle.getBoolean(EXTRA_CUSTOM_TONE, false));
                    break;
                case ACTION_MARK_AS_READ:
                    // Unlike the reply path, this path removes the notification once the status is
                    // handled.
                    markAsRead(chatId, memberId, true);
                    break;
                case ACTION_NOTIFICATION_DISMISSED:
                    dismissNotification(chatId);
                    break;
                default:
                    break;
            }
        }
    }
}
