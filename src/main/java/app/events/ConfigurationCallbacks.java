/*
 * Declares paired received and failure callbacks for the back-office, messaging, notification and
 * voice configurations, each pair taking the same configuration type, plus licence and token
 * refresh results.
 */
package app.events;

import app.config2.DomainConfig;
import app.config2.LicenseReport;
import app.config2.SecondaryConfig;
import app.config2.TertiaryConfig;
import app.config2.VoiceConfig;
import app.model.AuthTokenResponse;

/** Told of configuration, licence and token refresh events by the configuration notifier. */
public interface ConfigurationCallbacks {
    void onBackofficeConfigurationReceived(DomainConfig config);
    void onBackofficeConfigurationFailure(DomainConfig config);
    void onMessagingConfigurationReceived(SecondaryConfig config);
    void onMessagingConfigurationFailure(SecondaryConfig config);
    void onNotificationConfigurationReceived(TertiaryConfig config);
    void onNotificationConfigurationFailure(TertiaryConfig config);
    void onVoiceConfigurationReceived(VoiceConfig config);
    void onVoiceConfigurationFailure(VoiceConfig config);
    /**
     * Licences have a received callback only, with no failure counterpart.
     */
    void onLicensesReceived(LicenseReport report);
    void onRefreshAuthenticationToken(AuthTokenResponse response);
    void onRefreshAuthenticationTokenFailed(AuthTokenResponse response);
}
