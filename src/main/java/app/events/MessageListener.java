/*
 * Declares the message callbacks and, through HfMessageListener, uses its TimeSpan and TimeRange
 * holders for delivery, read and moderation events.
 */
package app.events;

import api.ConversationResponseHandler;
import api.MessageListResponseHandler;
import api.MessageRecipientsResponseHandler;
import api.MessageSendResponse;
import app.request.UpdateIpMessageStatusRequest;

/** Told of message events by the message notifier. */
public interface MessageListener extends HfMessageListener {
    void onMessageSent(MessageSendResponse response);
    void onMessageSendFailed(MessageSendResponse response);
    void onMessagesListReceived(MessageListResponseHandler response);
    void onMessagesListFailed(MessageListResponseHandler response);
    void onMessageDetailsReceived(MessageRecipientsResponseHandler response);
    void onMessageDetailsFailed(MessageRecipientsResponseHandler response);
    /**
     * Delivery and opening share the TimeSpan holder, while moderation uses TimeRange, whose
     * fields carry ids instead of times.
     */
    void onMessageDelivered(TimeSpan duration);
    void onMessageOpened(TimeSpan duration);
    void onMessageModerated(TimeRange data);
    void onMessageStatusRefreshed(UpdateIpMessageStatusRequest request);
    /**
     * This is the one callback with no payload, so a failed refresh brings no detail.
     */
    void onMessageStatusRefreshFailed();
    void onMessageDeleted(ConversationResponseHandler response);
}
