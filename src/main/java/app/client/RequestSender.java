/*
 * Prepares configuration and license requests and hands them to ConfigurationFacade, returning its
 * result unchanged. Each of the five send methods follows the same steps. It looks up the endpoint
 * URL in DomainFacade by the platform name kept in PrefsStore, sets the request's authentication
 * token to the stored installation id, and sets that URL as the request's action. Only then does
 * it delegate, so the request leaves fully addressed.
 */
package app.client;

import android.content.Context;

import app.build.PrefsStore;
import app.config.ConfigurationFacade;
import app.config2.DomainConfig;
import app.config2.LicenseReport;
import app.config2.SecondaryConfig;
import app.config2.TertiaryConfig;
import app.config2.VoiceConfig;
import app.configrequest.BackOfficeConfigurationRequest;
import app.configrequest.LicensesRequest;
import app.configrequest.MessagingConfigurationRequest;
import app.configrequest.NotificationConfigurationRequest;
import app.configrequest.VoiceConfigurationRequest;
import app.session.DomainFacade;

import androidx.annotation.NonNull;

public class RequestSender {

    public static final String TAG = "c";

    /** Singleton */
    public static RequestSender instance;

    public RequestSender() {
        // Nothing here.

    }

    /**
     * Creates the shared instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static RequestSender getInstance() {

        if (instance == null) {
            instance = new RequestSender();
        }

        return instance;
    }

    /**
     * Send a backoffice configuration request.
     *
     * @param context
     * @param request
     * @return
     */
    @NonNull
    public DomainConfig getBoConfiguration(@NonNull final Context context,
            @NonNull final BackOfficeConfigurationRequest request) {

        final DomainFacade domain = DomainFacade.getInstance();

        // The platform info stored in preferences is the domain name to look up, so the target URL
        // follows whatever platform was saved for this install.
        final String url =
                domain.getDomainUrlByName(PrefsStore.getPlatformInfo(context));

        // The installation id stored in preferences serves as the authentication token.
        request.setAuthenticationToken(
                PrefsStore.getInstallationId(context));
        // Token and action are both set before delegating, because ConfigurationFacade receives
        // only the request object.
        request.setAction(url);

        return ConfigurationFacade.getInstance().getBackOfficeConfiguration(request);
    }

    /**
     * Send a licenses request.
     *
     * @param context
     * @param request
     * @return
     */
    @NonNull
    public LicenseReport getLicenses(@NonNull final Context context,
            @NonNull final LicensesRequest request) {

        final DomainFacade domain = DomainFacade.getInstance();

        final String url =
                domain.getDomainUrlByName(PrefsStore.getPlatformInfo(context));

        // Here the token is written straight to the authenticationToken field instead of through a
        // setter; the value is the same installation id.
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(url);

        return ConfigurationFacade.getInstance().getLicenses(request);
    }

    /**
     * Send a messaging configuration request.
     *
     * @param context
     * @param request
     * @return
     */
    @NonNull
    public SecondaryConfig getMessagingConfiguration(@NonNull final Context context,
            @NonNull final MessagingConfigurationRequest request) {

        final DomainFacade domain = DomainFacade.getInstance();

        final String url =
                domain.getDomainUrlByName(PrefsStore.getPlatformInfo(context));

        request.setAuthenticationToken(
                PrefsStore.getInstallationId(context));
        request.setAction(url);

        return ConfigurationFacade.getInstance().getMessagingConfiguration(request);
    }

    /**
     * Send a notification configuration request.
     *
     * @param context
     * @param request
     * @return
     */
    @NonNull
    public TertiaryConfig getNotificationConfiguration(@NonNull final Context context,
            @NonNull final NotificationConfigurationRequest request) {

        final DomainFacade domain = DomainFacade.getInstance();

        final String url =
                domain.getDomainUrlByName(PrefsStore.getPlatformInfo(context));

        // Same steps as the other senders: the installation id becomes the token and the resolved
        // URL becomes the action.
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(url);

        return ConfigurationFacade.getInstance().getNotificationConfiguration(request);
    }

    /**
     * Send a voice configuration request.
     *
     * @param context
     * @param request
     * @return
     */
    @NonNull
    public VoiceConfig getVoiceConfiguration(@NonNull final Context context,
            @NonNull final VoiceConfigurationRequest request) {

        final DomainFacade domain = DomainFacade.getInstance();

        final String url =
                domain.getDomainUrlByName(PrefsStore.getPlatformInfo(context));

        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(url);

        return ConfigurationFacade.getInstance().getVoiceConfiguration(request);
    }
}
