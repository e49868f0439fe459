/*
 * Process-wide publish/subscribe hub keyed by event name, reached through a lazily created
 * instance. Listeners and sticky payloads are kept as arrays in Hashtables, and every add or
 * remove puts a new array in place of the old one, so an array being iterated is never changed.
 * dispatch sends each event to EVENT_GENERAL subscribers first and then to the event's own
 * subscribers, swallowing listener exceptions. post also replays each sticky payload stored for
 * that event name; sticky payloads stay until removed or cleared.
 */
package app.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public class EventBus {
    public static final String EVENT_ACCOUNT_FAILURE = "EVENT_ACCOUNT_FAILURE";
    public static final String EVENT_GENERAL = "EVENT_GENERAL";
    public static final String EVENT_ACCOUNT_INPROGRESS = "EVENT_ACCOUNT_INPROGRESS";
    public static final String EVENT_ACCOUNT_REGISTERED = "EVENT_ACCOUNT_REGISTERED";
    public static final String EVENT_ACCOUNT_UNREGISTERED = "EVENT_ACCOUNT_UNREGISTERED";
    public static final String EVENT_APPLICATION_AUTHORIZED = "EVENT_APPLICATION_AUTHORIZED";
    public static final String EVENT_AUTH_TOKEN_RECEIVED = "EVENT_AUTH_TOKEN_RECEIVED";
    public static final String EVENT_AUTH_TOKEN_RECEIVED_FAILURE = "EVENT_AUTH_TOKEN_RECEIVED_FAILURE";
    /**
     * Set by getInstance on first use; post also creates it if it is still null.
     */
    public static EventBus instance;
    public static final String EVENT_APPLICATION_LOCKED = "EVENT_APPLICATION_LOCKED";
    public static final String EVENT_MSG_LOADED = "EVENT_MSG_LOADED";
    public static final String EVENT_NEW_MSG_ARRIVED = "EVENT_NEW_MSG_ARRIVED";
    public static final String EVENT_MSG_UPDATED = "EVENT_MSG_UPDATED";
    public static final String EVENT_MSG_DELETED = "EVENT_MSG_DELETED";
    public static final String EVENT_CALL_UPDATED = "EVENT_CALL_UPDATED";
    public static final String EVENT_CALL_DISCONNECTED = "EVENT_CALL_DISCONNECTED";
    public static final String EVENT_CALL_REDIRECTED_TO_CONFERENCE = "EVENT_CALL_REDIRECTED_TO_CONFERENCE";
    public static final String EVENT_CALL_REROUTED_CALLING_MBN = "EVENT_CALL_REROUTED_CALLING_MBN";
    public static final String EVENT_CALL_REMOTE_UPDATED = "EVENT_CALL_REMOTE_UPDATED";
    public static final String EVENT_CONFERENCE_UPDATED = "EVENT_CONFERENCE_UPDATED";
    public static final String EVENT_CONFERENCE_JOINER_ANSWERED = "EVENT_CONFERENCE_JOINER_ANSWERED";
    public static final String EVENT_CONFERENCE_JOINER_NOT_ANSWERED = "EVENT_CONFERENCE_JOINER_NOT_ANSWERED";
    public static final String EVENT_CONFERENCE_DTMF_NWAY_REDIRECT_VALIDATION_FAILED = "EVENT_CONFERENCE_DTMF_NWAY_REDIRECT_VALIDATION_FAILED";
    public static final String EVENT_CONFERENCE_DTMF_JOIN_VALIDATION_FAILED = "EVENT_CONFERENCE_DTMF_JOIN_VALIDATION_FAILED";
    public static final String EVENT_CONFERENCE_DTMF_DISCONNECT_VALIDATION_FAILED = "EVENT_CONFERENCE_DTMF_DISCONNECT_VALIDATION_FAILED";
    public static final String EVENT_CONFERENCE_DTMF_VALIDATED_AND_FINALIZED = "EVENT_CONFERENCE_DTMF_VALIDATED_AND_FINALIZED";
    public static final String EVENT_CONFERENCE_ACTION_PERFORMED = "EVENT_CONFERENCE_ACTION_PERFORMED";
    public static final String EVENT_BLIND_TRANSFER_DTMF_VALIDATION_FAILED = "EVENT_BLIND_TRANSFER_DTMF_VALIDATION_FAILED";
    public static final String EVENT_BLIND_TRANSFER_DTMF_VALIDATED_AND_FINALIZED = "EVENT_BLIND_TRANSFER_DTMF_VALIDATED_AND_FINALIZED";
    public static final String EVENT_ATTENDED_TRANSFER_DTMF_VALIDATION_FAILED = "EVENT_ATTENDED_TRANSFER_DTMF_VALIDATION_FAILED";
    public static final String EVENT_ATTENDED_TRANSFER_DTMF_VALIDATED_AND_FINALIZED = "EVENT_ATTENDED_TRANSFER_DTMF_VALIDATED_AND_FINALIZED";
    /**
     * Maps an event name to an EventListener array; the EVENT_GENERAL entry holds listeners that
     * receive every event.
     */
    public final Hashtable listenersByEvent = new Hashtable();
    /**
     * Maps an event name to an Object array of sticky payloads; null until the first
     * addStickyEvent and again after clearStickyEvents.
     */
    public Hashtable stickyEvents;

    public static void post(String msg, Object stringData, Object recordObj) {
        if(instance == null) {
            instance = getInstance();
        }
        // The live dispatch comes first with the caller's data, then each sticky payload is
        // dispatched again with the same event name and recordObj; with two sticky payloads, a
        // listener is called three times per post.
        instance.dispatch(msg, stringData, recordObj);

        // re-dispatch every sticky object stored for this event
        Hashtable ht = instance.stickyEvents;
        if (ht != null) {
            Object[] alldata = (Object[]) ht.get(msg);
            if (alldata != null) {
                for (int i = 0; i < alldata.length; i++) {
                    Object data = alldata[i];
                    instance.dispatch(msg, data, recordObj);
                }
            }
        }
    }

    public static EventBus getInstance() {
        if(instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * A null listener is ignored, and a null event name subscribes to EVENT_GENERAL.
     */
    public void subscribe(String eventName, EventListener listener) {
        if (listener == null) {
            return;
        }
        if (eventName == null) {
            eventName = "EVENT_GENERAL";
        }
        EventListener[] elts = (EventListener[]) listenersByEvent.get(eventName);
        if (elts == null) {
            EventListener[] list = new EventListener[1];
            list[0] = listener;
            listenersByEvent.put(eventName, list);
            return;
        }
        // Adding a listener already present (by equals) does nothing, so each listener appears at
        // most once per event.
        boolean bool = true;
        for (int i = 0; i < elts.length; i++) {
            EventListener elt = elts[i];
            if ((elt != null) && (listener.equals(elt))) {
                bool = false;
                break;
            }
        }
        if (!bool) {
            return;
        }
        // Copies into a new array one longer and stores that, e.g. a 2-element array becomes 3.
        EventListener[] list = new EventListener[elts.length + 1];
        System.arraycopy(elts, 0, list, 0, elts.length);
        list[elts.length] = listener;
        listenersByEvent.put(eventName, list);
    }

    public final void dispatch(String eventName, Object stringData, Object recobj) {

        // first dispatch to generics listeners
        EventListener[] generics = (EventListener[]) listenersByEvent.get("EVENT_GENERAL");
        int i;
        // Generic listeners run before specific ones; an exception from any listener is caught and
        // dropped so the rest still get the event.
        if ((generics != null) && (generics.length > 0)) {
            for (i = 0; i < generics.length; i++) {
                EventListener elt = generics[i];
                if ((elt != null)) {
                    try {
                        elt.onEvent(eventName, stringData, recobj);
                    }
                    catch (Exception localException) {
                    }
                }
            }
        }
        // Skipping the specific pass for EVENT_GENERAL keeps generic listeners from receiving that
        // event twice.
        if (eventName.compareTo("EVENT_GENERAL") != 0) {
            EventListener[] elts = (EventListener[]) listenersByEvent.get(eventName);
            if ((elts != null) && (elts.length > 0)) {
                for (i = 0; i < elts.length; i++) {
                    EventListener elt = elts[i];
                    if ((elt != null)) {
                        try {
                            elt.onEvent(eventName, stringData, recobj);
                        }
                        catch (Exception localException2) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Flattens the arrays of all events into a new list; a listener subscribed to two events
     * appears twice.
     */
    public List<EventListener> getListeners() {
        List<EventListener> listeners = new ArrayList();
        Collection vs = listenersByEvent.values();
        for (Object v : vs) {
            if ((v instanceof EventListener[])) {
                EventListener[] objs = (EventListener[]) v;
                listeners.addAll(Arrays.asList(objs));
            }
        }
        return listeners;
    }

    /**
     * Payloads accumulate in the order they are added; the same object added twice is stored
     * twice.
     */
    public void addStickyEvent(String msg, Object rawobj) {
        if (this.stickyEvents == null) {
            this.stickyEvents = new Hashtable();
        }
        Object[] array = (Object[]) this.stickyEvents.get(msg);
        if (array == null) {
            array = new Object[1];
            array[0] = rawobj;
            this.stickyEvents.put(msg, array);
            return;
        }
        Object[] array2 = new Object[array.length + 1];
        System.arraycopy(array, 0, array2, 0, array.length);
        array2[array.length] = rawobj;
        this.stickyEvents.put(msg, array2);
    }

    /**
     * Drops every sticky payload for every event; the next addStickyEvent creates the table again.
     */
    public void clearStickyEvents() {
        this.stickyEvents = null;
    }

    /**
     * Removes every entry equal to the listener; a null event name means EVENT_GENERAL, as in
     * subscribe.
     */
    public void unsubscribe(String msg, EventListener listener) {
        if (listener == null) {
            return;
        }
        if (msg == null) {
            msg = "EVENT_GENERAL";
        }
        EventListener[] elts = (EventListener[]) listenersByEvent.get(msg);
        if ((elts == null) || (elts.length <= 0)) {
            return;
        }
        // The first pass marks and counts matches so the new array can be sized exactly: removing
        // one of three yields a two-element array.
        boolean[] toremove = new boolean[elts.length];
        int count = 0;
        int i;
        for (i = 0; i < elts.length; i++) {
            EventListener elt = elts[i];
            if ((elt != null) && (listener.equals(elt))) {
                toremove[i] = true;
                count++;
            } else {
                toremove[i] = false;
            }
        }
        // Nothing matched, so the stored array stays as it was.
        if (count <= 0) {
            return;
        }
        EventListener[] list = new EventListener[elts.length - count];
        count = 0;
        for (i = 0; i < elts.length; i++) {
            if (!toremove[i]) {
                list[count] = elts[i];
                count++;
            }
        }
        listenersByEvent.put(msg, list);
    }

    /**
     * Removes all sticky payloads for one event name.
     */
    public void removeStickyEvents(String msg) {
        if (this.stickyEvents == null) {
            return;
        }
        this.stickyEvents.remove(msg);
    }

    public void removeStickyEvent(String msg, Object rawobj) {
        if (this.stickyEvents == null) {
            return;
        }
        // The array is taken out first and put back only when something remains; a one-element
        // array is dropped outright without its element being compared.
        Object[] array = (Object[]) this.stickyEvents.remove(msg);
        if ((array == null) || (array.length == 1)) {
            return;
        }
        Object[] array2 = new Object[array.length - 1];
        int count = 0;
        for (int i = 0; i < array.length; i++) {
            Object obj = array[i];
            // Matching is by reference, not by equals.
            if (obj != rawobj) {
                // array2 fills up before the loop ends; for [a,b,c] and an absent d it is already
                // full when c is reached.
                if (count == array2.length) {
                    // rawobj is not among the sticky objects: keep them all
                    this.stickyEvents.put(msg, array);
                    return;
                }
                array2[count++] = obj;
            }
        }
        this.stickyEvents.put(msg, array2);
    }
}
