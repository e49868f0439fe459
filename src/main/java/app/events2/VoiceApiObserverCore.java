/*
 * Routes recorded-call results from the voice API to registered listeners. notifyListeners matches
 * the action key against two success and failure pairs. It then calls the matching NfEventListener
 * method on each listener implementing that interface, provided the target has the type the case
 * expects. One shared instance from getInstance holds the listener list that addListener and
 * removeListener maintain.
 */
package app.events2;

import app.calllog.RecordedCallsInfo;
import app.calllog.VoiceServerParams;
import app.client.Listener;
import app.events.NfEventListener;
import app.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Only NfEventListener implementations among the registered objects receive calls.
 */
public class VoiceApiObserverCore implements Listener
{
    public static final String LOG_TAG = "n";
    /** Single instance for the VoiceApiObserverCore class. */
    public static VoiceApiObserverCore instance = null;

    /** Available Action Keys. */
    public static final String EVENT_LIST_RECORDED_CALLS_SUCCESS = "EVENT_LIST_RECORDED_CALLS_SUCCESS";
    /**
     * Listing keys carry a RecordedCallsInfo for both outcomes.
     */
    public static final String EVENT_LIST_RECORDED_CALLS_FAILURE = "EVENT_LIST_RECORDED_CALLS_FAILURE";
    /**
     * Status update keys carry VoiceServerParams for both outcomes.
     */
    public static final String EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_SUCCESS = "EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_SUCCESS";
    public static final String EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_FAILURE = "EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_FAILURE";

    /** The Listeners array. */
    public List<Object> listeners = SynchronizedListFactory.newSynchronizedList();

    /**
     * Gets the single instance of VoiceApiObserverCore.
     *
     * @return single instance of VoiceApiObserverCore
     */
    public static VoiceApiObserverCore getInstance()
    {
        // Created on first call; later calls return the same object, so all users share one
        // listener list.
        if (instance == null)
        {
            instance = new VoiceApiObserverCore();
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
        // The monitor is held across all callbacks, so removals from other threads wait for the
        // dispatch to finish.
        synchronized(listeners)
        {
            // Snapshot copy in registration order; changes to the field during a callback show up
            // only in later notifications.
            List<Object> listeners = new ArrayList<>(this.listeners);
            // A null action throws NullPointerException in this String switch.
            switch (action)
            {
                // Example: a RecordedCallsInfo target with this key calls
                // onListRecordedCallsSuccess on each NfEventListener; a VoiceServerParams target
                // with the same key calls nothing.
                case EVENT_LIST_RECORDED_CALLS_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        if (listener instanceof NfEventListener)
                        {
                            if (target instanceof RecordedCallsInfo)
                            {
                                ((NfEventListener) listener).onListRecordedCallsSuccess((RecordedCallsInfo)target);
                            }
                        }
                    }
                }
                break;
                // Failure shares the RecordedCallsInfo type, so the key decides which callback
                // runs.
                case EVENT_LIST_RECORDED_CALLS_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if (listener instanceof NfEventListener)
                        {
                            if (target instanceof RecordedCallsInfo)
                            {
                                ((NfEventListener) listener).onListRecordedCallsFailure((RecordedCallsInfo)target);
                            }
                        }
                    }
                }
                break;
                // Status results need a VoiceServerParams target; other types are skipped
                // silently.
                case EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        if (listener instanceof NfEventListener)
                        {
                            if (target instanceof VoiceServerParams)
                            {
                                ((NfEventListener) listener).onUpdateVoiceServerRecordedCallStatusSuccess((VoiceServerParams)target);
                            }
                        }
                    }
                }
                break;
                case EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if (listener instanceof NfEventListener)
                        {
                            if (target instanceof VoiceServerParams)
                            {
                                ((NfEventListener) listener).onUpdateVoiceServerRecordedCallStatusFailure((VoiceServerParams)target);
                            }
                        }
                    }
                }
                break;
                // Unknown keys are logged and reach no listener.
                default:
                {
                    LogHelper.errorCategorized(LOG_TAG, null, "DraveNexObserverVoiceAPICore notifyListeners: Unhandled Case event = " + action);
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
        if(listeners == null)
        {
            listeners = SynchronizedListFactory.newSynchronizedList();
        }

        // Equal listeners are stored once, so each gets one call per event.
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
        // Uses the dispatch monitor, so removal waits for a notification in progress on another
        // thread; a listener not registered is ignored.
        synchronized(listeners)
        {
            if( (listeners != null) && (listeners.contains(listener)) )
            {
                listeners.remove(listener);
            }
        }
    }
}
