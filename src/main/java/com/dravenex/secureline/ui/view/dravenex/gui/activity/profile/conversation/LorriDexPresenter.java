/*
 * Serves data and actions for the conversation profile screen: most public methods turn a screen
 * request into a call on a conversation, contact, message or phone-number service, often building
 * a request object from getBootTime(), whose value this class also uses as the current member id.
 * Blocking lookups go through the inherited runInBackground, and their results reach the callback
 * via postToMain. Other methods delegate to a service's own async or callback method, and the
 * leave, subject, status and delete calls return nothing. The heaviest step,
 * loadParticipantsState, walks the member list once to build a ParticipantsState snapshot.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseController;
import app.conversation.Conversation2;
import app.data2.ConversationService;
import app.notify.SyncResult;
import na.ConversationStatus;
import na.ConversationType;
import app.conversation2.ConversationSettingsCache;
import app.data2.ContactRepository;
import app.data2.ContentRepository;
import app.data2.ContactDao;
import app.conversation.Conversation2;
import app.data2.MessageRepository;
import app.data2.ResultCallback;
import app.chat.ChatCreateRequest;
import app.chat.ChatRequest;
import app.model3.Contact2;
import app.model3.ContactEntity;
import app.model3.ContactNumber;
import app.model3.Conversation;
import app.conversation.ConversationParamsHolder;
import navigation.PermissionPolicy;
import app.request.DeleteConversationRequest;
import app.data2.ContactDao;
import app.notification2.ConversationNotifier;
import api.phonenumber.params.ListPhoneNumbersRequest;
import api.phonenumber.params.UnblockPhoneNumberParam;
import app.phonenumber.model.PhoneNumberProvisionedChannel;
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse;
import app.request.CreateConversationRequest;
import app.request.GetConversationDetailsRequest;
import app.request.LeaveConversationRequest;
import app.request.UpdateConversationDetailsRequest;
import app.request.UpdateConversationStatusRequest;
import app.service.ConversationManager;
import app.service.PhoneNumberService;
import app.image.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Has no fields: every method reads singletons or its arguments, so one instance can serve any
 * conversation.
 */
public class LorriDexPresenter extends BaseController {
    public LorriDexPresenter() {}

    public void loadPeerContact(long conversationId, ResultCallback<ContactEntity> callback) {
        // findPeerContact does the blocking lookup, and its own postToMain hands the result to the
        // callback.
        runInBackground(() -> findPeerContact(conversationId, callback));
    }

    public void requestLimit(@NonNull IntConsumer consumer) {
        runInBackground(() -> loadLimit(consumer));
    }

    /**
     * Returns a fixed 100000; the cache instance fetched here is not consulted. For the member's
     * configured conference limit use requestLimit, which reads getMaxConferenceParticipants.
     */
    public int getMaxLimit() {
        ConversationSettingsCache.getInstance();
        return 100000;
    }

    public void listPhoneNumbers(@NonNull String query, @NonNull PhoneNumberProvisionedChannel.PhoneNumberType channelType,
            @NonNull app.notify.ResultCallback<ProvisionedChannelPhoneNumbersResponse> callback) {
        ListPhoneNumbersRequest request = new ListPhoneNumbersRequest(getBootTime());
        request.phoneNumber = query;
        request.type = channelType;
        runInBackground(() -> {
            ProvisionedChannelPhoneNumbersResponse response = PhoneNumberService.getInstance().provisionChannelPhoneNumber(request);
            // The callback always gets SyncResult.SUCCESS together with whatever response the
            // service returned.
            postToMain(() -> callback.onResult(SyncResult.SUCCESS, response));
        });
    }

    public void requestOwnContact(ResultCallback<Contact2> callback) {
        // getBootTime() is passed as the member id, so this asks for the current member's own
        // contact; the DAO invokes the callback, not postToMain.
        ContactDao.getInstance().requestContactByMemberId(getBootTime(), callback);
    }

    public void requestMessageCount(long conversationId, @NonNull ResultCallback<Integer> callback) {
        MessageRepository.getInstance().countItemsAsync(conversationId, callback);
    }

    public void requestParticipant(long participantId, @NonNull ResultCallback<Contact2> callback) {
        ContactDao.getInstance().requestContactByStandardId(participantId, callback);
    }

    /**
     * Blocking; loadParticipants runs it through runInBackground. It walks the sorted member list
     * once, trims it for Dispatch conversations, and then posts the finished state.
     */
    public final void loadParticipantsState(ConversationType type, long conversationId,
            ResultCallback<ParticipantsState> callback) {
        ParticipantsState state = new ParticipantsState();
        boolean isDispatch = type.equals(ConversationType.Dispatch);
        // ConferenceGroup counts as a group too; admin ids are collected only for these two types,
        // so participantIds stays empty for other types such as OneToOne and Dispatch.
        boolean isGroup = type.equals(ConversationType.Group) || type.equals(ConversationType.ConferenceGroup);
        long memberId = getBootTime();
        ArrayList<Contact2> participants = ConversationService.getInstance().getMembersDetailed(memberId, conversationId);
        UiHelper.sortUsers(participants);
        // state.messages is the same sorted list the service returned, so the Dispatch trimming
        // below removes entries from that list.
        state.messages = participants;
        state.participantIds = new ArrayList<>();
        state.lastMessageId = -1L;
        state.hasMe = false;
        // onlyMe starts true and is cleared when the current member is found, so it ends true only
        // when the current member is absent from the list.
        state.onlyMe = true;
        state.unreadCount = 0;
        state.readCount = 0;
        for (Contact2 participant : state.messages) {
            // Boolean.TRUE.equals treats a null admin flag as not admin; hasMe is set only for an
            // admin entry whose id is the current member.
            if (isGroup && Boolean.TRUE.equals(ConversationService.getInstance().isAdminFlag(conversationId, participant.getMemberId()))) {
                if (participant.getMemberId() == memberId) {
                    state.hasMe = true;
                }
                state.participantIds.add(participant.getMemberId());
            }
            // If several participants have sort order 1, the last one in sorted order wins; if
            // none does, lastMessageId stays -1 and lastMessage stays null.
            if (participant.getSortOrder() == 1) {
                state.lastMessageId = participant.getMemberId();
                state.lastMessage = participant;
            }
            if (participant.getMemberId() == memberId) {
                state.onlyMe = false;
            }
            // Ids equal to -1 go to readCount and all others to unreadCount; e.g. ids 5, -1, 7
            // give unreadCount 2 and readCount 1.
            if (participant.getMemberId() != -1L) {
                state.unreadCount++;
            } else {
                state.readCount++;
            }
        }
        // Compares the current member with the sort-order-1 participant; when there is none, the
        // comparison is against -1.
        state.isOwner = memberId == state.lastMessageId;
        // Trimming runs after counting, so the counts and participantIds still include the removed
        // sort-order-0 entries. An Iterator is used because removing inside a for-each loop would
        // throw ConcurrentModificationException.
        if (isDispatch && !state.isOwner) {
            Iterator<Contact2> iterator = state.messages.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getSortOrder() == 0) {
                    iterator.remove();
                }
            }
        }
        // The conversation's secure flag, as the controller's muted reads it.
        state.muted = ConversationService.getInstance().isSecure(memberId, conversationId);
        postToMain(() -> callback.onResult(state));
    }

    public final void findPeerContact(long conversationId, ResultCallback<ContactEntity> callback) {
        Conversation conversation = ConversationService.getInstance().getConversation(conversationId, getBootTime());
        // Yields null, without touching the content repository, when the conversation is missing
        // or has no standardContactId.
        ContactEntity contact = conversation != null && conversation.standardContactId != null
                ? ContentRepository.getInstance().findRecord(getBootTime(), conversation.standardContactId)
                : null;
        postToMain(() -> callback.onResult(contact));
    }

    public final void loadLimit(IntConsumer consumer) {
        // Reads the limit for the current member; this blocks, so it is reached through
        // requestLimit.
        int limit = ConversationSettingsCache.getInstance().getMaxConferenceParticipants(getBootTime());
        postToMain(() -> consumer.accept(limit));
    }

    public void leaveConversation(long conversationId) {
        LeaveConversationRequest request = new LeaveConversationRequest(getBootTime());
        request.conversationId = conversationId;
        // No callback or result comes back from this call.
        ConversationManager.getInstance().leaveConversation(request);
    }

    /**
     * Sends a participant change whose only content is removing participantId; nothing is added.
     */
    public void updateParticipants(long conversationId, long participantId) {
        ArrayList<Long> memberIds = new ArrayList<>();
        memberIds.add(participantId);
        ChatCreateRequest request = new ChatCreateRequest(getBootTime());
        request.conversationId = conversationId;
        request.removedMemberIds.addAll(memberIds);
        ConversationManager.getInstance().updateConversationParticipantsAsync(request);
    }

    /** Asks for the presence of the members this screen shows. */
    public void navigateTo(@NonNull presence.PresenceManager.Source screen, long currentMemberId, @NonNull List<Long> memberIds) {
        presence.PresenceManager.getInstance().requestPresence(screen, currentMemberId, memberIds);
    }

    public boolean isActionAllowed(@NonNull PermissionPolicy.Action action, long id, @NonNull List<Long> ids) {
        return PermissionPolicy.getInstance().isAllowed(action, id, ids);
    }

    public void setMuted(long conversationId, boolean muted) {
        ConversationService.getInstance().setMuted(conversationId, muted);
    }

    @NonNull
    public SyncResult requestParticipantsUpdate(long conversationId,
            @Nullable app.notify.ResultCallback<Conversation2> callback) {
        ConversationManager manager = ConversationManager.getInstance();
        GetConversationDetailsRequest request = new GetConversationDetailsRequest(getBootTime());
        request.conversationId = conversationId;
        // Returns the SyncResult of starting the request, which is tagged participants_update; the
        // later outcome goes to the callback if one was given.
        return manager.getConversationDetailsWithCallback(request, "participants_update", callback);
    }

    @NonNull
    public SyncResult unblockPhoneNumber(long numberId) {
        PhoneNumberService service = PhoneNumberService.getInstance();
        UnblockPhoneNumberParam param = new UnblockPhoneNumberParam(getBootTime());
        param.memberId = getBootTime();
        param.setTordaTraNumberId(numberId);
        return service.unblockPhoneNumberQueued(param);
    }

    public void createChat(@NonNull ChatCreateRequest request, @NonNull app.notify.ResultCallback<Conversation2> callback) {
        // The request is sent as a participant update through
        // updateConversationParticipantsWithCallback, not through createConversationWithCallback.
        ConversationManager.getInstance().updateConversationParticipantsWithCallback(request, callback);
    }

    public void updateSubject(long conversationId, @NonNull String subject) {
        UpdateConversationDetailsRequest request = new UpdateConversationDetailsRequest(getBootTime());
        request.conversationId = conversationId;
        request.subject = subject;
        ConversationManager.getInstance().updateConversationDetails(request);
    }

    public void updateStatus(long conversationId, @NonNull ConversationStatus status) {
        UpdateConversationStatusRequest request = new UpdateConversationStatusRequest(getBootTime());
        request.conversationId = conversationId;
        request.conversationStatus = status;
        ConversationManager.getInstance().updateConversationsStatusAsync(request);
    }

    public void createOneToOneConversation(long id, boolean isMember,
            @NonNull app.notify.ResultCallback<app.conversation.Conversation> callback) {
        CreateConversationRequest request = new CreateConversationRequest(getBootTime());
        request.type = ConversationType.OneToOne;
        // isMember picks the kind of id: true sends it as a registered member id, false as a
        // standard contact id; e.g. (42, false) asks for a one-to-one with standard contact 42.
        if (isMember) {
            request.setRegisteredMemberId(id);
        } else {
            request.addStandardContactId(id);
        }
        ConversationManager.getInstance().createConversationWithCallback(request, callback);
    }

    public void cancelNotifications(long conversationId) {
        ConversationNotifier.getInstance().cancelNotificationAsync(conversationId);
    }

    public void requestLastMessageId(long conversationId, @NonNull ResultCallback<Long> callback) {
        ConversationService.getInstance().getConvIdAsync(getBootTime(), conversationId, callback);
    }

    public void requestLastReadMessageId(long conversationId, @NonNull ResultCallback<Long> callback) {
        runInBackground(() -> {
            Long id = ConversationService.getInstance().findStandardContactConversationId(getBootTime(), conversationId);
            postToMain(() -> callback.onResult(id));
        });
    }

    public void loadParticipants(long conversationId, @NonNull ConversationType type,
            @NonNull ResultCallback<ParticipantsState> callback) {
        // Argument order differs: this takes (conversationId, type), while loadParticipantsState
        // takes (type, conversationId).
        runInBackground(() -> loadParticipantsState(type, conversationId, callback));
    }

    public void requestContactNumber(long conversationId, @NonNull ResultCallback<ContactNumber> callback) {
        ContactDao.getInstance().requestFirstContactNumber(conversationId, callback);
    }

    public void requestContactId(long conversationId, @NonNull ResultCallback<Long> callback) {
        ContentRepository.getInstance().loadIdByPairAsync(getBootTime(), conversationId, callback);
    }

    public void requestConversationDetails(long conversationId, @NonNull ResultCallback<Conversation> callback) {
        runInBackground(() -> {
            // Same lookup as the first step of findPeerContact, but the whole Conversation,
            // possibly null, is handed back.
            Conversation conversation = ConversationService.getInstance().getConversation(conversationId, getBootTime());
            postToMain(() -> callback.onResult(conversation));
        });
    }

    public void updateChannel(@NonNull ChatRequest request, @NonNull app.notify.ResultCallback<ConversationParamsHolder> callback) {
        ConversationManager.getInstance().updateConversationChannelWithCallback(request, callback);
    }

    public void deleteConversation(long conversationId) {
        DeleteConversationRequest request = new DeleteConversationRequest(getBootTime());
        request.conversationId = conversationId;
        ConversationManager.getInstance().deleteConversation(request);
    }

    public void requestMemberRecord(long conversationId, @NonNull ResultCallback<ContactNumber> callback) {
        runInBackground(() -> {
            ContactNumber number = ContactRepository.getInstance().getMemberRecord(conversationId);
            postToMain(() -> callback.onResult(number));
        });
    }

    public LorriDexPresenter(int ignored) {}

    /**
     * Snapshot built by loadParticipantsState. Its fields are public and mutable, so a receiver
     * that changes them changes the instance it was given.
     */
    public static class ParticipantsState {

        @Nullable
        public Contact2 lastMessage;
        /**
         * -1 when no participant has sort order 1.
         */
        public long lastMessageId;
        /**
         * Participants sorted by UiHelper.sortUsers; for a Dispatch conversation the current
         * member does not own, sort-order-0 entries are removed.
         */
        @NonNull
        public ArrayList<Contact2> messages = new ArrayList<>();
        /**
         * Admin member ids, filled only for Group and ConferenceGroup conversations.
         */
        @NonNull
        public ArrayList<Long> participantIds = new ArrayList<>();
        public boolean muted;
        public boolean isOwner;
        public boolean hasMe;
        public boolean onlyMe;
        /**
         * Participants whose id is not -1, while readCount counts those whose id is -1; both are
         * counted before any Dispatch trimming.
         */
        public int unreadCount;
        public int readCount;
    }

}
