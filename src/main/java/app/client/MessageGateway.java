/*
 * Sends conversation requests (create, delete, list, leave, details, admins, participants, channel
 * and status) to the ConversationEvents singleton. Each method first resolves the stored platform
 * info to a server URL through DomainFacade. It then writes the installation id as the
 * authentication token and the URL as the action, and forwards the same request object. Results
 * come back as returned objects or not at all, depending on the method. No state is kept beyond
 * the lazily created instance.
 */
package app.client;

import android.content.Context;

import app.build.PrefsStore;
import app.conversation.Conversation;
import app.conversation.Conversation2;
import app.conversation.ConversationParamsHolder;
import app.conversation.ConversationParticipants;
import app.conversation.ConferenceParticipantsResponseHandler;
import app.conversation3.ConversationEvents;
import app.request.CreateConversationRequest;
import app.request.DeleteConversationRequest;
import app.request.GetConversationDetailsRequest;
import app.request.LeaveConversationRequest;
import app.request.ListConversationsRequest;
import app.request.UpdateConversationAdminsRequest;
import app.request.UpdateConversationDetailsRequest;
import app.request.UpdateConversationStatusRequest;
import app.session.DomainFacade;
import app.chat.ChatCreateRequest;
import app.chat.ChatRequest;
import app.chat.ConferenceCallRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MessageGateway {
    public static final String TAG = "e";
    public static MessageGateway instance;

    /**
     * Lazily creates the shared instance on the first call and reuses it for every later call.
     */
    public static MessageGateway getInstance() {
        if (instance == null) {
            instance = new MessageGateway();
        }
        return instance;
    }

    /**
     * Creates a conversation through ConversationEvents.createConversation and returns a non-null
     * Conversation.
     */
    @NonNull
    public Conversation requestSession(@NonNull Context context, @NonNull CreateConversationRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return ConversationEvents.getInstance().createConversation(request);
    }

    /**
     * The token is written straight into the ConferenceCallRequest's field; the result lists the
     * conversation's conference call participants.
     */
    @NonNull
    public ConferenceParticipantsResponseHandler requestProfile(@NonNull Context context, @NonNull ConferenceCallRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        // Both the token and the action must be on the request before it is handed over, because
        // ConversationEvents reads this same object.
        request.authenticationToken = installationId;
        request.setAction(domainUrlByName);
        return ConversationEvents.getInstance().getConversationConferenceCallParticipants(request);
    }

    /**
     * Forwards a DeleteConversationRequest to deleteConversation; no value is returned.
     */
    public void postMessage(Context context, DeleteConversationRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ConversationEvents.getInstance().deleteConversation(request);
    }

    /**
     * Fetches conversation details through getConversationDetails; the Conversation2 may be null.
     */
    @Nullable
    public Conversation2 requestThread(@NonNull Context context, @NonNull GetConversationDetailsRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return ConversationEvents.getInstance().getConversationDetails(request);
    }

    /**
     * Forwards a ListConversationsRequest to listConversations; the list does not come back
     * through this method.
     */
    public void deleteMessage(Context context, ListConversationsRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ConversationEvents.getInstance().listConversations(request);
    }

    /**
     * Works like requestThread, but passes the extra non-null key alongside the request to
     * dispatchConversationEvent; the result may be null.
     */
    @Nullable
    public Conversation2 requestThreadByKey(@NonNull Context context, @NonNull GetConversationDetailsRequest request, @NonNull String key) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return ConversationEvents.getInstance().dispatchConversationEvent(request, key);
    }

    /**
     * Forwards a LeaveConversationRequest to leaveConversation and returns nothing.
     */
    public void markRead(Context context, LeaveConversationRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ConversationEvents.getInstance().leaveConversation(request);
    }

    /**
     * Updates conversation admins through updateConversationAdmins and returns a non-null
     * ConversationParticipants.
     */
    @NonNull
    public ConversationParticipants requestInbox(@NonNull Context context, @NonNull UpdateConversationAdminsRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return ConversationEvents.getInstance().updateConversationAdmins(request);
    }

    /**
     * ChatRequest exposes authenticationToken as a field, so it is assigned directly; the param
     * then goes to updateConversationChannel.
     */
    @NonNull
    public ConversationParamsHolder requestContacts(@NonNull Context context, @NonNull ChatRequest param) {
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return ConversationEvents.getInstance().updateConversationChannel(param);
    }

    /**
     * Updates participants through updateConversationParticipants using a ChatCreateRequest; the
     * Conversation2 may be null.
     */
    @Nullable
    public Conversation2 requestGroup(@NonNull Context context, @NonNull ChatCreateRequest param) {
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return ConversationEvents.getInstance().updateConversationParticipants(param);
    }

    /**
     * Forwards an UpdateConversationDetailsRequest to updateConversationDetails; no value is
     * returned.
     */
    public void archiveMessage(Context context, UpdateConversationDetailsRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ConversationEvents.getInstance().updateConversationDetails(request);
    }

    /**
     * Forwards an UpdateConversationStatusRequest to updateConversationStatus; no value is
     * returned.
     */
    public void syncMessages(Context context, UpdateConversationStatusRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ConversationEvents.getInstance().updateConversationStatus(request);
    }
}
