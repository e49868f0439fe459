/*
 * Receives loaded and changed notifications for four configuration kinds (tertiary, secondary,
 * voice, domain), plus a license report and an auth token with its own change event.
 */
package app.events;

import app.config2.DomainConfig;
import app.config2.LicenseReport;
import app.config2.SecondaryConfig;
import app.config2.TertiaryConfig;
import app.config2.VoiceConfig;
import app.model.AuthTokenResponse;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AccountConfigListener {
    void onTertiaryLoaded(TertiaryConfig config);

    void onDomainConfig(@NonNull DomainConfig config);

    void onSecondaryLoaded(SecondaryConfig config);

    void onSecondaryChanged(SecondaryConfig config);

    void onVoiceLoaded(@NonNull VoiceConfig config);

    void onVoiceChanged(@NonNull VoiceConfig config);

    void onLicenseReport(@NonNull LicenseReport report);

    /**
     * Unlike onAuthTokenChanged, the response may be null here, so implementers must check it
     * before use.
     */
    void onAuthToken(@Nullable AuthTokenResponse response);

    void onAuthTokenChanged(@NonNull AuthTokenResponse response);

    void onTertiaryChanged(TertiaryConfig config);

    void onDomainChanged(@NonNull DomainConfig config);
}
