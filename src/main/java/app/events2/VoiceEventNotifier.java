/*
 * Routes named voice events to registered listener objects. Callers add and remove listeners, then
 * call notifyListeners with an event name string and a payload. The method copies the shared
 * listener list while holding its lock, picks a branch by exact string match on the name, and
 * invokes the matching callback on each listener of the expected type when the payload has the
 * expected class. Registration and SIM events carry a SipAccount2; call, DTMF and redirect events
 * carry a SipCall; conference events carry a ConferenceEvent, CallResult or ActionEvent. Names
 * with no case are only logged.
 */
package app.events2;

import app.client.Listener;
import app.codec.ActionEvent;
import app.codec.CallResult;
import app.codec.ConferenceEvent;
import app.codec.SipAccount2;
import app.codec.SipCall;
import app.events.AbstractEventAdapter;
import app.events.StateListener;
import app.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers that go through getInstance share one notifier, and so one listener list, as long as the
 * instance field is not reassigned. Listeners registered in one part of the program therefore
 * receive events raised from another.
 */
public class VoiceEventNotifier implements Listener {
	/**
	 * The switch below matches event names by string value, not by constant name. A caller passing
	 * a literal must use the exact value, so the profile-not-delivered event is
	 * EVENT_ACCOUNT_SIM_STATE_PROFILE_NOTDELIVERED, with no underscore between NOT and DELIVERED.
	 * All SIM events here expect a SipAccount2 payload.
	 */
	public static final String SIM_PROVISION_CALL_OK                      = "EVENT_ACCOUNT_SIM_STATE_PROVISION_CALL_OK";
	public static final String SIM_PROVISION_CALL_COMPLETED               = "EVENT_ACCOUNT_SIM_STATE_PROVISION_CALL_COMPLETED";
	public static final String SIM_PROVISION_CALL_FAILED                  = "EVENT_ACCOUNT_SIM_STATE_PROVISION_CALL_FAILED";
	public static final String SIM_PROFILE_DELIVERED                      = "EVENT_ACCOUNT_SIM_STATE_PROFILE_DELIVERED";
	public static final String SIM_PROFILE_NOT_DELIVERED                  = "EVENT_ACCOUNT_SIM_STATE_PROFILE_NOTDELIVERED";
	/**
	 * Welcome, join, left, talking, mute and unmute take a ConferenceEvent. The two joiner results
	 * take a CallResult, and the performed-action event takes an ActionEvent. With any other
	 * payload class the event reaches no listener.
	 */
	public static final String CONFERENCE_WELCOME                         = "EVENT_CONFERENCE_WELCOME";
	public static final String CONFERENCE_JOIN                            = "EVENT_CONFERENCE_JOIN";
	public static final String CONFERENCE_LEFT                            = "EVENT_CONFERENCE_LEFT";
	public static final String CONFERENCE_TALKING                         = "EVENT_CONFERENCE_TALKING";
	public static final String CONFERENCE_MUTE                            = "EVENT_CONFERENCE_MUTE";
	public static final String CONFERENCE_UNMUTE                          = "EVENT_CONFERENCE_UNMUTE";
	public static final String CONFERENCE_JOINER_ANSWERED                 = "EVENT_CONFERENCE_JOINER_ANSWERED";
	public static final String CONFERENCE_JOINER_NOT_ANSWERED             = "EVENT_CONFERENCE_JOINER_NOT_ANSWERED";
	public static final String CONFERENCE_ACTION_PERFORMED                = "EVENT_CONFERENCE_ACTION_PERFORMED";
	/**
	 * DTMF validation results and the conference redirect are dispatched with a SipCall payload.
	 */
	public static final String DTMF_VALIDATE_SUCCESS                      = "EVENT_DTMF_VALIDATE_SUCCESS";
	public static final String DTMF_VALIDATE_FAILURE                      = "EVENT_DTMF_VALIDATE_FAILURE";
	public static final String REDIRECTED_TO_CONFERENCE                   = "EVENT_REDIRECTED_TO_CONFERENCE";
	/**
	 * Also takes a SipCall payload and is delivered through onNwayJoinParticipantFinalize.
	 */
	public static final String NWAY_JOIN_PARTICIPANT_FINALIZE             = "EVENT_NWAY_JOIN_PARTICIPANT_FINALIZE";
	
	/**
	 * Tag passed to LogHelper.error when an event name has no case.
	 */
	public static final String LOG_TAG = "o";
	/**
	 * Filled lazily by getInstance. Because it is public and non-final, it can also be set or
	 * cleared directly, and getInstance returns whatever it holds, creating a new notifier only
	 * when it is null.
	 */
	public static VoiceEventNotifier instance;
	
	/**
	 * Registered listeners of any type. Each event checks the runtime type of every entry, so an
	 * object that is neither an AbstractEventAdapter nor a StateListener is kept but never called.
	 * The list object is also the monitor that notifyListeners and removeListener synchronize on.
	 */
	public List<Object> listeners = SynchronizedListFactory.newSynchronizedList();
	
	/**
	 * Lifecycle names. Only created and destroyed reach listeners, through StateListener, and both
	 * ignore the payload.
	 */
	public static final String STATE_INITIALIZED                            = "EVENT_STATE_INITIALIZED";
	public static final String STATE_CREATED                                = "EVENT_STATE_CREATED";
	public static final String STATE_CANCELLED                              = "EVENT_STATE_CANCELLED";
	public static final String STATE_DESTROYED                              = "EVENT_STATE_DESTROYED";
	
	/**
	 * Registration outcomes for an account. Each is dispatched only when the payload is a
	 * SipAccount2, to the callback named after the outcome.
	 */
	public static final String REGISTRATION_NONE                            = "EVENT_ACCOUNT_REGISTRATION_NONE";
	public static final String REGISTRATION_PROGRESS                        = "EVENT_ACCOUNT_REGISTRATION_PROGRESS";
	public static final String REGISTRATION_OK                              = "EVENT_ACCOUNT_REGISTRATION_OK";
	public static final String REGISTRATION_CLEARED                         = "EVENT_ACCOUNT_REGISTRATION_CLEARED";
	public static final String REGISTRATION_FAILED                          = "EVENT_ACCOUNT_REGISTRATION_FAILED";
	
	/**
	 * Call state changes, rerouting and transfer. Each is dispatched only when the payload is a
	 * SipCall.
	 */
	public static final String CALLSTATE_OUTGOING                           = "EVENT_CALLSTATE_OUTGOING";
	public static final String CALLSTATE_INCOMING                           = "EVENT_CALLSTATE_INCOMING";
	public static final String CALLSTATE_CONNECTING                         = "EVENT_CALLSTATE_CONNECTING";
	public static final String CALLSTATE_CONNECTED                          = "EVENT_CALLSTATE_CONNECTED";
	public static final String CALLSTATE_EARLY                              = "EVENT_CALLSTATE_EARLY";
	public static final String CALLSTATE_DISCONNECTED                       = "EVENT_CALLSTATE_DISCONNECTED";
	public static final String CALLSTATE_DECLINED                           = "EVENT_CALLSTATE_DECLINED";
	public static final String CALLSTATE_REMOTE_UPDATED                     = "EVENT_CALLSTATE_REMOTE_UPDATED";
	public static final String CALL_REROUTED                                = "EVENT_CALL_REROUTED";
	public static final String CALL_TRANSFERRED                             = "EVENT_CALL_TRANSFERRED";
	
	/**
	 * Bluetooth events ignore the payload and go to every AbstractEventAdapter.
	 */
	public static final String BLUETOOTH_CONNECTED                          = "EVENT_BLUETOOTHSTATE_CONNECTED";
	public static final String BLUETOOTH_DISCONNECTED                       = "EVENT_BLUETOOTHSTATE_DISCONNECTED";
	
	/**
	 * Further SIM provisioning outcomes, declared apart from the other SIM names but dispatched
	 * the same way with a SipAccount2 payload.
	 */
	public static final String SIM_PROVISION_DELIVERED                      = "EVENT_ACCOUNT_SIM_STATE_PROVISION_DELIVERED";
	public static final String SIM_PROVISION_NOT_DELIVERED                  = "EVENT_ACCOUNT_SIM_STATE_PROVISION_NOTDELIVERED";
	

	/**
	 * Returns the shared notifier, creating it on the first call when instance is null. Later
	 * calls return the same object, so its listener list persists across callers.
	 */
	public static VoiceEventNotifier getInstance() {
		if (instance == null) {
			instance = new VoiceEventNotifier();
		}

		return instance;
	}
	
	/**
	 * Dispatches one event synchronously on the calling thread, so every callback has returned
	 * before this method does. An exception thrown by a callback propagates out, and the remaining
	 * listeners for that event are not called. A null eventName throws NullPointerException from
	 * the string switch before any listener is reached.
	 */
	@Override
	public void notifyListeners(String eventName, String message, Object extra, Object payload) {
		// The lock is held for the whole dispatch, so removeListener on another thread waits until
		// every callback for this event has returned.
		synchronized (this.listeners) {
			// Callbacks walk this copy, in registration order. A callback that adds or removes a
			// listener on the same thread re-enters the lock and changes the shared list, not the
			// copy. The change applies from the next event, and the loop cannot hit a
			// ConcurrentModificationException from it.
			List<Object> listeners = new ArrayList<>(this.listeners);
	        // Each case filters per listener, not per event. A payload of the wrong class skips
	        // the callback for every listener without logging anything, while an unknown name
	        // falls to the default branch.
	        switch (eventName) {
	            // A connected Bluetooth device maps to onReset on each adapter.
	            case BLUETOOTH_CONNECTED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter) {
	                        ((AbstractEventAdapter) listener).onReset();
	                    }
	                }
	                break;
	            }
	            // A disconnected Bluetooth device maps to onFinish on each adapter.
	            case BLUETOOTH_DISCONNECTED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter) {
	                        ((AbstractEventAdapter) listener).onFinish();
	                    }
	                }
	                break;
	            }
	            case STATE_INITIALIZED: {
	                for (Object listener : listeners) {
	                }
	                break;
	            }
	            // Creation goes to StateListener implementations only. An AbstractEventAdapter is
	            // skipped unless it also implements StateListener.
	            case STATE_CREATED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof StateListener) {
	                        ((StateListener) listener).onCreated();
	                    }
	                }
	                break;
	            }
	            case STATE_CANCELLED: {
	                for (Object listener : listeners) {
	                }
	                break;
	            }
	            // Destruction follows the same StateListener-only rule as creation.
	            case STATE_DESTROYED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof StateListener) {
	                        ((StateListener) listener).onDestroyed();
	                    }
	                }
	                break;
	            }
	            // The payload test sits inside the loop, but its result cannot change between
	            // listeners, so either every adapter is called or none is. For example, a
	            // REGISTRATION_OK event with a SipCall payload reaches no one.
	            case REGISTRATION_NONE: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener).onRegistrationNone((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            case REGISTRATION_PROGRESS: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener).onRegistrationProgress((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            case REGISTRATION_OK: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener).onRegistrationOk((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            case REGISTRATION_CLEARED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener).onRegistrationCleared((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            case REGISTRATION_FAILED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener).onRegistrationFailed((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            // The SIM provisioning call outcomes follow the same pattern, with one callback
	            // per name and a SipAccount2 payload.
	            case SIM_PROVISION_CALL_OK: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener).onSimProvisionCallOk((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            case SIM_PROVISION_CALL_COMPLETED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener)
	                                .onSimProvisionCallCompleted((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            case SIM_PROVISION_CALL_FAILED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener).onSimProvisionCallFailed((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            case SIM_PROFILE_DELIVERED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener).onSimProfileDelivered((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            // Dispatches to onSimProvisionDelivered, which is separate from
	            // onSimProfileDelivered above even though both receive the account.
	            case SIM_PROVISION_DELIVERED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener).onSimProvisionDelivered((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            case SIM_PROVISION_NOT_DELIVERED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener).onSimProvisionNotDelivered((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            case SIM_PROFILE_NOT_DELIVERED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof SipAccount2) {
	                        ((AbstractEventAdapter) listener).onSimProfileNotDelivered((SipAccount2) payload);
	                    }
	                }
	                break;
	            }
	            // The call-state branches pass the SipCall to the callback named after the state.
	            // A SipAccount2 or null payload fails the instanceof test, and nothing is called.
	            case CALLSTATE_OUTGOING: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onCallOutgoing((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            case CALLSTATE_INCOMING: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onCallIncoming((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            case CALLSTATE_EARLY: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onCallEarly((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            case CALLSTATE_CONNECTING: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onCallConnecting((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            case CALLSTATE_CONNECTED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onCallConnected((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            case CALLSTATE_DISCONNECTED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onCallDisconnected((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            case CALLSTATE_DECLINED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onCallDeclined((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            case CALLSTATE_REMOTE_UPDATED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onCallRemoteUpdated((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            // Rerouting and transfer use the same SipCall check as the call states.
	            case CALL_REROUTED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onCallRerouted((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            case CALL_TRANSFERRED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onCallTransferred((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            // Welcome and talking events pass the ConferenceEvent unchanged to their
	            // callbacks.
	            case CONFERENCE_WELCOME: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof ConferenceEvent) {
	                        ((AbstractEventAdapter) listener)
	                                .onConferenceWelcome((ConferenceEvent) payload);
	                    }
	                }
	                break;
	            }
	            // Mute maps to onAttach, and unmute, below, maps to onDetach. A listener reacts to
	            // mute changes through those two methods, not through a mute-named callback.
	            case CONFERENCE_MUTE: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof ConferenceEvent) {
	                        ((AbstractEventAdapter) listener).onAttach((ConferenceEvent) payload);
	                    }
	                }
	                break;
	            }
	            case CONFERENCE_UNMUTE: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof ConferenceEvent) {
	                        ((AbstractEventAdapter) listener).onDetach((ConferenceEvent) payload);
	                    }
	                }
	                break;
	            }
	            case CONFERENCE_TALKING: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof ConferenceEvent) {
	                        ((AbstractEventAdapter) listener)
	                                .onConferenceTalking((ConferenceEvent) payload);
	                    }
	                }
	                break;
	            }
	            // Left and join events go to onConferenceLeft and onConferenceJoin with the
	            // ConferenceEvent payload.
	            case CONFERENCE_LEFT: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof ConferenceEvent) {
	                        ((AbstractEventAdapter) listener).onConferenceLeft((ConferenceEvent) payload);
	                    }
	                }
	                break;
	            }
	            case CONFERENCE_JOIN: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof ConferenceEvent) {
	                        ((AbstractEventAdapter) listener).onConferenceJoin((ConferenceEvent) payload);
	                    }
	                }
	                break;
	            }
	            // Joiner outcomes carry a CallResult, not a ConferenceEvent, so raising them with
	            // a conference event payload reaches no listener.
	            case CONFERENCE_JOINER_ANSWERED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof CallResult) {
	                        ((AbstractEventAdapter) listener)
	                                .onConferenceJoinerAnswered((CallResult) payload);
	                    }
	                }
	                break;
	            }
	            case CONFERENCE_JOINER_NOT_ANSWERED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof CallResult) {
	                        ((AbstractEventAdapter) listener)
	                                .onConferenceJoinerNotAnswered((CallResult) payload);
	                    }
	                }
	                break;
	            }
	            // Performed conference actions need an ActionEvent payload.
	            case CONFERENCE_ACTION_PERFORMED: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter &&
	                            payload instanceof ActionEvent) {
	                        ((AbstractEventAdapter) listener)
	                                .onConferenceActionPerformed((ActionEvent) payload);
	                    }
	                }
	                break;
	            }
	            // N-way finalize, both DTMF results and the conference redirect reuse the SipCall
	            // check.
	            case NWAY_JOIN_PARTICIPANT_FINALIZE: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener)
	                                .onNwayJoinParticipantFinalize((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            case DTMF_VALIDATE_SUCCESS: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onDtmfValidateSuccess((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            case DTMF_VALIDATE_FAILURE: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onDtmfValidateFailure((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            case REDIRECTED_TO_CONFERENCE: {
	                for (Object listener : listeners) {
	                    if (listener instanceof AbstractEventAdapter && payload instanceof SipCall) {
	                        ((AbstractEventAdapter) listener).onRedirectedToConference((SipCall) payload);
	                    }
	                }
	                break;
	            }
	            // Any name without a case is logged with the name appended, and no listener is
	            // called. This includes a misspelled literal or a name in a different letter case.
	            default: {
	                // concat needs a non-null argument. A null name has already thrown at the
	                // switch, so this line always receives a string.
	                LogHelper.error(LOG_TAG, "DraveNexObserverVoiceCore notifyListeners: Unhandled Case event = ".concat(eventName));
	                break;
	            }
	        }
	    }
	}

	/**
	 * Registers a listener once. contains uses equals, so adding an object equal to one already
	 * present leaves the list unchanged, and that object still receives each event only once.
	 */
	@Override
	public void addListener(Object source) {
		// If the field was set to null, a new empty synchronized list is created before the
		// membership check.
		if (listeners == null) {
			listeners = SynchronizedListFactory.newSynchronizedList();
		}

		if (!listeners.contains(source)) {
			listeners.add(source);
		}
	}

	/**
	 * Removes the first entry equal to source. An absent source leaves the list unchanged.
	 */
	@Override
	public void removeListener(final Object source) {
		// Locks the same list monitor that notifyListeners holds during dispatch, so a removal
		// from another thread waits for any event in progress to finish.
		synchronized (listeners) {
			if (listeners != null && listeners.contains(source)) {
				listeners.remove(source);
			}
		}
	}

}
