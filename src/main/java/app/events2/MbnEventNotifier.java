/*
 * Routes four MBN events, a list result and a details result each with a success and a failure
 * form, to registered MbnListener objects. notifyListeners copies the synchronized listener list
 * while holding its lock, picks the callback by event name, and calls it only when the response
 * has the expected type. Listeners are registered through addListener and removeListener on the
 * instance that getInstance returns.
 */
package app.events2;

import app.client.Listener;
import app.events.MbnListener;
import app.log.LogHelper;
import app.paging.PartnerRecord;
import app.paging.ReportRecord;

import java.util.ArrayList;
import java.util.List;

public class MbnEventNotifier implements Listener {
    public static final String TAG = VoiceEventNotifier.class.getSimpleName();

    /**
     * notifyListeners compares against these exact strings. The two list events carry a
     * ReportRecord and the two details events carry a PartnerRecord, for success and failure
     * alike.
     */
    public static final String MBN_DETAILS_SUCCESS_EVENT = "EVENT_GET_MBN_DETAILS_SUCCESS";
    public static final String MBN_DETAILS_FAILURE_EVENT = "EVENT_GET_MBN_DETAILS_FAILURE";
    public static final String MBNS_LIST_SUCCESS_EVENT = "EVENT_LIST_MBNS_SUCCESS";
    public static final String MBNS_LIST_FAILURE_EVENT = "EVENT_LIST_MBNS_FAILURE";
    public static MbnEventNotifier instance = null;

    /**
     * Any object can be added here, but only MbnListener instances get callbacks.
     */
    public List<Object> listeners;

    public MbnEventNotifier() {
        this.listeners = SynchronizedListFactory.newSynchronizedList();
    }

    public static MbnEventNotifier getInstance() {
        if (instance == null) {
            instance = new MbnEventNotifier();
        }
        return instance;
    }

    @Override
    public void notifyListeners(String event, String eventFilter, Object eventField, Object response) {
        synchronized (this.listeners) {
            // Dispatch runs over this copy, so a callback that adds or removes a listener does not
            // disturb the loop.
            List<Object> listeners = new ArrayList<>(this.listeners);
            switch (event) {
                case MBNS_LIST_SUCCESS_EVENT:
                    for (Object listener : listeners) {
                        // A listener of another type, or a response that is null or of the wrong
                        // type, is skipped without logging.
                        if (listener instanceof MbnListener && response instanceof ReportRecord) {
                            ((MbnListener) listener).onMbnListReceived((ReportRecord) response);
                        }
                    }
                    break;
                case MBNS_LIST_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof MbnListener && response instanceof ReportRecord) {
                            ((MbnListener) listener).onMbnListFailed((ReportRecord) response);
                        }
                    }
                    break;
                case MBN_DETAILS_SUCCESS_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof MbnListener && response instanceof PartnerRecord) {
                            ((MbnListener) listener).onMbnDetailsReceived((PartnerRecord) response);
                        }
                    }
                    break;
                case MBN_DETAILS_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof MbnListener && response instanceof PartnerRecord) {
                            ((MbnListener) listener).onMbnDetailsFailed((PartnerRecord) response);
                        }
                    }
                    break;
                default:
                    // Unknown event names are logged as errors and no listener is called.
                    LogHelper.errorCategorized(TAG, null, "DraveNexObserverMbnCore notifyListeners: Unhandled Case event = " + event);
            }
        }
    }

    @Override
    public void addListener(Object listener) {
        if (listeners == null) {
            listeners = SynchronizedListFactory.newSynchronizedList();
        }
        // A listener that is already registered, as judged by equals, is not added again.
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
