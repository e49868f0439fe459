package app.events;

import app.config2.DomainConfig;
import app.config2.LicenseReport;
import app.config2.SecondaryConfig;
import app.config2.TertiaryConfig;
import app.config2.VoiceConfig;
import app.model.AuthTokenResponse;
import j.o0_2;
import androidx.annotation.Nullable;

/**
 * Callbacks for account configuration. No method has a default body, so every implementer must
 * supply all eleven, including each changed variant.
 */
public interface AccountConfigListener {
    void onTertiaryLoaded(TertiaryConfig config);

    void onDomainConfig(@o0_2 DomainConfig config);

    void onSecondaryLoaded(SecondaryConfig config);

    void onSecondaryChanged(SecondaryConfig config);

    void onVoiceLoaded(@o0_2 VoiceConfig config);

    void onVoiceChanged(@o0_2 VoiceConfig config);

    void onLicenseReport(@o0_2 LicenseReport report);

    void onAuthToken(@Nullable AuthTokenResponse response);

    void onAuthTokenChanged(@o0_2 AuthTokenResponse response);

    void onTertiaryChanged(TertiaryConfig config);

    void onDomainChanged(@o0_2 DomainConfig config);
}
