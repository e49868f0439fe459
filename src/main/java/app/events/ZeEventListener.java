/*
 * Renames ten configuration and token callbacks to the handler's names. Backoffice, messaging,
 * notification and voice configuration each get a received event and a failure event, and the
 * token refresh gets a success and a failure. Each default forwards its argument unchanged to one
 * abstract method, so an implementer writes only the ten declared here. Overriding a default
 * instead cuts the route for that event.
 */
package app.events;

import app.config2.DomainConfig;
import app.config2.LicenseReport;
import app.config2.SecondaryConfig;
import app.config2.TertiaryConfig;
import app.config2.VoiceConfig;
import app.model.AuthTokenResponse;

/** The configuration handler's side of ConfigurationCallbacks: the notifier's calls go to the handler methods named here. */
public interface ZeEventListener extends ConfigurationCallbacks {
    /**
     * Backoffice configuration arrives as a DomainConfig, messaging as a SecondaryConfig and
     * notification as a TertiaryConfig, and the success and failure of each take the same type.
     */
    void onBoConfigUpdated(DomainConfig config);
    void onBoConfigFailure(DomainConfig config);
    void onMessagingConfigUpdated(SecondaryConfig config);
    void onMessagingConfigFailure(SecondaryConfig config);
    void onNotificationConfigUpdated(TertiaryConfig config);
    void onNotificationConfigFailure(TertiaryConfig config);
    void onVoiceConfigUpdated(VoiceConfig config);
    void onVoiceConfigFailure(VoiceConfig config);
    void onAuthTokenRefreshed(AuthTokenResponse response);
    void onAuthTokenRefreshFailed(AuthTokenResponse response);

    default void onBackofficeConfigurationReceived(DomainConfig config) {
        onBoConfigUpdated(config);
    }

    default void onBackofficeConfigurationFailure(DomainConfig config) {
        onBoConfigFailure(config);
    }

    default void onMessagingConfigurationReceived(SecondaryConfig config) {
        onMessagingConfigUpdated(config);
    }

    default void onMessagingConfigurationFailure(SecondaryConfig config) {
        onMessagingConfigFailure(config);
    }

    default void onNotificationConfigurationReceived(TertiaryConfig config) {
        onNotificationConfigUpdated(config);
    }

    default void onNotificationConfigurationFailure(TertiaryConfig config) {
        onNotificationConfigFailure(config);
    }

    default void onVoiceConfigurationReceived(VoiceConfig config) {
        onVoiceConfigUpdated(config);
    }

    default void onVoiceConfigurationFailure(VoiceConfig config) {
        onVoiceConfigFailure(config);
    }

    /**
     * The refresh event itself counts as a success and goes to onAuthTokenRefreshed.
     */
    default void onRefreshAuthenticationToken(AuthTokenResponse response) {
        onAuthTokenRefreshed(response);
    }

    default void onRefreshAuthenticationTokenFailed(AuthTokenResponse response) {
        onAuthTokenRefreshFailed(response);
    }
}
