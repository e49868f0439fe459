/*
 * Opens and ends sessions through the SessionService singleton after stamping each request with
 * this device's credentials. Both methods set the installation id as the authentication token and
 * the server URL resolved through DomainFacade as the action before forwarding.
 */
package app.client;

import android.content.Context;

import app.build.PrefsStore;
import app.paging.PartnerRecord;
import app.session.DomainFacade;
import app.mbn2.MbnListRequest;
import app.mbn2.MbnRequest;
import mbnservice.SessionService;

import androidx.annotation.NonNull;

public class SessionGateway {
    public static SessionGateway instance;
    /**
     * The tag is an instance field set to the simple class name, unlike the static one-letter TAG
     * in the other gateways.
     */
    public final String tag = SessionGateway.class.getSimpleName();

    /**
     * Creates the gateway on the first call and returns the same object afterwards.
     */
    public static SessionGateway getInstance() {
        if (instance == null) {
            instance = new SessionGateway();
        }
        return instance;
    }

    /**
     * Returns the non-null PartnerRecord from SessionService.requestSession after setting the
     * token and action on the MbnRequest.
     */
    @NonNull
    public PartnerRecord openSession(Context context, MbnRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return SessionService.getInstance().requestSession(request);
    }

    /**
     * Forwards an MbnListRequest to SessionService.endSession; no value is returned.
     */
    public void closeSession(Context context, MbnListRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        SessionService.getInstance().endSession(request);
    }
}
