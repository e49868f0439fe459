/*
 * Routes authentication, logout, device-status, configuration and network-state events to
 * registered observers. notifyListeners copies the shared listener list under its lock, picks a
 * branch by event string, and calls one callback on each listener implementing the interface that
 * branch targets: AuthListener, LogoutListener, DeviceStatusListener, ConfigListener or
 * LifecycleListener. One object implementing several of these interfaces therefore hears several
 * kinds of event from the same list. getInstance hands out one shared instance, and addListener
 * and removeListener edit the list the dispatcher reads.
 */
package app.events2;

import app.client.Listener;
import app.errors.ServerErrorCode;
import app.events.AuthListener;
import app.events.ConfigListener;
import app.events.DeviceStatusListener;
import app.events.LifecycleListener;
import app.events.LogoutListener;
import app.log.LogHelper;
import app.model.ApiResult;
import app.model.DeviceResponse;
import app.model.DomainSyncResponse;
import app.model4.ContactResult;
import app.model4.SystemInfo;
import app.model4.TimeZoneList;

import java.util.ArrayList;
import java.util.List;

public class CoreNotifier implements
		Listener {

	/**
	 * Log category used when an unknown event string reaches the default branch.
	 */
	public static final String TAG = "e";
	/**
	 * Set on the first getInstance call and returned afterwards; being public, it can be
	 * reassigned from outside.
	 */
	public static CoreNotifier instance = null;
	/**
	 * Mixed list of listener objects; each branch filters it by interface, and the list itself is
	 * the monitor for dispatch and removal.
	 */
	public List<Object> listeners = SynchronizedListFactory.newSynchronizedList();

	/**
	 * Matched by string value in notifyListeners, so senders must pass exactly this text; case
	 * labels must stay distinct constants.
	 */
	public static final String CERT_PINS_RECEIVED = "EVENT_CERT_PINS_RECEIVED";
	public static final String FORCE_TO_LOGOUT = "EVENT_FORCE_TO_LOGOUT";
	public static final String DEVICE_SUSPENDED = "EVENT_DEVICE_SUSPENDED";
	public static final String DEVICE_TERMINATED = "EVENT_DEVICE_TERMINATED";
	public static final String UNSUPPORTED_APP_VERSION = "EVENT_UNSUPPORTED_APP_VERSION";
	public static final String LOGOUT_COMPLETED = "EVENT_LOGOUT_COMPLETED";
	public static final String LOGOUT_FAILURE = "EVENT_LOGOUT_FAILURE";
	public static final String USER_LOGIN_SUCCESS = "EVENT_USER_LOGIN_SUCCESS";
	public static final String USER_LOGIN_FAILURE = "EVENT_USER_LOGIN_FAILURE";
	public static final String LOGIN_STATUS_CHANGED = "EVENT_LOGIN_STATUS_CHANGED";
	public static final String DEVICE_REGISTRATION_SUCCESS = "EVENT_DEVICE_REGISTRATION_SUCCESS";
	public static final String DEVICE_REGISTRATION_FAILED = "EVENT_DEVICE_REGISTRATION_FAILED";
	public static final String SEND_PASSWORD_RECOVERY_MAIL = "EVENT_SEND_PASSWORD_RECOVERY_MAIL";
	public static final String SEND_PASSWORD_RECOVERY_MAIL_FAILED = "EVENT_SEND_PASSWORD_RECOVERY_MAIL_FAILED";
	public static final String LIST_TIME_ZONES = "EVENT_LIST_TIME_ZONES";
	public static final String TOKEN_UPDATE_SUCCESS = "EVENT_TOKEN_UPDATE_SUCCESS";
	public static final String TOKEN_UPDATE_FAILURE = "EVENT_TOKEN_UPDATE_FAILURE";

	/**
	 * The three network events pass nothing to listeners; whatever msg holds is ignored.
	 */
	public static final String NET_CONN_GAINED = "EVENT_NET_CONN_GAINED";
	public static final String NET_CONN_CHANGED = "EVENT_NET_CONN_CHANGED";
	public static final String NET_CONN_LOST = "EVENT_NET_CONN_LOST";

	public static final String SYSTEM_INFO_RECEIVED = "EVENT_SYSTEM_INFO_RECEIVED";
	public static final String SYSTEM_INFO_RECEIVED_FAILURE = "EVENT_SYSTEM_INFO_RECEIVED_FAILURE";

	/**
	 * Builds the instance on first use and returns the same object afterwards.
	 */
	public static CoreNotifier getInstance() {
		if (instance == null) {
			instance = new CoreNotifier();
		}
		return instance;
	}

	// Dispatches the event to every registered listener of the matching type.
	@Override
	public void notifyListeners(String cmdId, String sessionId, Object jobName, Object msg) {
		synchronized (listeners) {
			// The snapshot lets a callback add or remove listeners without disturbing this loop;
			// changes take effect from the next event.
			List<Object> listeners = new ArrayList<>(this.listeners);
			// A null event string throws NullPointerException here, before any listener runs.
			switch (cmdId) {

				case CERT_PINS_RECEIVED: {
					for (Object obj : listeners) {
						if (obj instanceof AuthListener) {
							if (msg instanceof String) {
								((AuthListener) obj).onCertPinsReceived((String) msg);
							}
						}
					}
					break;
				}

				case FORCE_TO_LOGOUT: {
					for (Object obj : listeners) {
						if (obj instanceof LogoutListener) {
							// Only this branch forwards sessionId and jobName to listeners; every
							// other branch ignores them.
							if (msg instanceof ApiResult) {
								((LogoutListener) obj).onForceLogout(sessionId, jobName, (ApiResult) msg);
							}
						}
					}
					break;
				}

				// A terminated device is handled as a suspended one.
				case DEVICE_TERMINATED:
				case DEVICE_SUSPENDED: {
					for (Object obj : listeners) {
						if (obj instanceof DeviceStatusListener) {
							if (msg instanceof ApiResult) {
								((DeviceStatusListener) obj).onDeviceSuspended((ApiResult) msg);
							}
						}
					}
					break;
				}

				case UNSUPPORTED_APP_VERSION: {
					for (Object obj : listeners) {
						if (obj instanceof AuthListener) {
							if (msg instanceof String) {
								((AuthListener) obj).onUnsupportedAppVersion((String) msg);
							}
						}
					}
					break;
				}

				case LOGOUT_COMPLETED: {
					for (Object obj : listeners) {
						if (obj instanceof LogoutListener) {
							// instanceof is false for null, so null is accepted explicitly: a
							// logout with no error code reaches onLogoutCompleted as null, while
							// any other payload type reaches no one.
							if ((msg instanceof ServerErrorCode) || (msg == null)) {
								((LogoutListener) obj).onLogoutCompleted((ServerErrorCode) msg);
							}
						}
					}
					break;
				}

				case LOGOUT_FAILURE: {
					for (Object obj : listeners) {
						if (obj instanceof LogoutListener) {
							if (msg instanceof String) {
								((LogoutListener) obj).onLogoutFailure((String) msg);
							}
						}
					}
					break;
				}

				case USER_LOGIN_SUCCESS: {
					for (Object obj : listeners) {
						if (obj instanceof AuthListener) {
							if (msg instanceof DomainSyncResponse) {
								DomainSyncResponse domainSyncResponse = (DomainSyncResponse) msg;
								((AuthListener) obj).onUserLoginSuccess(domainSyncResponse);
							}
						}
					}
					break;
				}

				case USER_LOGIN_FAILURE: {
					for (Object obj : listeners) {
						if (obj instanceof AuthListener) {
							// Unlike login success, the failure payload is cast without a check:
							// null is forwarded, and any other type throws ClassCastException at
							// the first AuthListener.
							DomainSyncResponse domainSyncResponse = (DomainSyncResponse) msg;
							((AuthListener) obj).onUserLoginFailure(domainSyncResponse);
						}
					}
					break;
				}

				case LOGIN_STATUS_CHANGED: {
					for (Object obj : listeners) {
						if (obj instanceof AuthListener) {
							if (msg instanceof DomainSyncResponse) {
								((AuthListener) obj).onLoginStatusChanged((DomainSyncResponse) msg);
							}
						}
					}
					break;
				}

				case DEVICE_REGISTRATION_SUCCESS: {
					for (Object obj : listeners) {
						if (obj instanceof AuthListener) {
							if (msg instanceof DeviceResponse) {
								((AuthListener) obj).onDeviceRegistrationSuccess((DeviceResponse) msg);
							}
						}
					}
					break;
				}

				case DEVICE_REGISTRATION_FAILED: {
					for (Object obj : listeners) {
						if (obj instanceof AuthListener) {
							if (msg instanceof DeviceResponse) {
								((AuthListener) obj).onDeviceRegistrationFailed((DeviceResponse) msg);
							}
						}
					}
					break;
				}

				case LIST_TIME_ZONES: {
					for (Object obj : listeners) {
						// The time-zone list is cast unchecked, so a null payload reaches
						// listeners as null.
						if (obj instanceof AuthListener) {
							((AuthListener) obj).onTimeZonesListed((TimeZoneList) msg);
						}
					}

					break;
				}

				case SYSTEM_INFO_RECEIVED_FAILURE: {
					for (Object obj : listeners) {
						// The failure text goes to onName and the SystemInfo payload below goes to
						// onPayload; both need a ConfigListener and a matching payload type.
						if (obj instanceof ConfigListener && msg instanceof String) {
							((ConfigListener) obj).onName((String) msg);
						}
					}

					break;
				}
				case SYSTEM_INFO_RECEIVED: {
					for (Object obj : listeners) {
						if (obj instanceof ConfigListener && msg instanceof SystemInfo) {
							((ConfigListener) obj).onPayload((SystemInfo) msg);
						}
					}

					break;
				}

				case SEND_PASSWORD_RECOVERY_MAIL: {
					for (Object obj : listeners) {
						// Success and failure of the recovery mail both carry a ContactResult,
						// cast without a check.
						if (obj instanceof AuthListener) {
							((AuthListener) obj).onPasswordRecoveryMailSent((ContactResult) msg);
						}
					}
					break;
				}

				case SEND_PASSWORD_RECOVERY_MAIL_FAILED: {
					for (Object obj : listeners) {
						if (obj instanceof AuthListener) {
							((AuthListener) obj).onPasswordRecoveryMailFailed((ContactResult) msg);
						}
					}
					break;
				}

				case TOKEN_UPDATE_SUCCESS: {
					for (Object obj : listeners) {
						if (obj instanceof AuthListener) {
							if (msg instanceof ApiResult) {
								((AuthListener) obj).onTokenUpdateSuccess((ApiResult) msg);
							}
						}
					}
					break;
				}

				case TOKEN_UPDATE_FAILURE: {
					for (Object obj : listeners) {
						// Token update failure casts its ApiResult unchecked, while the success
						// branch above skips other types.
						if (obj instanceof AuthListener) {
							((AuthListener) obj).onTokenUpdateFailure((ApiResult) msg);
						}
					}
					break;
				}

				case NET_CONN_GAINED : {
					for (Object obj : listeners) {
						if (obj instanceof LifecycleListener) {
							((LifecycleListener) obj).onNetworkConnectionGained();
						}
					}
					break;
				}

				case NET_CONN_LOST : {
					for (Object obj : listeners) {
						if (obj instanceof LifecycleListener) {
							((LifecycleListener) obj).onNetworkConnectionLost();
						}
					}
					break;
				}

				case NET_CONN_CHANGED : {
					for (Object obj : listeners) {
						if (obj instanceof LifecycleListener) {
							((LifecycleListener) obj).onNetworkConnectionChanged();
						}
					}
					break;
				}

				default: {
					// Unknown event strings reach no listener and are only logged.
					LogHelper.errorCategorized(TAG, null, "AcmeObserverCore notifyListeners: Unhandled Case event = " + cmdId);
					break;
				}

			}
		}
	}

	/**
	 * Adds a listener unless an equal one is already registered.
	 */
	@Override
	public void addListener(Object listener) {

		// A public field set to null from outside is replaced by a new list here.
		if (listeners == null) {
			listeners = SynchronizedListFactory.newSynchronizedList();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(Object listener) {
		// Shares the monitor with notifyListeners, so removal waits for a dispatch running on
		// another thread.
		synchronized (listeners) {
			if (listeners != null && listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}
}
