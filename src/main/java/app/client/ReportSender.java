/*
 * Stamps message requests with the installation id as authentication token and with the domain URL
 * resolved from the stored platform info, then forwards them to the MessageEventDispatcher
 * singleton. reportError is the exception: it sets neither value and passes the Context itself
 * along with the request to onMessageSendNoNetwork. checkStatus is the only method that returns a
 * value. Requests are changed in place.
 */
package app.client;

import android.content.Context;

import app.build.PrefsStore;
import app.request.DeleteMessageRequest;
import app.request.GetMessageDetailsRequest;
import app.request.ListMessagesRequest;
import app.request.SendMessageRequest;
import app.request.UpdateIpMessageStatusRequest;
import app.session.DomainFacade;
import messaging2.MessageEventDispatcher;

/**
 * Fills in the installation id and domain URL on message requests
 * and passes them on to the {@link MessageEventDispatcher}.
 */
public class ReportSender {
    /**
     * Public and non-final; getInstance creates a sender only while this is null.
     */
    public static ReportSender instance;
    public static final String tag = "q";

    /**
     * Public and empty, so other code can create separate instances alongside the shared one.
     */
    public ReportSender() {
    }

    /**
     * Creates the shared sender on the first call and returns that same object on later calls.
     */
    public static ReportSender getInstance() {
        if(instance == null) {
            ReportSender.instance = new ReportSender();
        }

        return instance;
    }

    /**
     * Forwards a DeleteMessageRequest to onMessageDeleted.
     */
    public void reportRecord(Context context, DeleteMessageRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String phoneNumber = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(phoneNumber);
        MessageEventDispatcher.getInstance().onMessageDeleted(request);
    }

    /**
     * Forwards a GetMessageDetailsRequest to onMessageDetailsReceived and returns nothing.
     */
    public void reportBatch(Context context, GetMessageDetailsRequest request) {
        String authToken = PrefsStore.getInstallationId(context);
        String action = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(authToken);
        request.setAction(action);
        MessageEventDispatcher.getInstance().onMessageDetailsReceived(request);
    }

    /**
     * Forwards a ListMessagesRequest to onMessagesListReceived.
     */
    public void reportItem(Context context, ListMessagesRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String phoneNumber = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(phoneNumber);
        MessageEventDispatcher.getInstance().onMessagesListReceived(request);
    }

    /**
     * Sends through onMessageSent; reportError takes the same SendMessageRequest type for the
     * no-network path.
     */
    public void reportEvent(Context context, SendMessageRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String phoneNumber = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(phoneNumber);
        MessageEventDispatcher.getInstance().onMessageSent(request);
    }

    /**
     * Leaves the request's token and action as the caller set them and hands the Context straight
     * to the dispatcher.
     */
    public void reportError(Context context, SendMessageRequest request) {
        MessageEventDispatcher.getInstance().onMessageSendNoNetwork(context, request);
    }

    /**
     * Returns the boolean from onMessageStatusRefreshed unchanged.
     */
    public boolean checkStatus(Context context, UpdateIpMessageStatusRequest request) {
        String authToken = PrefsStore.getInstallationId(context);
        String action = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(authToken);
        request.setAction(action);
        return MessageEventDispatcher.getInstance().onMessageStatusRefreshed(request);
    }
}
