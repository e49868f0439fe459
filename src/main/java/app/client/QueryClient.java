/*
 * Stamps messaging template requests with the installation id as token and with the domain URL
 * picked by the stored platform info, then calls the matching static method on
 * MessagingTemplateApi. Unlike its sibling clients, it calls the API class directly rather than
 * through a singleton instance. Each of its methods returns the API's result without checking or
 * converting it.
 */
package app.client;

import android.content.Context;

import androidx.annotation.NonNull;

import app.build.PrefsStore;
import app.messaging.AddMessagingTemplateRequest;
import app.messaging.DeleteMessagingTemplateRequest;
import app.messaging.GetMessagingTemplateDetailsRequest;
import app.messaging.ListMessagingTemplatesRequest;
import app.messaging.UpdateMessagingTemplateRequest;
import app.session.DomainFacade;
import app.template.MessagingTemplateApi;
import messaging.MessagingPayload;
import messaging.MessagingTemplateContent;
import messaging.MessagingTemplateIdEntry;
import messaging.MessagingTemplateIdRecord;
import messaging.MessagingTemplatesContent;

/**
 * Fills in the installation id and domain URL on messaging template requests
 * and passes them on to the {@link MessagingTemplateApi}.
 */
public class QueryClient {
    /**
     * Public and non-final; getInstance creates a client only while this is null.
     */
    public static QueryClient instance;

    /**
     * Creates the shared client on the first call and returns that same object on later calls.
     */
    public static QueryClient getInstance() {
        if(instance == null) {
            instance = new QueryClient();
        }
        return instance;
    }

    /**
     * Resolves the endpoint before reading the token, then returns the MessagingTemplateIdEntry
     * from addMessagingTemplate.
     */
    @NonNull
    public MessagingTemplateIdEntry addMessagingTemplate(@NonNull Context context, @NonNull AddMessagingTemplateRequest request) {
        String endpoint = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        String token = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(token);
        request.setAction(endpoint);
        return MessagingTemplateApi.addMessagingTemplate(request);
    }

    /**
     * Returns the MessagingPayload produced by deleteMessagingTemplate.
     */
    @NonNull
    public MessagingPayload deleteMessagingTemplate(@NonNull Context context, @NonNull DeleteMessagingTemplateRequest request) {
        String endpoint = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        String authToken = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(authToken);
        request.setAction(endpoint);
        return MessagingTemplateApi.deleteMessagingTemplate(request);
    }

    /**
     * Returns the MessagingTemplateContent for the template named in the request.
     */
    @NonNull
    public MessagingTemplateContent getMessagingTemplateDetails(@NonNull Context context, @NonNull GetMessagingTemplateDetailsRequest request) {
        String endpoint = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        String token = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(token);
        request.setAction(endpoint);
        return MessagingTemplateApi.getMessagingTemplateDetails(request);
    }

    /**
     * Returns the MessagingTemplatesContent listing from listMessagingTemplates.
     */
    @NonNull
    public MessagingTemplatesContent listMessagingTemplates(@NonNull Context context, @NonNull ListMessagingTemplatesRequest request) {
        String apiUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        String token = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(token);
        request.setAction(apiUrl);
        return MessagingTemplateApi.listMessagingTemplates(request);
    }

    /**
     * Returns the MessagingTemplateIdRecord produced by updateMessagingTemplate.
     */
    @NonNull
    public MessagingTemplateIdRecord updateMessagingTemplate(@NonNull Context context, @NonNull UpdateMessagingTemplateRequest request) {
        String apiEndpoint = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        String token = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(token);
        request.setAction(apiEndpoint);
        return MessagingTemplateApi.updateMessagingTemplate(request);
    }
}
