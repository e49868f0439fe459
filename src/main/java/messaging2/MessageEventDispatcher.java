/*
 * Runs each message operation through MessageApiClient and announces the outcome to
 * MessageEventNotifier listeners as a named event. Each operation has a success name and a
 * matching _FAILURE name. Each handler waits for the client's result, decides success from the
 * response and passes the response (or, for a status refresh, the request) as the event payload. A
 * send without network skips the client and fires the send failure event directly. The class also
 * holds fixed limits and feature switches as constants, plus two small enums.
 */
package messaging2;

import android.content.Context;

import app.conversation.ConversationCounters;
import app.errors.ServerErrorCode;
import app.events2.ConversationNotifier;
import app.events2.MessageEventNotifier;
import app.model4.ContactResult;
import app.request.DeleteMessageRequest;
import app.request.GetMessageDetailsRequest;
import app.request.ListMessagesRequest;
import app.request.SendMessageRequest;
import app.request.UpdateIpMessageStatusRequest;

import api.ConversationResponseHandler;
import api.MessageListResponseHandler;
import api.MessageRecipientsResponseHandler;
import api.MessageSendResponse;

import com.dravenex.sl2_valritor.R;

public class MessageEventDispatcher {

    public static final String TAG = "a";
    public static MessageEventDispatcher instance;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, which is 10 MiB.
     */
    public static final long MAX_FILE_SIZE = 10 * 1024 * 1024;
    public static final int MAX_RETRIES   = 10;
    /**
     * 100 * 1024 = 102,400 bytes; at 50 * 1024 = 51,200 bytes per chunk, the preview limit is
     * exactly two chunks.
     */
    public static final long PREVIEW_MAX_SIZE = 100 * 1024;
    public static final long PREVIEW_CHUNK_SIZE = 50 * 1024;
    public static final boolean SHOW_PREVIEW = true;
    public static final int PREVIEW_DIMENSION = 160;
    public static final String DEVICE_TYPE = "MobilePhone";
    public static final boolean ENABLE_GROUPS = true;
    public static final boolean ENABLE_ATTACHMENTS = true;
    public static final boolean ENABLE_READ_RECEIPTS = true;
    public static final boolean ENABLE_DELIVERY_STATUS = true;
    public static final boolean ENABLE_LEGACY_SYNC = false;
    /**
     * 100,000 ms, which is 100 seconds.
     */
    public static final int DEFAULT_TIMEOUT_MS = 100000;
    public static final boolean ENABLE_ANALYTICS = true;

    public MessageEventDispatcher() {
    }

    public enum HttpMethod {
        POST,
        GET,
        DELETE;
        /**
         * Returns a new array on each call, in declaration order, so a caller's changes do not
         * affect later calls.
         */
        public static HttpMethod[] listAll() {
            return new HttpMethod[] {POST, GET, DELETE};
        }
    }

    public enum AttachmentType {
        Image,
        Document;
        public static AttachmentType[] listAll() {
            return new AttachmentType[] {Image, Document};
        }
    }


    public static MessageEventDispatcher getInstance() {
        if (null == instance) instance = new MessageEventDispatcher();
        return instance;
    }

    public void onMessageDeleted(DeleteMessageRequest request) {
        MessageApiClient MessageApiClient = messaging2.MessageApiClient.getInstance();
        // deleteMessage never returns null, so the payload is set without a check; the request is
        // attached again before listeners see it.
        ConversationResponseHandler serverResponse = MessageApiClient.deleteMessage(request);
        serverResponse.setConversation(request);
        MessageEventNotifier.getInstance().notifyListeners("EVENT_MESSAGE_DELETED", null, null, serverResponse);
    }

    public void onMessageDetailsReceived(GetMessageDetailsRequest request) {
        MessageApiClient MessageApiClient = messaging2.MessageApiClient.getInstance();
        MessageRecipientsResponseHandler serverResponse = MessageApiClient.getMessageDetails(request);
        String result;
        // Success is reduced to the string "1" (otherwise the server error code is used), and that
        // string picks the event name.
        if (serverResponse.success) {
            serverResponse.senderId = request.getMemberId();
            result = "1";
        } else {
            result = serverResponse.errorCode;
        }
        if (result.equalsIgnoreCase("1")) {
            MessageEventNotifier.getInstance().notifyListeners("EVENT_MESSAGE_DETAILS_RECEIVED", null, null, serverResponse);
        } else {
            MessageEventNotifier.getInstance().notifyListeners("EVENT_MESSAGE_DETAILS_RECEIVED_FAILURE", null, null, serverResponse);
        }
    }

    public void onMessagesListReceived(ListMessagesRequest request) {
        MessageApiClient MessageApiClient = messaging2.MessageApiClient.getInstance();
        MessageListResponseHandler serverResponse = MessageApiClient.listMessages(request);
        // listMessages may return null. Success needs a non-null handler whose isSuccess is true,
        // and only then is paging copied from the request.
        if (serverResponse != null && serverResponse.isSuccess()) {
            serverResponse.setPaging(request);
            MessageEventNotifier.getInstance().notifyListeners("EVENT_MESSAGES_LIST_RECEIVED", null, null, serverResponse);
        } else {
            if (serverResponse == null) {
                // A null result becomes a handler with "Unknown Server Error", so failure
                // listeners always receive a payload.
                serverResponse = new MessageListResponseHandler();
                serverResponse.setErrorMessage("Unknown Server Error");
            }
            MessageEventNotifier.getInstance().notifyListeners("EVENT_MESSAGES_LIST_RECEIVED_FAILURE", null, null, serverResponse);
        }
    }

    public void onMessageSent(SendMessageRequest request) {
        MessageApiClient MessageApiClient = messaging2.MessageApiClient.getInstance();
        MessageSendResponse serverResponse = MessageApiClient.sendMessage(request);
        // The constant comes first in the comparison below, so a null error code simply selects
        // the failure event.
        String result = serverResponse.success ? "1" : serverResponse.errorCode;
        // Request data is copied onto the response before either event fires, so listeners can tie
        // the outcome back to the original send.
        serverResponse.content = request;
        serverResponse.trackingId = request.getTrackingId();
        serverResponse.timestamp = request.getConversationId();
        serverResponse.completed = request.isUrgent();
        if ("1".equalsIgnoreCase(result)) {
            MessageEventNotifier.getInstance().notifyListeners("EVENT_MESSAGE_SENT", null, null, serverResponse);

        } else {
            MessageEventNotifier.getInstance().notifyListeners("EVENT_MESSAGE_SENT_FAILURE", null, null, serverResponse);

            // errorCode stays null if the code is null or not a ServerErrorCode name. The failure
            // event has already been sent by then.
            ServerErrorCode errorCode = ServerErrorCode.fromNameOrNull(serverResponse.errorCode);
            // For SYS_1212 a second event, EVENT_CONVERSATION_DELETE_STATUS_UPDATED, goes to
            // ConversationNotifier after the send failure event, with counters built from the
            // request.
            if (errorCode == ServerErrorCode.SYS_1212) {
                ConversationCounters conversationCounters = new ConversationCounters();
                conversationCounters.readCount = request.getMemberId();
                conversationCounters.pendingCount = 0L;
                conversationCounters.totalCount = request.getConversationId();

                ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_DELETE_STATUS_UPDATED", null, null, conversationCounters);
            }
        }
    }

    /**
     * Builds the failure locally without calling the server. It fills the same request fields as
     * onMessageSent, so listeners handle both failures alike, and the message text comes from the
     * noNetworkConnection string resource.
     */
    public void onMessageSendNoNetwork(Context context, SendMessageRequest request) {
        MessageSendResponse serverResponse = new MessageSendResponse();
        serverResponse.success = false;
        serverResponse.errorMessage = context.getString(R.string.noNetworkConnection);
        serverResponse.content = request;
        serverResponse.trackingId = request.getTrackingId();
        serverResponse.timestamp = request.getConversationId();
        serverResponse.completed = request.isUrgent();

        MessageEventNotifier.getInstance().notifyListeners("EVENT_MESSAGE_SENT_FAILURE", null, null, serverResponse);
    }

    /**
     * Returns whether the status update succeeded. A null or unsuccessful result fires the failure
     * event with a null payload, while success passes the original request rather than the server
     * response.
     */
    public boolean onMessageStatusRefreshed(UpdateIpMessageStatusRequest request) {
        MessageApiClient MessageApiClient = messaging2.MessageApiClient.getInstance();
        ContactResult contactsResponse = MessageApiClient.updateIpMessageStatus(request);
        if (contactsResponse != null && contactsResponse.isSuccess()) {
            MessageEventNotifier.getInstance().notifyListeners("EVENT_MESSAGE_STATUS_REFRESHED", null, null, request);
        } else {
            MessageEventNotifier.getInstance().notifyListeners("EVENT_MESSAGE_STATUS_REFRESHED_FAILURE", null, null, null);
        }
        return contactsResponse != null && contactsResponse.isSuccess();
    }

}
