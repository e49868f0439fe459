/*
 * Runs each configuration fetch through the shared ConfigurationFetcher and then reports the
 * outcome through the shared ConfigurationNotifier, so callers get the result both as a return
 * value and as an event. For the four configuration kinds, the result's success flag chooses
 * between a received event and a failure event. Only on success is the originating request stored
 * on the result. The licenses call has no such split: it always attaches the request and sends a
 * single event.
 */
package app.config;

import androidx.annotation.NonNull;

import app.configrequest.BackOfficeConfigurationRequest;
import app.configrequest.LicensesRequest;
import app.configrequest.MessagingConfigurationRequest;
import app.configrequest.NotificationConfigurationRequest;
import app.configrequest.VoiceConfigurationRequest;

import app.config2.DomainConfig;
import app.config2.LicenseReport;
import app.config2.SecondaryConfig;
import app.config2.TertiaryConfig;
import app.config2.VoiceConfig;

import app.events2.ConfigurationNotifier;

@SuppressWarnings("JavaDoc")
public class ConfigurationFacade {

    public final static String TAG = "a";

    /**
     * Holds the shared facade, which getInstance creates on first use. Because the field is public
     * and writable, whatever object is stored here is what later getInstance calls return.
     */
    public static ConfigurationFacade instance;


    public ConfigurationFacade() {

    }


    public static ConfigurationFacade getInstance() {

        if( instance == null ) instance = new ConfigurationFacade();

        return instance;
    }


    @SuppressWarnings("unused")
    @NonNull
    public DomainConfig getBackOfficeConfiguration(@NonNull BackOfficeConfigurationRequest request) {

        // For a missing response, a null parse result or a caught exception, the fetcher returns a
        // freshly built DomainConfig. So after a normal return, cfg is not null here.
        DomainConfig cfg = ConfigurationFetcher.getInstance().fetchBackOfficeConfiguration(request);

        if( cfg.success ) {

            // The request is attached only on success, so listeners of the received event can see
            // which request produced the configuration. The failure event carries the result
            // without it.
            cfg.domain = request;

            ConfigurationNotifier eventNotifier = ConfigurationNotifier.getInstance();
            eventNotifier.dispatchEvent("EVENT_BACKOFFICE_CONFIGURATION_RECEIVED",
                null,
                null,
                cfg);
        } else {

            ConfigurationNotifier eventNotifier = ConfigurationNotifier.getInstance();
            // The failure event still carries cfg. After a caught exception, cfg holds the
            // exception text that the fetcher stored with setErrorMessage.
            eventNotifier.dispatchEvent("EVENT_BACKOFFICE_CONFIGURATION_RECEIVED_FAILURE",
                null,
                null,
                cfg);
        }

        return cfg;
    }


    @SuppressWarnings("unused")
    @NonNull
    public LicenseReport getLicenses(@NonNull LicensesRequest request) {

        LicenseReport license = ConfigurationFetcher.getInstance().fetchLicenses(request);

        // A null report is replaced by an empty one, so the pagingInfo assignment below cannot
        // fail and the event always carries an object.
        if( license == null ) {

            license = new LicenseReport();
        }

        // No success check is made here. The request is attached and EVENT_LICENSES is dispatched
        // whether the fetch succeeded, got no response or failed.
        license.pagingInfo = request;

        ConfigurationNotifier eventNotifier = ConfigurationNotifier.getInstance();
        eventNotifier.dispatchEvent("EVENT_LICENSES",
            null,
            null,
            license);

        return license;
    }


    @SuppressWarnings("unused")
    @NonNull
    public SecondaryConfig getMessagingConfiguration(@NonNull MessagingConfigurationRequest request) {

        SecondaryConfig cfg = ConfigurationFetcher.getInstance().fetchMessagingConfiguration(request);

        if( cfg.success ) {

            // This follows the back-office flow: the request is stored on the result only when
            // success is set, and the result is returned either way.
            cfg.secondary = request;

            ConfigurationNotifier eventNotifier = ConfigurationNotifier.getInstance();
            eventNotifier.dispatchEvent("EVENT_MESSAGING_CONFIGURATION_RECEIVED",
                null,
                null,
                cfg);
        } else {

            ConfigurationNotifier eventNotifier = ConfigurationNotifier.getInstance();
            eventNotifier.dispatchEvent("EVENT_MESSAGING_CONFIGURATION_RECEIVED_FAILURE",
                null,
                null,
                cfg);
        }

        return cfg;
    }


    @SuppressWarnings("unused")
    @NonNull
    public TertiaryConfig getNotificationConfiguration(@NonNull NotificationConfigurationRequest request) {

        TertiaryConfig cfg = ConfigurationFetcher.getInstance().fetchNotificationConfiguration(request);

        if( cfg.success ) {

            // The request is attached only on success, and the event name depends on the success
            // flag of the fetcher's result.
            cfg.tertiary = request;

            ConfigurationNotifier eventNotifier = ConfigurationNotifier.getInstance();
            eventNotifier.dispatchEvent("EVENT_NOTIFICATION_CONFIGURATION_RECEIVED",
                null,
                null,
                cfg);
        } else {

            ConfigurationNotifier eventNotifier = ConfigurationNotifier.getInstance();
            eventNotifier.dispatchEvent("EVENT_NOTIFICATION_CONFIGURATION_RECEIVED_FAILURE",
                null,
                null,
                cfg);
        }

        return cfg;
    }


    @SuppressWarnings("unused")
    @NonNull
    public VoiceConfig getVoiceConfiguration(@NonNull VoiceConfigurationRequest request) {

        VoiceConfig cfg = ConfigurationFetcher.getInstance().fetchVoiceConfiguration(request);

        if( cfg.success ) {

            // As in the other configuration methods, the request is recorded on the result only
            // when the fetch reports success.
            cfg.voice = request;

            ConfigurationNotifier eventNotifier = ConfigurationNotifier.getInstance();
            eventNotifier.dispatchEvent("EVENT_VOICE_CONFIGURATION_RECEIVED",
                null,
                null,
                cfg);
        } else {

            ConfigurationNotifier eventNotifier = ConfigurationNotifier.getInstance();
            eventNotifier.dispatchEvent("EVENT_VOICE_CONFIGURATION_RECEIVED_FAILURE",
                null,
                null,
                cfg);
        }

        return cfg;
    }
}
