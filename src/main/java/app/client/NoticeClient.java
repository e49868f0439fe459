/*
 * Stamps scheduled message requests with the installation id as authentication token and with the
 * domain URL resolved from the stored platform info, then forwards each request to the
 * SchedulingService singleton. Only addScheduledMessage returns a result; the other six methods
 * pass the request on and return nothing. Both values are read from preferences again on each
 * call, and the caller's request is changed in place.
 */
package app.client;

import android.content.Context;

import androidx.annotation.NonNull;

import app.build.PrefsStore;
import app.scheduled.ScheduledMessageRequest;
import app.scheduling.SchedulingService;
import app.session.DomainFacade;
import messages.AddScheduledMessageRequest;
import messages.DeleteScheduledMessageRequest;
import messages.DisableScheduledMessageRequest;
import messages.EnableScheduledMessageRequest;
import messages.GetScheduledMessageDetailsRequest;
import messages.ListScheduledMessagesRequest;
import messages.UpdateScheduledMessage;

/**
 * Fills in the installation id and domain URL on scheduled message requests
 * and passes them on to the {@link SchedulingService}.
 */
public class NoticeClient {
    /**
     * Public and non-final; getInstance creates a client only while this is null and otherwise
     * returns whatever it holds.
     */
    public static NoticeClient instance;
    public static final String tag = "u";

    /**
     * Creates the shared client on the first call and returns that same object on later calls.
     */
    public static NoticeClient getInstance() {
        if(instance == null) {
            instance = new NoticeClient();
        }

        return instance;
    }

    /**
     * Reads the token before resolving the URL and sets both before the service call, whose
     * ScheduledMessageRequest result is returned unchanged. The Context is not annotated and is
     * passed straight to PrefsStore.
     */
    @NonNull
    public ScheduledMessageRequest addScheduledMessage(Context context, AddScheduledMessageRequest request) {
        String authToken = PrefsStore.getInstallationId(context);
        String action = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(authToken);
        request.setAction(action);
        final SchedulingService instance = SchedulingService.getInstance();
        return instance.addScheduledMessage(request);
    }

    public void deleteScheduledMessage(Context context, DeleteScheduledMessageRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        // The local named phoneNumber holds the domain URL, which becomes the request's action.
        // The same holds in each method below.
        String phoneNumber = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(phoneNumber);
        SchedulingService.getInstance().deleteScheduledMessage(request);
    }

    public void disableScheduledMessage(Context context, DisableScheduledMessageRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String phoneNumber = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(phoneNumber);
        SchedulingService.getInstance().disableScheduledMessage(request);
    }

    public void enableScheduledMessage(Context context, EnableScheduledMessageRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String phoneNumber = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(phoneNumber);
        SchedulingService.getInstance().enableScheduledMessage(request);
    }

    /**
     * Returns nothing even though it asks for details, so whatever SchedulingService produces for
     * this request does not come back through this method.
     */
    public void getScheduledMessageDetails(Context context, GetScheduledMessageDetailsRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String phoneNumber = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(phoneNumber);
        SchedulingService.getInstance().getScheduledMessageDetails(request);
    }

    /**
     * Like getScheduledMessageDetails, hands the list request on without returning a result.
     */
    public void listScheduledMessages(Context context, ListScheduledMessagesRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String phoneNumber = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(phoneNumber);
        SchedulingService.getInstance().listScheduledMessages(request);
    }

    /**
     * Takes an UpdateScheduledMessage rather than a request-suffixed type, but stamps and forwards
     * it the same way.
     */
    public void updateScheduledMessage(Context context, UpdateScheduledMessage request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String phoneNumber = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(phoneNumber);
        SchedulingService.getInstance().updateScheduledMessage(request);
    }
}
