/*
 * Routes five messaging-template events (list, details, add, update, delete) to registered
 * MessagingTemplateListener objects. All three public methods are synchronized on the notifier
 * itself, which guards a plain ArrayList of listeners. notifyListeners copies that list, then
 * calls the callback that matches the event name, but only when the response has the expected
 * type. Unknown event names are logged at debug level rather than as errors.
 */
package app.events2;

import androidx.annotation.NonNull;
import app.client.Listener;
import app.events.MessagingTemplateListener;
import app.log.LogHelper;
import messaging.MessagingPayload;
import messaging.MessagingTemplateContent;
import messaging.MessagingTemplateIdEntry;
import messaging.MessagingTemplateIdRecord;
import messaging.MessagingTemplatesContent;

import java.util.ArrayList;
import java.util.List;

public class MessagingTemplateEventNotifier implements Listener {
    public static final String TAG = "j";
    public static MessagingTemplateEventNotifier instance;

    /**
     * notifyListeners matches these exact strings. None of these events has a separate failure
     * form.
     */
    public static final String LIST_TEMPLATES_EVENT = "EVENT_LIST_MESSAGING_TEMPLATES";
    public static final String TEMPLATE_DETAILS_EVENT = "EVENT_GET_MESSAGING_TEMPLATE_DETAILS";
    public static final String ADD_TEMPLATE_EVENT = "EVENT_ADD_MESSAGING_TEMPLATE";
    public static final String UPDATE_TEMPLATE_EVENT = "EVENT_UPDATE_MESSAGING_TEMPLATE";
    public static final String DELETE_TEMPLATE_EVENT = "EVENT_DELETE_MESSAGING_TEMPLATE";

    /**
     * The list is final and never null. It is a plain ArrayList, so the synchronized methods below
     * are what serialize access to it.
     */
    @NonNull
    public final List<Object> listeners = new ArrayList<>();

    public MessagingTemplateEventNotifier() {
    }

    public static MessagingTemplateEventNotifier getInstance() {
        if (instance == null) {
            instance = new MessagingTemplateEventNotifier();
        }

        return instance;
    }

    @Override
    public synchronized void notifyListeners(String event, String eventFilter, Object eventField, Object response) {
        // The copy lets a callback add or remove listeners without disturbing the loop. A listener
        // added during dispatch is first called on the next event.
        List<Object> listeners = new ArrayList<>(this.listeners);
        switch (event) {
            case LIST_TEMPLATES_EVENT: {
                for (Object listener : listeners) {
                    // A listener of another type, or a response that is null or of the wrong type,
                    // is skipped silently.
                    if (listener instanceof MessagingTemplateListener && response instanceof MessagingTemplatesContent) {
                        ((MessagingTemplateListener) listener).onTemplatesListed((MessagingTemplatesContent) response);
                    }
                }
                // Each handled case returns here, so only the default case reaches the log call
                // below the switch.
                return;
            }
            case TEMPLATE_DETAILS_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof MessagingTemplateListener && response instanceof MessagingTemplateContent) {
                        ((MessagingTemplateListener) listener).onTemplateDetailsReceived((MessagingTemplateContent) response);
                    }
                }
                return;
            }
            case UPDATE_TEMPLATE_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof MessagingTemplateListener && response instanceof MessagingTemplateIdRecord) {
                        ((MessagingTemplateListener) listener).onTemplateUpdated((MessagingTemplateIdRecord) response);
                    }
                }
                return;
            }
            case ADD_TEMPLATE_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof MessagingTemplateListener && response instanceof MessagingTemplateIdEntry) {
                        ((MessagingTemplateListener) listener).onTemplateAdded((MessagingTemplateIdEntry) response);
                    }
                }
                return;
            }
            case DELETE_TEMPLATE_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof MessagingTemplateListener && response instanceof MessagingPayload) {
                        ((MessagingTemplateListener) listener).onTemplateDeleted((MessagingPayload) response);
                    }
                }
                return;
            }
            default:
                break;
        }
        // Only unknown event names get here. They are logged at debug level and no listener is
        // called.
        LogHelper.debugCategorized(TAG, null, "DraveNexObserverMessagingTemplateCore notifyListeners: Unhandled Case event = " + event);
    }

    @Override
    public synchronized void addListener(Object listener) {
        // A listener that is already present, as judged by equals, is not added a second time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void removeListener(Object listener) {
        // remove drops the first match found by equals, and does nothing if the listener is
        // absent.
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
