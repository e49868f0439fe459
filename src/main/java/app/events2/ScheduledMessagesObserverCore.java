/*
 * Routes scheduled-message results to registered listeners. notifyListeners selects a case by its
 * action key and calls the matching MfEventListener method, passing the target, on each registered
 * listener that implements that interface. Callers reach one shared instance through getInstance
 * and register with addListener, so all of them share its listener list.
 */
package app.events2;

import app.client.Listener;
import app.events.MfEventListener;
import app.log.LogHelper;
import app.scheduled.ScheduledItemsRequest;
import app.scheduled.ScheduledMessageDetail;
import app.scheduled.ScheduledMessageRequest;
import app.scheduled.ScheduledMessageStatusRequest;
import app.scheduled.ScheduledRecipientRequest;
import app.scheduled.ScheduledSettingsRequest;
import app.scheduled.ScheduledTargetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners are held as Object, so objects of any type can register; only those implementing
 * MfEventListener receive calls.
 */
public class ScheduledMessagesObserverCore implements Listener
{
    /**
     * Tag given to LogHelper.errorCategorized when a key has no case.
     */
    public static final String LOG_TAG = ObserverCore.class.getSimpleName();
    /** Single instance for the ScheduledMessagesObserverCore class. */
    public static ScheduledMessagesObserverCore instance = null;

    /** Available Action Keys. */
    public static final String EVENT_LIST_SCHEDULED_MESSAGES_SUCCESS = "EVENT_LIST_SCHEDULED_MESSAGES_SUCCESS";
    /**
     * Keys come in success and failure pairs matched by string content. Both keys of a pair expect
     * the same payload type, so the key alone separates success from failure.
     */
    public static final String EVENT_LIST_SCHEDULED_MESSAGES_FAILURE = "EVENT_LIST_SCHEDULED_MESSAGES_FAILURE";
    /**
     * Detail keys carry a ScheduledMessageDetail; list keys carry a ScheduledItemsRequest.
     */
    public static final String EVENT_GET_SCHEDULED_MESSAGE_DETAILS_SUCCESS = "EVENT_GET_SCHEDULED_MESSAGE_DETAILS_SUCCESS";
    public static final String EVENT_GET_SCHEDULED_MESSAGE_DETAILS_FAILURE = "EVENT_GET_SCHEDULED_MESSAGE_DETAILS_FAILURE";
    /**
     * Add keys carry a ScheduledMessageRequest and update keys a ScheduledMessageStatusRequest.
     */
    public static final String EVENT_ADD_SCHEDULED_MESSAGE_SUCCESS = "EVENT_ADD_SCHEDULED_MESSAGE_SUCCESS";
    public static final String EVENT_ADD_SCHEDULED_MESSAGE_FAILURE = "EVENT_ADD_SCHEDULED_MESSAGE_FAILURE";
    public static final String EVENT_UPDATE_SCHEDULED_MESSAGE_SUCCESS = "EVENT_UPDATE_SCHEDULED_MESSAGE_SUCCESS";
    public static final String EVENT_UPDATE_SCHEDULED_MESSAGE_FAILURE = "EVENT_UPDATE_SCHEDULED_MESSAGE_FAILURE";
    /**
     * Enable keys carry a ScheduledRecipientRequest, disable keys a ScheduledTargetRequest and
     * delete keys a ScheduledSettingsRequest.
     */
    public static final String EVENT_ENABLE_SCHEDULED_MESSAGE_SUCCESS = "EVENT_ENABLE_SCHEDULED_MESSAGE_SUCCESS";
    public static final String EVENT_ENABLE_SCHEDULED_MESSAGE_FAILURE = "EVENT_ENABLE_SCHEDULED_MESSAGE_FAILURE";
    public static final String EVENT_DISABLE_SCHEDULED_MESSAGE_SUCCESS = "EVENT_DISABLE_SCHEDULED_MESSAGE_SUCCESS";
    public static final String EVENT_DISABLE_SCHEDULED_MESSAGE_FAILURE = "EVENT_DISABLE_SCHEDULED_MESSAGE_FAILURE";
    public static final String EVENT_DELETE_SCHEDULED_MESSAGE_SUCCESS = "EVENT_DELETE_SCHEDULED_MESSAGE_SUCCESS";
    public static final String EVENT_DELETE_SCHEDULED_MESSAGE_FAILURE = "EVENT_DELETE_SCHEDULED_MESSAGE_FAILURE";

    /** The Listeners array. */
    public List<Object> listeners = SynchronizedListFactory.newSynchronizedList();

    /**
     * Gets the single instance of ScheduledMessagesObserverCore.
     *
     * @return single instance of ScheduledMessagesObserverCore
     */
    public static ScheduledMessagesObserverCore getInstance()
    {
        // Creates the instance on first use and returns it afterwards, so every caller of
        // getInstance registers with and notifies the same list.
        if (instance == null)
        {
            instance = new ScheduledMessagesObserverCore();
        }
        return instance;
    }

    /**
     * Notify listeners.
     *
     * @param action the action
     * @param reason the reason
     * @param source the object, the source of the event
     * @param target the object, the target of the event
     */
    @Override
    public void notifyListeners(String action, String reason, Object source, Object target)
    {
        // The monitor stays held while the callbacks run, so a removeListener from another thread
        // waits until every listener has been called.
        synchronized(listeners)
        {
            // Loops run over this order-preserving copy rather than the field it shadows. A
            // callback that adds or removes a listener therefore affects only later notifications.
            List<Object> listeners = new ArrayList<>(this.listeners);
            // The action must be non-null; a null String in a switch throws NullPointerException.
            switch(action)
            {
                // Example: with a listener list [m, x], where m implements MfEventListener, and a
                // ScheduledItemsRequest target, only m.onListScheduledMessagesSuccess(target)
                // runs. A null target, or one of another type, calls nothing.
                case EVENT_LIST_SCHEDULED_MESSAGES_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        // Objects without the MfEventListener interface are passed over.
                        if(listener instanceof MfEventListener)
                        {
                            if(target instanceof ScheduledItemsRequest)
                            {
                                ((MfEventListener) listener).onListScheduledMessagesSuccess((ScheduledItemsRequest)target);
                            }
                        }
                    }
                }
                break;
                // The failure key reuses the ScheduledItemsRequest type, so failure is signalled
                // by the key alone.
                case EVENT_LIST_SCHEDULED_MESSAGES_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            if(target instanceof ScheduledItemsRequest)
                            {
                                ((MfEventListener) listener).onListScheduledMessagesFailure((ScheduledItemsRequest)target);
                            }
                        }
                    }
                }
                break;
                // A ScheduledMessageDetail target goes to onGetScheduledMessageDetailsSuccess;
                // other targets are dropped silently.
                case EVENT_GET_SCHEDULED_MESSAGE_DETAILS_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            if(target instanceof ScheduledMessageDetail)
                            {
                                ((MfEventListener) listener).onGetScheduledMessageDetailsSuccess((ScheduledMessageDetail)target);
                            }
                        }
                    }
                }
                break;
                // Detail failures keep the ScheduledMessageDetail type.
                case EVENT_GET_SCHEDULED_MESSAGE_DETAILS_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            if(target instanceof ScheduledMessageDetail)
                            {
                                ((MfEventListener) listener).onGetScheduledMessageDetailsFailure((ScheduledMessageDetail)target);
                            }
                        }
                    }
                }
                break;
                // A ScheduledMessageRequest target reaches onAddScheduledMessageSuccess.
                case EVENT_ADD_SCHEDULED_MESSAGE_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            if(target instanceof ScheduledMessageRequest)
                            {
                                ((MfEventListener) listener).onAddScheduledMessageSuccess((ScheduledMessageRequest)target);
                            }
                        }
                    }
                }
                break;
                // Add failures keep the ScheduledMessageRequest type.
                case EVENT_ADD_SCHEDULED_MESSAGE_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            if(target instanceof ScheduledMessageRequest)
                            {
                                ((MfEventListener) listener).onAddScheduledMessageFailure((ScheduledMessageRequest)target);
                            }
                        }
                    }
                }
                break;
                // Updates are reported with a ScheduledMessageStatusRequest, a different type from
                // the add keys.
                case EVENT_UPDATE_SCHEDULED_MESSAGE_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            if(target instanceof ScheduledMessageStatusRequest)
                            {
                                ((MfEventListener) listener).onUpdateScheduledMessageSuccess((ScheduledMessageStatusRequest)target);
                            }
                        }
                    }
                }
                break;
                // Update failures use the same ScheduledMessageStatusRequest check.
                case EVENT_UPDATE_SCHEDULED_MESSAGE_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            if(target instanceof ScheduledMessageStatusRequest)
                            {
                                ((MfEventListener) listener).onUpdateScheduledMessageFailure((ScheduledMessageStatusRequest)target);
                            }
                        }
                    }
                }
                break;
                // Enable results carry a ScheduledRecipientRequest.
                case EVENT_ENABLE_SCHEDULED_MESSAGE_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            if(target instanceof ScheduledRecipientRequest)
                            {
                                ((MfEventListener) listener).onEnableScheduledMessageSuccess((ScheduledRecipientRequest)target);
                            }
                        }
                    }
                }
                break;
                // Enable failures keep the ScheduledRecipientRequest type.
                case EVENT_ENABLE_SCHEDULED_MESSAGE_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            if(target instanceof ScheduledRecipientRequest)
                            {
                                ((MfEventListener) listener).onEnableScheduledMessageFailure((ScheduledRecipientRequest)target);
                            }
                        }
                    }
                }
                break;
                // Disable results are passed as a ScheduledTargetRequest.
                case EVENT_DISABLE_SCHEDULED_MESSAGE_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            ((MfEventListener) listener).onDisableScheduledMessageSuccess((ScheduledTargetRequest) target);
                        }
                    }
                }
                break;
                // Disable failure passes the target to onDisableScheduledMessageFailure as a
                // ScheduledTargetRequest, like the success case.
                case EVENT_DISABLE_SCHEDULED_MESSAGE_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            ((MfEventListener) listener).onDisableScheduledMessageFailure((ScheduledTargetRequest) target);
                        }
                    }
                }
                break;
                // Delete results are passed as a ScheduledSettingsRequest.
                case EVENT_DELETE_SCHEDULED_MESSAGE_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            ((MfEventListener) listener).onDeleteScheduledMessageSuccess((ScheduledSettingsRequest) target);
                        }
                    }
                }
                break;
                // Delete failure passes the target as a ScheduledSettingsRequest, like the success
                // case.
                case EVENT_DELETE_SCHEDULED_MESSAGE_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof MfEventListener)
                        {
                            ((MfEventListener) listener).onDeleteScheduledMessageFailure((ScheduledSettingsRequest) target);
                        }
                    }
                }
                break;
                // Any other key, including the profile and voice keys in this package, is logged
                // as an error and reaches no listener.
                default:
                {
                    LogHelper.errorCategorized(LOG_TAG, null, "DraveNexObserverScheduledMessagesCore notifyListeners: Unhandled Case event = " + action);
                }
                break;
            }
        }
    }

    /**
     * Adds the listener to the array
     * @param listener object that implements the listener
     */
    @Override
    public void addListener(Object listener)
    {
        // A null field is replaced by a new empty synchronized list before the listener is added.
        if(listeners == null)
        {
            listeners = SynchronizedListFactory.newSynchronizedList();
        }

        // Duplicate registrations, judged by equals, are ignored, so each listener receives one
        // call per event.
        if(!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    /**
     * Removes the listener to from the array
     * @param listener object that implements the listener
     */
    @Override
    public void removeListener(Object listener)
    {
        // Shares the monitor used by notifyListeners, so a removal from another thread waits for a
        // running dispatch to end.
        synchronized(listeners)
        {
            // An unregistered listener is ignored; a registered one has a single entry, which
            // remove(Object) deletes.
            if( (listeners != null) && (listeners.contains(listener)) )
            {
                listeners.remove(listener);
            }
        }
    }
}
