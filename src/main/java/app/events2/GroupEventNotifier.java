/*
 * Routes group events to registered listeners. notifyListeners matches the event name against the
 * string constants and calls the matching GroupListener callback on each registered listener, but
 * only when the response object has the type that callback expects. Listeners live in a list made
 * by SynchronizedListFactory: addListener and removeListener change it, and notifyListeners copies
 * it while holding the list's lock before calling out. getInstance creates one shared instance on
 * its first call. Event names it does not know are logged as errors, and the eventFilter and
 * eventField arguments are never read.
 */
package app.events2;

import api.GroupAssignmentMessage;
import app.client.Listener;
import app.events.GroupListener;
import app.group.data.GroupIdRequest;
import app.group.data.GroupIdsRequest;
import app.group.data.GroupList;
import app.group.data.GroupMembership;
import app.group.data.MemberIdsRecord;
import app.group.data.PagedResult;
import app.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupEventNotifier implements Listener {
    public static final String TAG = VoiceEventNotifier.class.getSimpleName();

    /**
     * These exact strings are the keys that notifyListeners switches on, so a caller must pass one
     * of them verbatim. Most success events have a matching failure event.
     */
    public static final String GROUP_ADD_EVENT = "EVENT_GROUP_ADD";
    public static final String GROUP_ADD_FAILURE_EVENT = "EVENT_GROUP_ADD_FAILURE";

    public static final String GROUP_LIST_RECEIVED_EVENT = "EVENT_GROUP_LIST_RECEIVED";
    public static final String GROUP_LIST_FAILURE_EVENT = "EVENT_GROUP_LIST_RECEIVED_FAILURE";

    public static final String GROUP_REMOVED_EVENT = "EVENT_GROUP_REMOVED_RECEIVED";
    public static final String GROUP_REMOVED_FAILURE_EVENT = "EVENT_GROUP_REMOVED_RECEIVED_FAILURE";

    public static final String GROUP_CONTACT_LIST_EVENT = "EVENT_GROUP_CONTACT_LIST_RECEIVED";
    public static final String GROUP_CONTACT_LIST_FAILURE_EVENT = "EVENT_GROUP_CONTACT_LIST_RECEIVED_FAILURE";

    public static final String GROUP_CONTACT_ADDED_EVENT = "EVENT_GROUP_CONTACT_ADDED";
    public static final String GROUP_CONTACT_ADDED_FAILURE_EVENT = "EVENT_GROUP_CONTACT_ADDED_FAILURE";

    public static final String GROUP_CONTACT_REMOVED_EVENT = "EVENT_GROUP_CONTACT_REMOVED_RECEIVED";
    public static final String GROUP_CONTACT_REMOVED_FAILURE_EVENT = "EVENT_GROUP_CONTACT_REMOVED_RECEIVED_FAILURE";

    public static final String GROUP_DETAILS_UPDATED_EVENT = "EVENT_GROUP_DETAILS_UPDATED";
    public static final String GROUP_DETAILS_UPDATE_FAILURE_EVENT = "EVENT_GROUP_DETAILS_UPDATE_FAILURE";

    /**
     * Shared instance that getInstance creates and returns. It is public and not final, so other
     * code can also read or reassign it.
     */
    public static GroupEventNotifier instance = null;

    /**
     * Listeners are stored as plain Objects, so any type can be added, but only GroupListener
     * instances ever receive callbacks. Registration order is notification order.
     */
    public List<Object> listeners;

    public GroupEventNotifier() {
        this.listeners = SynchronizedListFactory.newSynchronizedList();
    }

    /**
     * The instance is created on the first call and every later call returns that same object.
     */
    public static GroupEventNotifier getInstance() {
        if (instance == null) {
            instance = new GroupEventNotifier();
        }
        return instance;
    }

    @Override
    public void notifyListeners(String event, String eventFilter, Object eventField, Object response) {
        synchronized (this.listeners) {
            // Callbacks run over this copy. If a listener calls addListener or removeListener
            // during dispatch, the real list changes, not the one being looped over, so the loop
            // never hits a ConcurrentModificationException.
            List<Object> listeners = new ArrayList<>(this.listeners);
            switch (event) {
                case GROUP_ADD_EVENT:
                    // In every case, a listener of another type is skipped, and so is a response
                    // of the wrong type. A null response also fails instanceof and is skipped.
                    // Nothing is logged when this happens.
                    for (Object listener : listeners) {
                        if (listener instanceof GroupListener
                                && response instanceof GroupMembership) {
                            ((GroupListener) listener).onGroupAdded((GroupMembership) response);
                        }
                    }
                    break;
                case GROUP_ADD_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof GroupListener
                                && response instanceof GroupMembership) {
                            ((GroupListener) listener).onGroupAddFailed((GroupMembership) response);
                        }
                    }
                    break;
                case GROUP_CONTACT_ADDED_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof GroupListener
                                && response instanceof MemberIdsRecord) {
                            ((GroupListener) listener).onGroupContactAdded((MemberIdsRecord) response);
                        }
                    }
                    break;
                case GROUP_CONTACT_ADDED_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        // The contact-add failure carries a String rather than the MemberIdsRecord
                        // used for a success.
                        if (listener instanceof GroupListener
                                && response instanceof String) {
                            ((GroupListener) listener).onGroupContactAddFailed((String) response);
                        }
                    }
                    break;
                case GROUP_CONTACT_LIST_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof GroupListener
                                && response instanceof PagedResult) {
                            ((GroupListener) listener).onGroupContactListReceived((PagedResult) response);
                        }
                    }
                    break;
                case GROUP_CONTACT_LIST_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        // The contact-list failure expects a PagedResult, the same type as the
                        // success event.
                        if (listener instanceof GroupListener
                                && response instanceof PagedResult) {
                            ((GroupListener) listener).onGroupContactListFailed((PagedResult) response);
                        }
                    }
                    break;
                case GROUP_CONTACT_REMOVED_EVENT:
                    for (Object listener : listeners) {
                        // The GroupIdsRequest is split into its group id and member ids, so the
                        // listener gets two arguments instead of the request object.
                        if (listener instanceof GroupListener
                                && response instanceof GroupIdsRequest) {
                            ((GroupListener) listener).onGroupContactsRemoved(((GroupIdsRequest) response).getGroupId(), ((GroupIdsRequest) response).getMemberIds());
                        }
                    }
                    break;
                case GROUP_CONTACT_REMOVED_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof GroupListener
                                && response instanceof GroupIdsRequest) {
                            ((GroupListener) listener).onGroupContactsRemoveFailed(((GroupIdsRequest) response).getGroupId(), ((GroupIdsRequest) response).getMemberIds());
                        }
                    }
                    break;
                case GROUP_DETAILS_UPDATED_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof GroupListener
                                && response instanceof GroupAssignmentMessage) {
                            ((GroupListener) listener).onGroupDetailsUpdated((GroupAssignmentMessage) response);
                        }
                    }
                    break;
                case GROUP_DETAILS_UPDATE_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof GroupListener
                                && response instanceof String) {
                            ((GroupListener) listener).onGroupDetailsUpdateFailed((String) response);
                        }
                    }
                    break;
                case GROUP_LIST_RECEIVED_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof GroupListener
                                && response instanceof GroupList) {
                            ((GroupListener) listener).onGroupListReceived((GroupList) response);
                        }
                    }
                    break;
                case GROUP_LIST_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof GroupListener
                                && response instanceof GroupList) {
                            ((GroupListener) listener).onGroupListFailed((GroupList) response);
                        }
                    }
                    break;
                case GROUP_REMOVED_EVENT:
                    for (Object listener : listeners) {
                        // A successful removal passes only the group id, while the failure case
                        // below passes the whole GroupIdRequest.
                        if (listener instanceof GroupListener
                                && response instanceof GroupIdRequest) {
                            ((GroupListener) listener).onGroupRemoved(((GroupIdRequest) response).getGroupId());
                        }
                    }
                    break;
                case GROUP_REMOVED_FAILURE_EVENT:
                    for (Object listener : listeners) {
                        if (listener instanceof GroupListener
                                && response instanceof GroupIdRequest) {
                            ((GroupListener) listener).onGroupRemoveFailed((GroupIdRequest) response);
                        }
                    }
                    break;
                default:
                    // Any event name not listed above ends up here, including names that belong to
                    // other notifiers. It logs an error and notifies no one. A null event throws
                    // NullPointerException at the switch and never gets this far.
                    LogHelper.errorCategorized(TAG, null, "DraveNexObserverGroupCore notifyListeners: Unhandled Case event = " + event);
            }
        }
    }

    @Override
    public void addListener(Object listener) {
        // The list is rebuilt if the public field has been set to null, so registering a listener
        // still works afterwards.
        if (listeners == null) {
            listeners = SynchronizedListFactory.newSynchronizedList();
        }
        // Duplicates are checked with contains, which uses equals. A listener added twice is still
        // notified only once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Object listener) {
        synchronized (this.listeners) {
            // If the listener is not registered, the call does nothing.
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
}
