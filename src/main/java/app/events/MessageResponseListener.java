/*
 * Renames six message callbacks to the handler's names through default methods that forward their
 * argument unchanged. The rest of MessageListener keeps its names, such as onMessageSent,
 * onMessageDelivered and onMessageDeleted. An implementer therefore writes those plus the six
 * abstract methods declared here.
 */
package app.events;

import api.ConversationResponseHandler;
import api.MessageListResponseHandler;
import api.MessageRecipientsResponseHandler;
import api.MessageSendResponse;
import app.request.UpdateIpMessageStatusRequest;

/** The message handler's side of MessageListener: the notifier's calls go to the handler methods named here. */
public interface MessageResponseListener extends MessageListener {
    void onSendFailure(MessageSendResponse response);
    void onMessageListReceived(MessageListResponseHandler response);
    void onMessageListFailure(MessageListResponseHandler response);
    void onMessageDetailsFailure(MessageRecipientsResponseHandler response);
    void onUnreadCountRefreshed(UpdateIpMessageStatusRequest request);
    void onUnreadCountFailure();

    default void onMessageSendFailed(MessageSendResponse response) {
        onSendFailure(response);
    }

    default void onMessagesListReceived(MessageListResponseHandler response) {
        onMessageListReceived(response);
    }

    default void onMessagesListFailed(MessageListResponseHandler response) {
        onMessageListFailure(response);
    }

    default void onMessageDetailsFailed(MessageRecipientsResponseHandler response) {
        onMessageDetailsFailure(response);
    }

    /**
     * The status refresh reaches the handler as an unread count refresh, and the request object
     * passes through as it is.
     */
    default void onMessageStatusRefreshed(UpdateIpMessageStatusRequest request) {
        onUnreadCountRefreshed(request);
    }

    /**
     * There is no payload to forward here.
     */
    default void onMessageStatusRefreshFailed() {
        onUnreadCountFailure();
    }
}
