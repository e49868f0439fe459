/*
 * Fans out conversation events to registered observers. A caller passes an event string and a
 * payload to notifyListeners, which copies the shared listener list under that list's lock, picks
 * a branch by the string, and calls one ConversationListener callback on each registered object of
 * that type. addListener and removeListener edit the same list the dispatcher reads, and
 * getInstance hands out one shared instance. A listener only hears events sent after it is added.
 * No branch uses the sessionId or jobName arguments.
 */
package app.events2;

import api.ConversationLeaveResponseHandler;
import app.client.Listener;
import app.conversation.Conversation;
import app.conversation.Conversation2;
import app.conversation.ConversationCounters;
import app.conversation.ConversationListResponse;
import app.conversation.ConversationParamsHolder;
import app.conversation.ConversationParticipants;
import app.conversation.ConversationStatusUpdate;
import app.conversation.ConversationUpdateDetails;
import app.conversation.ConferenceParticipantsResponseHandler;
import app.events.ConversationListener;
import app.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class ConversationNotifier implements
		Listener {

	/**
	 * Log category passed to LogHelper when an unknown event string reaches the default branch.
	 */
	public static final String TAG = "d";
	/**
	 * Set on the first getInstance call and returned to every later caller; the field is public,
	 * so assigning it changes what getInstance returns.
	 */
	public static ConversationNotifier instance = null;
	/**
	 * Holds registered objects of any type, since dispatch filters by interface at call time; this
	 * list object is also the monitor that notifyListeners and removeListener lock.
	 */
	public List<Object> listeners = SynchronizedListFactory.newSynchronizedList();

	/**
	 * Event strings are matched by value in the switch of notifyListeners, so a sender must pass
	 * exactly this text; as case labels they must all be distinct constants or the class does not
	 * compile.
	 */
	public static final String CONVERSATION_LIST_RECEIVED = "EVENT_CONVERSATION_LIST_RECEIVED";

	public static final String CONVERSATION_LIST_RECEIVED_FAILURE = "EVENT_CONVERSATION_LIST_RECEIVED_FAILURE";

	public static final String CONVERSATION_PARTICIPANTS_UPDATED = "EVENT_CONVERSATION_PARTICIPANTS_UPDATED";

	public static final String CONVERSATION_DETAILS_UPDATED_AFTER_MSG_REMOVE = "EVENT_CONVERSATION_DETAILS_UPDATED_AFTER_MSG_REMOVE";
	public static final String CONVERSATION_DETAILS_RECEIVED_TRIGGERED_BY_NEW_MSG = "EVENT_CONVERSATION_DETAILS_RECEIVED_TRIGGERED_BY_NEW_MSG";

	public static final String CONVERSATION_DETAILS_RECEIVED = "EVENT_CONVERSATION_DETAILS_RECEIVED";

	public static final String CONVERSATION_DETAILS_RECEIVED_FAILURE = "EVENT_CONVERSATION_DETAILS_RECEIVED_FAILURE";

	public static final String CONVERSATION_DETAILS_UPDATED = "EVENT_CONVERSATION_DETAILS_UPDATED";

	public static final String CONVERSATION_DETAILS_UPDATE_FAILURE = "EVENT_CONVERSATION_DETAILS_UPDATE_FAILURE";

	public static final String CONVERSATION_CREATED = "EVENT_CONVERSATION_CREATED";

	public static final String CONVERSATION_CREATED_FAILURE = "EVENT_CONVERSATION_CREATED_FAILURE";

	public static final String CONVERSATION_CONFERENCE_CALL_PARTICIPANTS = "EVENT_GET_CONVERSATION_CONFERENCE_CALL_PARTICIPANTS";

	public static final String CONVERSATION_REMOVED = "EVENT_CONVERSATION_REMOVED";

	public static final String CONVERSATION_REMOVED_FAILURE = "EVENT_CONVERSATION_REMOVED_FAILURE";

	public static final String CONVERSATION_LEAVE = "EVENT_CONVERSATION_LEAVE";

	public static final String CONVERSATION_LEAVE_FAILURE = "EVENT_CONVERSATION_LEAVE_FAILURE";

	public static final String CONVERSATION_CHANNEL_UPDATED = "EVENT_CONVERSATION_CHANNEL_UPDATED";

	public static final String CONVERSATION_CONTACTS_LIST_UPDATED = "EVENT_CONVERSATION_CONTACTS_LIST_UPDATED";

	public static final String CONVERSATION_ADMINS_UPDATED = "EVENT_CONVERSATION_ADMINS_UPDATED";

	public static final String CONVERSATION_ADMINS_UPDATED_FAILURE = "EVENT_CONVERSATION_ADMINS_UPDATED_FAILURE";

	public static final String CONVERSATION_STATUS_UPDATED = "EVENT_CONVERSATION_STATUS_UPDATED";

	public static final String CONVERSATION_STATUS_UPDATE_FAILURE = "EVENT_CONVERSATION_STATUS_UPDATE_FAILURE";

	public static final String CONVERSATION_DELETE_STATUS_UPDATED = "EVENT_CONVERSATION_DELETE_STATUS_UPDATED";

	public static final String CONVERSATION_DELETE_STATUS_UPDATE_FAILURE = "EVENT_CONVERSATION_DELETE_STATUS_UPDATE_FAILURE";


	/**
	 * Builds the instance on first use and returns that same object afterwards.
	 */
	public static ConversationNotifier getInstance() {
		if (instance == null) {
			instance = new ConversationNotifier();
		}
		return instance;
	}

	// Dispatches the event to every registered conversation listener.
	@Override
	public void notifyListeners(String cmdId, String sessionId, Object jobName, Object msg) {
		// While this monitor is held, a removeListener call from another thread waits until every
		// callback for this event has returned; one made inside a callback on the same thread
		// re-enters the lock.
		synchronized (listeners) {
			// Callbacks run over this snapshot, so a listener that adds or removes listeners
			// during dispatch changes the field's list, not the one being iterated, and no
			// ConcurrentModificationException occurs; a listener added mid-dispatch first hears
			// the next event.
			List<Object> listeners = new ArrayList<>(this.listeners);
			// A null event string makes the switch throw NullPointerException before any listener
			// is called.
			switch (cmdId) {
				case CONVERSATION_LIST_RECEIVED: {
					if(listeners != null) {
						for (Object obj : listeners) {
							// Both listener and payload are type-checked, so a payload of the
							// wrong type, or null, reaches no one instead of failing.
							if ((obj instanceof ConversationListener)
									&& (msg instanceof ConversationListResponse)) {
								((ConversationListener) obj).onConversationListReceived((ConversationListResponse) msg);
							}
						}
					}
					break;
				}

				case CONVERSATION_LIST_RECEIVED_FAILURE: {
					if(listeners != null) {
						for (Object obj : listeners) {
							if ((obj instanceof ConversationListener)
									&& (msg instanceof ConversationListResponse)) {
								((ConversationListener) obj).onConversationListReceivedFailure((ConversationListResponse) msg);
							}
						}
					}
					break;
				}

				case CONVERSATION_PARTICIPANTS_UPDATED: {
					if(listeners != null) {
						for (Object obj : listeners) {
							if ((obj instanceof ConversationListener)
									&& (msg instanceof ArrayList)) {
								((ConversationListener) obj).onConversationParticipantsUpdated((ArrayList) msg);
							}
						}
					}
					break;
				}

				case CONVERSATION_DETAILS_UPDATED_AFTER_MSG_REMOVE: {
					// Only the listener is type-checked here: a null payload is forwarded as null,
					// and a payload of another type throws ClassCastException at the first
					// ConversationListener, so the remaining listeners are not called.
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener) {
							((ConversationListener) obj).onConversationDetailsUpdatedAfterMessageRemove((Conversation2) msg);
						}
					}
					break;
				}

				case CONVERSATION_DETAILS_RECEIVED_TRIGGERED_BY_NEW_MSG: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener) {
							((ConversationListener) obj).onConversationDetailsReceivedByNewMessage((Conversation2) msg);
						}
					}
					break;
				}

				case CONVERSATION_DETAILS_RECEIVED: {
					if(listeners != null) {
						for (Object obj : listeners) {
							if ((obj instanceof ConversationListener)
									&& (msg instanceof Conversation2)) {
								((ConversationListener) obj).onConversationDetailsReceived((Conversation2) msg);
							}
						}
					}
					break;
				}

				case CONVERSATION_DETAILS_RECEIVED_FAILURE: {
					if(listeners != null) {
						for (Object obj : listeners) {
							if ((obj instanceof ConversationListener)
									&& (msg instanceof Conversation2)) {
								((ConversationListener) obj).onConversationDetailsReceivedFailure((Conversation2) msg);
							}
						}
					}
					break;
				}

				case CONVERSATION_DETAILS_UPDATED: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener && msg instanceof ConversationUpdateDetails) {
							((ConversationListener) obj).onConversationDetailsUpdated((ConversationUpdateDetails) msg);
						}
					}
					break;
				}

				case CONVERSATION_DETAILS_UPDATE_FAILURE: {
					for (Object obj : listeners) {
						// The failure payload is a plain String, not an update object; null is
						// forwarded as null.
						if (obj instanceof ConversationListener) {
							((ConversationListener) obj).onConversationDetailsUpdateFailure((String) msg);
						}
					}
					break;
				}

				// Creation failure casts its Conversation without a check, while the success
				// branch below skips a payload of another type.
				case CONVERSATION_CREATED_FAILURE: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener) {
							((ConversationListener) obj).onConversationCreatedFailure((Conversation) msg);
						}
					}
					break;
				}

				case CONVERSATION_CREATED: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener && msg instanceof Conversation) {
							((ConversationListener) obj).onConversationCreated((Conversation) msg);
						}
					}
					break;
				}

				case CONVERSATION_CONFERENCE_CALL_PARTICIPANTS: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener && msg instanceof ConferenceParticipantsResponseHandler) {
							((ConversationListener) obj).onConferenceCallParticipants((ConferenceParticipantsResponseHandler) msg);
						}
					}
					break;
				}

				case CONVERSATION_REMOVED: {
					for (Object obj : listeners) {
						// The payload must be a boxed Long: a long passed as Object arrives as
						// Long, but an int arrives as Integer and the cast throws
						// ClassCastException.
						if (obj instanceof ConversationListener) {
							((ConversationListener) obj).onConversationRemoved((Long)msg);
						}
					}
					break;
				}

				case CONVERSATION_REMOVED_FAILURE: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener) {
							((ConversationListener) obj).onConversationRemovedFailure((Long)msg);
						}
					}
					break;
				}

				case CONVERSATION_LEAVE: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener && msg instanceof ConversationLeaveResponseHandler) {
							// Listeners never get the handler itself; it is unpacked into the
							// conversation id and last-update value, with both getters called once
							// per listener.
							ConversationLeaveResponseHandler conversationLeaveResponseHandler = (ConversationLeaveResponseHandler) msg;
							((ConversationListener) obj).onConversationLeave(conversationLeaveResponseHandler.getConversationId(), conversationLeaveResponseHandler.getLastUpdate());
						}
					}
					break;
				}

				case CONVERSATION_LEAVE_FAILURE: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener && msg instanceof ConversationLeaveResponseHandler) {
							// The failure path unpacks the same handler type but passes its error
							// message in place of the last-update value.
							ConversationLeaveResponseHandler conversationLeaveResponseHandler = (ConversationLeaveResponseHandler) msg;
							((ConversationListener) obj).onConversationLeaveFailure(conversationLeaveResponseHandler.getConversationId(), conversationLeaveResponseHandler.getErrorMessage());
						}
					}
					break;
				}

				case CONVERSATION_CHANNEL_UPDATED: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener && msg instanceof ConversationParamsHolder) {
							((ConversationListener) obj).onConversationChannelUpdated((ConversationParamsHolder) msg);
						}
					}
					break;
				}

				case CONVERSATION_CONTACTS_LIST_UPDATED: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener && msg instanceof Conversation2) {
							((ConversationListener) obj).onConversationContactsListUpdated((Conversation2) msg);
						}
					}
					break;
				}

				case CONVERSATION_ADMINS_UPDATED: {
					for (Object obj : listeners) {
						// Admin updates and their failures both cast the payload to
						// ConversationParticipants without checking it first.
						if (obj instanceof ConversationListener) {
							((ConversationListener) obj).onConversationAdminsUpdated((ConversationParticipants) msg);
						}
					}
					break;
				}

				case CONVERSATION_ADMINS_UPDATED_FAILURE: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener) {
							((ConversationListener) obj).onConversationAdminsUpdatedFailure((ConversationParticipants) msg);
						}
					}
					break;
				}

				case CONVERSATION_STATUS_UPDATED: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener && msg instanceof ConversationStatusUpdate) {
							((ConversationListener) obj).onConversationStatusUpdated((ConversationStatusUpdate) msg);
						}
					}
					break;
				}

				case CONVERSATION_STATUS_UPDATE_FAILURE: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener) {
							((ConversationListener) obj).onConversationStatusUpdateFailure((String) msg);
						}
					}
					break;
				}

				case CONVERSATION_DELETE_STATUS_UPDATED: {
					for (Object obj : listeners) {
						// Deletion status results and their failures both carry
						// ConversationCounters; only this success branch checks the type.
						if (obj instanceof ConversationListener && msg instanceof ConversationCounters) {
							((ConversationListener) obj).onConversationDeleteStatusUpdated((ConversationCounters) msg);
						}
					}
					break;
				}

				case CONVERSATION_DELETE_STATUS_UPDATE_FAILURE: {
					for (Object obj : listeners) {
						if (obj instanceof ConversationListener) {
							((ConversationListener) obj).onConversationDeleteStatusUpdateFailure((ConversationCounters) msg);
						}
					}
					break;
				}

				default: {
					// An unknown event string reaches no listener and is only logged.
					LogHelper.errorCategorized(TAG, null, "AcmeObserverConversationCore notifyListeners: Unhandled Case event = " + cmdId);
					break;
				}

			}
		}
	}

	/**
	 * Registers a listener once: contains compares with equals, so an object equal to one already
	 * present is ignored.
	 */
	@Override
	public void addListener(Object listener) {

		// The field is public and may be set to null from outside; a fresh list is then created so
		// registration still succeeds.
		if (listeners == null) {
			listeners = SynchronizedListFactory.newSynchronizedList();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Because the parameter is typed Object, List.remove(Object) is chosen, never remove(int), so
	 * the first equal element is removed even for an Integer argument.
	 */
	@Override
	public void removeListener(Object listener) {
		// Locking here makes removal wait for any dispatch in progress on another thread, since
		// notifyListeners holds the same monitor.
		synchronized (listeners) {
			if (listeners != null && listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}
}
