/*
 * Gives callers one shared entry point to the back-office calls. getInstance lazily builds the
 * single ApiClient, which owns one instance of each of its three service classes. Each service
 * method passes the context and the request straight to one gateway method and returns that
 * method's result unchanged. No state is kept beyond the gateways the services hold.
 */
package app.api;

import android.content.Context;

import app.calllog.VoiceServerParams;
import app.chat.ChatCreateRequest;
import app.chat.ChatRequest;
import app.client.CrashGateway;
import app.client.MessageGateway;
import app.client.VoiceManager;
import app.conversation.Conversation;
import app.conversation.Conversation2;
import app.conversation.ConversationParamsHolder;
import app.conversation.ConversationParticipants;
import app.group.data.GroupIdsRequest;
import app.group.data.GroupMembership;
import app.group.data.MemberIdsRecord;
import app.request.AddContactsRequest2;
import app.request.AddGroupRequest;
import app.request.CreateConversationRequest;
import app.request.DeleteConversationRequest;
import app.request.GetConversationDetailsRequest;
import app.request.LeaveConversationRequest;
import app.request.ListConversationsRequest;
import app.request.ListGroupsRequest;
import app.request.ListMembersRequest;
import app.request.RemoveContactsFromGroupRequest;
import app.request.RemoveGroupRequest;
import app.request.UpdateConversationAdminsRequest;
import app.request.UpdateConversationDetailsRequest;
import app.request.UpdateConversationStatusRequest;
import assignment.UpdateGroupRequest;
import voice2.SipConfig;
import voice2.UpdateVoiceRecordedCallStatusParam;

/**
 * The back-office calls grouped by subject, under the names the services use. Each call goes to
 * the gateway that sends it (MessageGateway for conversations, CrashGateway for groups,
 * VoiceManager for recorded calls), which sets the token and the domain url on the request.
 */
public final class ApiClient {
    /**
     * Created on the first getInstance call and then kept; nothing in this class ever resets it.
     */
    private static ApiClient instance;

    /**
     * Built once with the ApiClient, so every getConversationService, getGroupService and
     * getVoiceRecordingService call returns the same object.
     */
    private final ConversationService conversationService = new ConversationService();
    private final GroupService groupService = new GroupService();
    private final VoiceRecordingService voiceRecordingService = new VoiceRecordingService();

    private ApiClient() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each build an ApiClient and hand out
     * different service objects.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ConversationService getConversationService() {
        return conversationService;
    }

    public GroupService getGroupService() {
        return groupService;
    }

    public VoiceRecordingService getVoiceRecordingService() {
        return voiceRecordingService;
    }

    public static final class ConversationService {
        /**
         * MessageGateway's instance is captured when this service is built, that is when the
         * ApiClient is first created, and it is reused for every call.
         */
        private final MessageGateway gateway = MessageGateway.getInstance();

        /**
         * Each method here only forwards, and the gateway method it calls, not this method's name,
         * decides what is sent; for example listConversations goes through gateway.deleteMessage
         * and returns nothing to the caller.
         */
        public Conversation createConversation(Context context, CreateConversationRequest request) {
            return gateway.requestSession(context, request);
        }

        public Conversation2 getConversationDetails(Context context, GetConversationDetailsRequest request, String deviceIdentifier) {
            return gateway.requestThreadByKey(context, request, deviceIdentifier);
        }

        public void listConversations(Context context, ListConversationsRequest request) {
            gateway.deleteMessage(context, request);
        }

        public void leaveConversation(Context context, LeaveConversationRequest request) {
            gateway.markRead(context, request);
        }

        public void deleteConversation(Context context, DeleteConversationRequest request) {
            gateway.postMessage(context, request);
        }

        public ConversationParticipants updateConversationAdmins(Context context, UpdateConversationAdminsRequest request) {
            return gateway.requestInbox(context, request);
        }

        public void updateConversationDetails(Context context, UpdateConversationDetailsRequest request) {
            gateway.archiveMessage(context, request);
        }

        public void updateConversationsStatus(Context context, UpdateConversationStatusRequest request) {
            gateway.syncMessages(context, request);
        }

        public Conversation2 updateConversationParticipants(Context context, ChatCreateRequest request) {
            return gateway.requestGroup(context, request);
        }

        public ConversationParamsHolder updateConversationChannel(Context context, ChatRequest request) {
            return gateway.requestContacts(context, request);
        }
    }

    public static final class GroupService {
        /**
         * As in ConversationService, the CrashGateway instance is fetched once and shared by all
         * group calls; addGroup, addContactToGroup and removeContactsFromGroup return the
         * gateway's result, and the others return nothing.
         */
        private final CrashGateway gateway = CrashGateway.getInstance();

        public GroupMembership addGroup(Context context, AddGroupRequest request) {
            return gateway.addGroup(context, request);
        }

        public void updateGroupDetails(Context context, UpdateGroupRequest request) {
            gateway.updateGroup(context, request);
        }

        public void listGroups(Context context, ListGroupsRequest request) {
            gateway.groupListReceived(context, request);
        }

        public void listGroupMembers(Context context, ListMembersRequest request) {
            gateway.contactListReceived(context, request);
        }

        public MemberIdsRecord addContactToGroup(Context context, AddContactsRequest2 request) {
            return gateway.addContact(context, request);
        }

        public GroupIdsRequest removeContactsFromGroup(Context context, RemoveContactsFromGroupRequest request) {
            return gateway.removeContact(context, request);
        }

        public void removeGroup(Context context, RemoveGroupRequest request) {
            gateway.removeGroup(context, request);
        }
    }

    public static final class VoiceRecordingService {

        /**
         * Unlike the other services, this one holds no gateway field and asks
         * VoiceManager.getInstance() on each call; the SipConfig is handed to applySipConfig, and
         * nothing is returned.
         */
        public void getVoiceServerRecordedCalls(Context context, SipConfig config) {
            VoiceManager.getInstance().applySipConfig(context, config);
        }

        /**
         * The status update goes through VoiceManager.createAccount, and its VoiceServerParams
         * result is returned unchanged.
         */
        public VoiceServerParams updateVoiceServerRecordedCallStatus(Context context, UpdateVoiceRecordedCallStatusParam param) {
            return VoiceManager.getInstance().createAccount(context, param);
        }
    }
}
