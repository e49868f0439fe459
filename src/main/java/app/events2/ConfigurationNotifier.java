/*
 * Delivers configuration, token-refresh and license results to registered listeners through one
 * shared, lazily created instance. A producer passes one of the EVENT_ string constants and a
 * payload to dispatchEvent. dispatchEvent picks the matching branch and calls the corresponding
 * ConfigurationCallbacks method on the registered listeners that implement that interface.
 * addListener, removeListener and dispatchEvent share one synchronized listeners list. Dispatch
 * holds the list's lock while the callbacks run, so registration calls from other threads wait
 * until delivery ends.
 */
package app.events2;

import java.util.ArrayList;
import java.util.List;

import app.client.Listener;
import app.config2.DomainConfig;
import app.config2.LicenseReport;
import app.config2.SecondaryConfig;
import app.config2.TertiaryConfig;
import app.config2.VoiceConfig;
import app.events.ConfigurationCallbacks;
import app.log.LogHelper;
import app.model.AuthTokenResponse;

/**
 * Events are matched by exact string value in dispatchEvent's switch, so each constant below must
 * keep a distinct value; two equal values would be duplicate case labels and would fail to
 * compile.
 */
public class ConfigurationNotifier implements Listener {

    // MESSAGING CONFIGURATION
    public static final String MESSAGING_CONFIGURATION_RECEIVED = "EVENT_MESSAGING_CONFIGURATION_RECEIVED";
    /**
     * Failure is reported with a SecondaryConfig payload, the same type as success; any other
     * payload, or null, is dropped without a call.
     */
    public static final String MESSAGING_CONFIGURATION_RECEIVED_FAILURE = "EVENT_MESSAGING_CONFIGURATION_RECEIVED_FAILURE";

    // NOTIFICATION CONFIGURATION
    public static final String NOTIFICATION_CONFIGURATION_RECEIVED = "EVENT_NOTIFICATION_CONFIGURATION_RECEIVED";
    public static final String NOTIFICATION_CONFIGURATION_RECEIVED_FAILURE = "EVENT_NOTIFICATION_CONFIGURATION_RECEIVED_FAILURE";

    // BACKOFFICE CONFIGURATION
    public static final String BACKOFFICE_CONFIGURATION_RECEIVED = "EVENT_BACKOFFICE_CONFIGURATION_RECEIVED";
    public static final String BACKOFFICE_CONFIGURATION_RECEIVED_FAILURE = "EVENT_BACKOFFICE_CONFIGURATION_RECEIVED_FAILURE";

    // AUTHENTICATION TOKEN REFRESH
    public static final String REFRESH_AUTHENTICATION_TOKEN = "EVENT_REFRESH_AUTHENTICATION_TOKEN";
    /**
     * Both token events cast their payload to AuthTokenResponse with no type check, so it must be
     * an AuthTokenResponse or null; any other type throws ClassCastException inside the dispatch
     * loop. The voice and license events work the same way with VoiceConfig and LicenseReport.
     */
    public static final String REFRESH_AUTHENTICATION_TOKEN_FAILED = "EVENT_REFRESH_AUTHENTICATION_TOKEN_FAILED";

    // VOICE CONFIGURATION
    public static final String VOICE_CONFIGURATION_RECEIVED = "EVENT_VOICE_CONFIGURATION_RECEIVED";
    public static final String VOICE_CONFIGURATION_RECEIVED_FAILURE = "EVENT_VOICE_CONFIGURATION_RECEIVED_FAILURE";

    // LICENSES
    public static final String LICENSES = "EVENT_LICENSES";
    /**
     * The log tag is the simple name of ObserverCore rather than of this class; it labels the
     * error logged for unknown events.
     */
    public static final String TAG = ObserverCore.class.getSimpleName();

    public static ConfigurationNotifier instance = null;

    /**
     * Collections.synchronizedList uses the list itself as its lock, so this object is also the
     * monitor held by dispatchEvent and removeListener.
     */
    public List<Object> listeners = SynchronizedListFactory.newSynchronizedList();

    /**
     * Builds the notifier on the first call and returns that same object on each later call.
     */
    public static ConfigurationNotifier getInstance() {
        if (instance == null) {
            instance = new ConfigurationNotifier();
        }
        return instance;
    }

    /**
     * The switch compares event using String.equals, so a null event throws NullPointerException
     * before any listener is reached.
     */
    @Override
    public void dispatchEvent(String event, String event_category, Object object, Object event_results) {

        // holding the list lock prevents java.util.ConcurrentModificationException when the list is changed while looping through the elements
        synchronized(listeners) {
            // Looping over this copy means a callback that adds or removes a listener on the same
            // thread changes only the shared list; the reentrant lock allows such calls. The
            // change takes effect from the next dispatch instead of disturbing this loop.
            List<Object> listeners = new ArrayList<>(this.listeners);

            switch (event) {

                case MESSAGING_CONFIGURATION_RECEIVED:

                    for (Object listener : listeners) {
                        if (listener instanceof ConfigurationCallbacks) {
                            // A listener is called only if it implements ConfigurationCallbacks
                            // and the payload is a SecondaryConfig; a null or mistyped payload
                            // calls nobody and logs nothing.
                            if (event_results instanceof SecondaryConfig) {
                                ((ConfigurationCallbacks) listener).onMessagingConfigurationReceived((SecondaryConfig) event_results);
                            }
                        }
                    }
                    break;

                case MESSAGING_CONFIGURATION_RECEIVED_FAILURE:

                    for (Object listener : listeners) {
                        if (listener instanceof ConfigurationCallbacks) {
                            if (event_results instanceof SecondaryConfig) {
                                ((ConfigurationCallbacks) listener).onMessagingConfigurationFailure((SecondaryConfig) event_results);
                            }
                        }
                    }
                    break;

                case BACKOFFICE_CONFIGURATION_RECEIVED:

                    for (Object listener : listeners) {
                        if (listener instanceof ConfigurationCallbacks) {
                            if (event_results instanceof DomainConfig) {
                                ((ConfigurationCallbacks) listener).onBackofficeConfigurationReceived((DomainConfig) event_results);
                            }
                        }
                    }
                    break;

                case BACKOFFICE_CONFIGURATION_RECEIVED_FAILURE:

                    for (Object listener : listeners) {
                        if (listener instanceof ConfigurationCallbacks) {
                            if (event_results instanceof DomainConfig) {
                                ((ConfigurationCallbacks) listener).onBackofficeConfigurationFailure((DomainConfig) event_results);
                            }
                        }
                    }
                    break;

                case NOTIFICATION_CONFIGURATION_RECEIVED:

                    for (Object listener : listeners) {
                        if (listener instanceof ConfigurationCallbacks) {
                            if (event_results instanceof TertiaryConfig) {
                                ((ConfigurationCallbacks) listener).onNotificationConfigurationReceived((TertiaryConfig) event_results);
                            }
                        }
                    }
                    break;

                case NOTIFICATION_CONFIGURATION_RECEIVED_FAILURE:

                    for (Object listener : listeners) {
                        if (listener instanceof ConfigurationCallbacks) {
                            if (event_results instanceof TertiaryConfig) {
                                ((ConfigurationCallbacks) listener).onNotificationConfigurationFailure((TertiaryConfig) event_results);
                            }
                        }
                    }
                    break;

                case REFRESH_AUTHENTICATION_TOKEN:

                    for (Object listener : listeners) {
                        // With no payload check, a null payload still reaches each callback, as
                        // null.
                        if (listener instanceof ConfigurationCallbacks) {
                            ((ConfigurationCallbacks) listener).onRefreshAuthenticationToken((AuthTokenResponse) event_results);
                        }
                    }
                    break;

                case REFRESH_AUTHENTICATION_TOKEN_FAILED:

                    for (Object listener : listeners) {
                        if (listener instanceof ConfigurationCallbacks) {
                            ((ConfigurationCallbacks) listener).onRefreshAuthenticationTokenFailed((AuthTokenResponse) event_results);
                        }
                    }
                    break;

                case VOICE_CONFIGURATION_RECEIVED:

                    for (Object listener : listeners) {
                        if (listener instanceof ConfigurationCallbacks) {
                            ((ConfigurationCallbacks) listener).onVoiceConfigurationReceived((VoiceConfig) event_results);
                        }
                    }
                    break;

                case VOICE_CONFIGURATION_RECEIVED_FAILURE:

                    for (Object listener : listeners) {
                        if (listener instanceof ConfigurationCallbacks) {
                            ((ConfigurationCallbacks) listener).onVoiceConfigurationFailure((VoiceConfig) event_results);
                        }
                    }
                    break;

                case LICENSES:

                    for (Object listener : listeners) {
                        if (listener instanceof ConfigurationCallbacks) {
                            ((ConfigurationCallbacks) listener).onLicensesReceived((LicenseReport) event_results);
                        }
                    }
                    break;

                default:

                    // Reached only by event strings that no case names; the error is logged with a
                    // null category and no listener is called.
                    LogHelper.errorCategorized(TAG, null, "DraveNexObserverConfigurationCore notifyListeners: Unhandled Case event = " + event);
                    break;
            }
        }
    }

    /**
     * Skips a listener equal, by equals, to one already in the list; any object is accepted, but
     * only ConfigurationCallbacks implementations ever receive calls.
     */
    @Override
    public void addListener(Object listener) {

        // Recreates the list if the public field was set to null.
        if (this.listeners == null) {
            listeners = SynchronizedListFactory.newSynchronizedList();
        }

        if ( !this.listeners.contains(listener)) {

            this.listeners.add(listener);
        }
    }

    /**
     * Holding the list lock makes the contains check and the remove one step, taken after any
     * dispatch in progress. Removing an unregistered listener does nothing, and remove drops only
     * the first equal entry.
     */
    @Override
    public void removeListener(Object listener) {

        synchronized (this.listeners) {

            if (this.listeners != null) {

                if (this.listeners.contains(listener)) {

                    this.listeners.remove(listener);
                }
            }
        }
    }
}
