/*
 * Routes message events (sent, delivered, opened, listed, status refreshed, details, deleted,
 * moderated) to registered MessageListener objects. notifyListeners copies the synchronized
 * listener list while holding its lock and switches on the event name. Most cases call their
 * callback only when the response has the expected type. The exceptions are the message-list
 * failure, which checks only the listener type, and the status-refresh failure, whose callback
 * takes no response at all. The shared instance comes from getInstance, and unknown events are
 * logged as errors.
 */
package app.events2;

import api.ConversationResponseHandler;
import api.MessageListResponseHandler;
import api.MessageRecipientsResponseHandler;
import api.MessageSendResponse;
import app.client.Listener;
import app.events.MessageListener;
import app.log.LogHelper;
import app.request.UpdateIpMessageStatusRequest;

import java.util.ArrayList;
import java.util.List;

public class MessageEventNotifier implements Listener {
    public static final String TAG = "i";
    public static MessageEventNotifier instance;

    /**
     * Most events come in success and failure pairs. Delivered, opened, deleted and moderated have
     * no failure counterpart.
     */
    public static final String MESSAGE_SENT_EVENT = "EVENT_MESSAGE_SENT";
    public static final String MESSAGE_SENT_FAILURE_EVENT = "EVENT_MESSAGE_SENT_FAILURE";

    public static final String MESSAGE_DELIVERED_EVENT = "EVENT_MESSAGE_DELIVERED";
    public static final String MESSAGE_OPENED_EVENT = "EVENT_MESSAGE_OPENED";
    public static final String MESSAGES_LIST_EVENT = "EVENT_MESSAGES_LIST_RECEIVED";
    public static final String MESSAGES_LIST_FAILURE_EVENT = "EVENT_MESSAGES_LIST_RECEIVED_FAILURE";

    public static final String MESSAGE_STATUS_REFRESHED_EVENT = "EVENT_MESSAGE_STATUS_REFRESHED";
    public static final String MESSAGE_STATUS_REFRESHED_FAILURE_EVENT = "EVENT_MESSAGE_STATUS_REFRESHED_FAILURE";
    public static final String MESSAGE_DETAILS_RECEIVED_EVENT = "EVENT_MESSAGE_DETAILS_RECEIVED";
    public static final String MESSAGE_DETAILS_RECEIVED_FAILURE_EVENT = "EVENT_MESSAGE_DETAILS_RECEIVED_FAILURE";
    public static final String MESSAGE_DELETED_EVENT = "EVENT_MESSAGE_DELETED";
    public static final String MESSAGE_MODERATED_EVENT = "EVENT_MESSAGE_MODERATED";

    /**
     * Any object can be registered, but only MessageListener instances are ever called.
     */
    public List<Object> listeners;


    public MessageEventNotifier() {
        this.listeners = SynchronizedListFactory.newSynchronizedList();
    }

    public static MessageEventNotifier getInstance() {
        if (instance == null) {
            instance = new MessageEventNotifier();
        }
        return instance;
    }

    @Override
    public void notifyListeners(String event, String eventFilter, Object eventField, Object response) {
        synchronized (this.listeners) {
            // Callbacks loop over this copy, so a listener that registers or unregisters during
            // dispatch changes only the real list.
            List<Object> listeners = new ArrayList<>(this.listeners);
            switch (event) {
                case MESSAGE_DETAILS_RECEIVED_EVENT:
                    for (Object listener : listeners) {
                        // In the cases that check the response type, a null response or one of
                        // another type is skipped without logging.
                        if (listener instanceof MessageListener &&
                                response instanceof MessageRecipientsResponseHandler) {
                            ((MessageListener) listener).onMessageDetailsReceived((MessageRecipientsResponseHandler) response);
                        }
                    }
                    break;
                case MESSAGE_SENT_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof MessageListener &&
                                response instanceof MessageSendResponse) {
                            ((MessageListener) listener).onMessageSent((MessageSendResponse) response);
                        }
                    }
                    break;
                case MESSAGE_SENT_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof MessageListener &&
                                response instanceof MessageSendResponse) {
                            ((MessageListener) listener).onMessageSendFailed((MessageSendResponse) response);
                        }
                    }
                    break;
                case MESSAGE_DELIVERED_EVENT:
                    for (Object listener : listeners) {
                        // Delivered and opened both pass a MessageListener.TimeSpan. The moderated
                        // event passes a MessageListener.TimeRange instead.
                        if (listener instanceof MessageListener &&
                                response instanceof MessageListener.TimeSpan) {
                            ((MessageListener) listener).onMessageDelivered((MessageListener.TimeSpan) response);
                        }
                    }
                    break;
                case MESSAGE_OPENED_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof MessageListener &&
                                response instanceof MessageListener.TimeSpan) {
                            ((MessageListener) listener).onMessageOpened((MessageListener.TimeSpan) response);
                        }
                    }
                    break;
                case MESSAGES_LIST_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof MessageListener &&
                                response instanceof MessageListResponseHandler) {
                            ((MessageListener) listener).onMessagesListReceived((MessageListResponseHandler) response);
                        }
                    }
                    break;
                case MESSAGES_LIST_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        // Only the listener type is checked here, not the response type, so a null
                        // response still reaches onMessagesListFailed.
                        if (listener instanceof MessageListener) {
                            ((MessageListener) listener).onMessagesListFailed((MessageListResponseHandler) response);
                        }
                    }
                    break;
                case MESSAGE_STATUS_REFRESHED_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof MessageListener &&
                                response instanceof UpdateIpMessageStatusRequest) {
                            ((MessageListener) listener).onMessageStatusRefreshed((UpdateIpMessageStatusRequest) response);
                        }
                    }
                    break;
                case MESSAGE_STATUS_REFRESHED_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        // The failure callback takes no arguments, so whatever response was passed
                        // in is ignored and every MessageListener is notified.
                        if (listener instanceof MessageListener) {
                            ((MessageListener) listener).onMessageStatusRefreshFailed();
                        }
                    }
                    break;
                case MESSAGE_DETAILS_RECEIVED_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof MessageListener &&
                                response instanceof MessageRecipientsResponseHandler) {
                            ((MessageListener) listener).onMessageDetailsFailed((MessageRecipientsResponseHandler) response);
                        }
                    }
                    break;
                case MESSAGE_MODERATED_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof MessageListener &&
                                response instanceof MessageListener.TimeRange) {
                            ((MessageListener) listener).onMessageModerated((MessageListener.TimeRange) response);
                        }
                    }
                    break;
                case MESSAGE_DELETED_EVENT:
                    for (Object listener : listeners) {
                        // A deletion passes a ConversationResponseHandler to the callback.
                        if (listener instanceof MessageListener &&
                                response instanceof ConversationResponseHandler) {
                            ((MessageListener) listener).onMessageDeleted((ConversationResponseHandler) response);
                        }
                    }
                    break;
                default:
                    // This is reached for any unlisted or misspelled event name. It logs at error
                    // level and calls no listener.
                    LogHelper.errorCategorized(TAG, null, "DraveNexObserverMessageCore notifyListeners: Unhandled Case event = " + event);
            }
        }
    }

    @Override
    public void addListener(Object listener) {
        if (listeners == null) {
            listeners = SynchronizedListFactory.newSynchronizedList();
        }
        // Duplicates are detected with equals through contains and are not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Object listener) {
        synchronized (this.listeners) {
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
}
