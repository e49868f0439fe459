/*
 * Deletes, removes or leaves conversations for the current member. The path depends on the
 * conversation type, on whether that member matches the participant fetched from
 * ConversationService, on the admin flag, and on the SMS-channel and linked flags. The delete
 * methods send server requests through ConversationManager; the remove methods clean up locally,
 * closing the conversation first or leaving it. Each leave is tracked in pendingIds, and the
 * manager registers itself on EventBus so onUiEvent can finish the leave on success or failure,
 * unregistering once the list is empty. onConversationRemoved is the shared last step: it posts
 * the removal event and drops the notification.
 */
package app.conversation.delete;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.PrefsStore;

import app.data2.ConversationService;

import app.events2.SynchronizedListFactory;

import app.log.LogHelper;

import app.model3.Contact2;
import app.model3.Conversation;

import app.notification2.ConversationNotifier;

import app.request.DeleteConversationRequest;
import app.request.LeaveConversationRequest;
import app.request.UpdateConversationStatusRequest;

import app.service.ConversationManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import na.ConversationStatus;
import na.ConversationType;

public class ConversationDeleteManager implements UiEventHandler {

    /**
     * Category tag passed to every LogHelper call in this class.
     */
    public static final String TAG = "a";

    /**
     * Ids of conversations whose LeaveConversationRequest is still awaiting a reply event.
     * addPendingId creates this as a synchronized list on first use, and onUiEvent drains it.
     */
    public List<Long> pendingIds;
    public static ConversationDeleteManager instance =null;

    public ConversationDeleteManager(){}

    /**
     * Returns the shared instance, creating it on the first call. The constructor is public, so
     * other instances can still exist, each with its own pendingIds.
     */
    public static ConversationDeleteManager getInstance(){
        if(null == instance){
            instance = new ConversationDeleteManager();
        }
        return instance;
    }

    public void deleteConversations(ArrayList<Conversation> list) {
        for (Conversation conv : list) {
            deleteConversation2(conv);
        }
    }

    /**
     * A null or empty id list does nothing. Ids for which getMemberRecord returns null for this
     * member are skipped; the rest go through deleteConversation2 one at a time.
     */
    public void deleteConversationsById(ArrayList<Long> conversationIds, long currentParticipantId) {
        if(conversationIds != null && !conversationIds.isEmpty()){
            for (Long convId : conversationIds) {
                Conversation conv = ConversationService.getInstance().getMemberRecord(convId, currentParticipantId);
                if(conv != null){
                    deleteConversation2(conv);
                }
            }
        }
    }

    /**
     * Single-id form of deleteConversationsById; nothing happens when the member has no record for
     * the conversation.
     */
    public void deleteConversationForMember(long conversationId, long currentMemberId) {
        final Conversation conversation = ConversationService.getInstance().getMemberRecord(conversationId, currentMemberId);
        if (conversation != null) {
            deleteConversation2(conversation);
        }
    }


    public void deleteConversation2(@NonNull Conversation conversation) {
        // When the conversation carries no current member id, the value of
        // PrefsStore.getSyncStateTime for the app context is used as the member id instead.
        long currentMemberId = (conversation.getCurrentMemberId() != null) ? conversation.getCurrentMemberId()
                : PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
        // One-to-one: if isSecure holds for this member and conversation, only local cleanup runs,
        // through onConversationRemoved with the removal event posted. Otherwise a server delete
        // goes out through sendLeaveRequest.
        if (conversation.getType() == ConversationType.OneToOne.ordinal()) {

            if (ConversationService.getInstance().isSecure(currentMemberId, conversation.getConversationId())) {
                onConversationRemoved(conversation.getConversationId(), true, "deleteConversation(ConvBean)");
            } else {
                sendLeaveRequest(currentMemberId, conversation.getConversationId());
            }

        } else {
            // For every other type, the participant from getParticipant(id, false) decides who may
            // delete. When it is null, nothing happens and nothing is logged.
            Contact2 owner = ConversationService.getInstance().getParticipant(conversation.getConversationId(), false);
            if (owner != null) {
                // For group and conference group, the closing status update is sent unless the
                // group is on the SMS channel and not linked. Example: an unlinked SMS-channel
                // group gives false, so only the delete request goes out; a linked SMS group gives
                // true.
                if (conversation.getType() == ConversationType.Group.ordinal()
                        || conversation.getType() == ConversationType.ConferenceGroup.ordinal()) {
                    //Group Conversations
                    if (owner.memberId == currentMemberId) {
                        // Current Member is Owner then DeleteConversationRequest message is sent.
                        boolean changeStatus = (!conversation.isGroupOnSmsChannel() || conversation.isLinked());
                        sendDeleteRequest(conversation.getConversationId(), currentMemberId, changeStatus);
                    } else {
                        // Non-owner members may still delete the conversation when they are admins.
                        Boolean isAsAdmin = ConversationService.getInstance().isAdminFlag(conversation.getConversationId(), currentMemberId);
                        // isAdminFlag can return null; null and false both fall to the warning
                        // branch.
                        if (isAsAdmin != null && isAsAdmin) {
                            // Current Member is ADMIN and DeleteConversationRequest message is sent.
                            boolean changeStatus = (!conversation.isGroupOnSmsChannel() || conversation.isLinked());
                            sendDeleteRequest(conversation.getConversationId(), currentMemberId, changeStatus);
                        } else {
                            LogHelper.warnCategorized(TAG, null, "Member is not Owner/Admin to delete Group conversation(currMember=" + currentMemberId + ",convId=" + conversation.getConversationId());
                        }
                    }

                } else {
                    //Dispatch Conversations
                    if (owner.memberId == currentMemberId) {
                        // For any remaining type, a matching member always closes the conversation
                        // before deleting it.
                        sendDeleteRequest(conversation.getConversationId(), currentMemberId, true);
                    } else {
                        LogHelper.warnCategorized(TAG, null, "Member is not Owner to delete Dispatch conversation(currMember=" + currentMemberId + ",convId=" + conversation.getConversationId());
                    }
                }
            }
        }
    }

    /**
     * Builds the request through the DeleteConversationRequest constructor that takes the member
     * id, sets only the conversation id afterwards, and sends it with deleteConversation. No
     * status update is issued here.
     */
    public final void sendLeaveRequest(long currentParticipantId, long conversationId) {
        DeleteConversationRequest request = new DeleteConversationRequest(currentParticipantId);
        request.conversationId = conversationId;
        ConversationManager.getInstance().deleteConversation(request);
    }

    public final void sendDeleteRequest(long conversationId, long currentParticipantId, boolean needs_to_change_status) {

        // When requested, an asynchronous update to ConversationStatus.Closed is issued before the
        // delete request, so the two are handed to ConversationManager in that order. When they
        // complete is up to ConversationManager.
        if (needs_to_change_status) {
            UpdateConversationStatusRequest updateRequest = new UpdateConversationStatusRequest();
            updateRequest.memberId = currentParticipantId;
            updateRequest.conversationId = conversationId;
            updateRequest.conversationStatus = ConversationStatus.Closed;
            ConversationManager.getInstance().updateConversationsStatusAsync(updateRequest);
        }

        DeleteConversationRequest request = new DeleteConversationRequest();
        request.memberId = currentParticipantId;
        request.conversationId = conversationId;
        ConversationManager.getInstance().deleteConversation(request);
    }

    /**
     * Remove Notification and also send UI_EVENT which Conversation is removed
     * if it is removed from DB.
     *
     * @return <code>true</code> if it is removed from DB otherwise <code>false</code>
     */
    public boolean onConversationRemoved(long conversationId, boolean is_RefreshEvent_fired, String logMessage) {
        // The return value and the log branch both come from isArchived for the id. The
        // notification is removed in either case, and the removal event is posted only when the
        // flag is set and isArchived is true.
        boolean isArchived = ConversationService.getInstance().isArchived(conversationId);
        if (isArchived) {
            LogHelper.debugCategorized(TAG, null, logMessage + ": onConversationRemoved: conversation was removed from DB ID=" + conversationId);

            if (is_RefreshEvent_fired) {
                EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_REMOVED", conversationId);
            }
        } else {
            LogHelper.errorCategorized(TAG, null, logMessage + ": onConversationRemoved: conversation wasn't removed from DB");
        }
        ConversationNotifier.getInstance().removeNotificationAsync(conversationId);

        return isArchived;
    }

    /**
     * Removes each of the given conversations.
     */
    public void removeConversations(ArrayList<Conversation> list) {
        for (Conversation conv : list) {
            removeConversationEntry(conv);
        }
    }

    /**
     * Removes each conversation of the given ids that has a record for the given member.
     */
    public void removeConversationsById(ArrayList<Long> conversationIds, long currentParticipantId) {
        if (conversationIds != null && !conversationIds.isEmpty()) {
            for (Long convId : conversationIds) {
                Conversation conv = ConversationService.getInstance().getMemberRecord(convId, currentParticipantId);
                if (conv != null) {
                    removeConversationEntry(conv);
                }
            }
        }
    }


    public void removeConversationForMember(long conversationId, long currentMemberId) {
        final Conversation conversation = ConversationService.getInstance().getMemberRecord(conversationId, currentMemberId);
        if (conversation != null) {
            removeConversationEntry(conversation);
        }
    }


    public void removeConversationEntry(@NonNull Conversation conversation) {
        long currentMemberId = (conversation.getCurrentMemberId() != null) ? conversation.getCurrentMemberId()
                : PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
        // The participant from getParticipant(id, false) is compared with the current member id; a
        // null participant counts as not matching.
        Contact2 me = ConversationService.getInstance().getParticipant(conversation.getConversationId(), false);
        boolean isMe = (me != null && me.memberId == currentMemberId);

        // One-to-one conversations skip any server call and go straight to local cleanup.
        if (ConversationType.OneToOne.ordinal() == conversation.getType()) {
            onConversationRemoved(conversation.getConversationId(), true, "removeConversation(ConvBean)");

        } else if ((ConversationType.Group.ordinal() == conversation.getType()) || (ConversationType.Dispatch.ordinal() == conversation.getType())) {
            if (isMe) {
                // For a matching member, the status is closed first only for a group that is
                // neither on the SMS channel nor linked. Example: a non-SMS, unlinked group gives
                // true; a linked group gives false and is only cleaned up locally.
                removeConversation2(conversation.getConversationId(), currentMemberId, (!conversation.isGroupOnSmsChannel() && !conversation.isLinked()));
            } else {
                // A non-matching member of a broadcasting dispatch conversation is cleaned up
                // locally without leaving; in every other non-matching case a leave is attempted.
                if ((ConversationType.Dispatch.ordinal() == conversation.getType()) && conversation.isBroadcasting()) {
                    onConversationRemoved(conversation.getConversationId(), true, "removeConversation(ConvBean) - broadcast as participant");
                } else {
                    // leaveAndRemove Group Conversation
                    leaveGroupAsParticipant(conversation, currentMemberId);
                }
            }
        } else if (ConversationType.ConferenceGroup.ordinal() == conversation.getType()) {
            // Conference groups are removed locally only once their status is Closed; otherwise
            // only a debug line is logged. Types that match none of these branches are left
            // untouched.
            if (ConversationService.getInstance().getStatus(conversation.getConversationId()) == ConversationStatus.Closed) {
                onConversationRemoved(conversation.getConversationId(), true, "removeConversation(ConvBean) - conference");
            } else {
                LogHelper.debugCategorized(TAG, null, "Conference Conversation ID[" + conversation.getConversationId() + "] is not removed locally, because conversation status is NOT CLOSED.");
            }
        }
    }


    /**
     * Removes the conversation locally, closing it first when requested.
     *
     * @param conversationId    conversationId to remove
     * @param currentParticipantId id of current member.
     * @param needs_to_change_status  whether the status is first changed to ConversationStatus.Closed.
     */
    public final void removeConversation2(long conversationId, long currentParticipantId, boolean needs_to_change_status) {

        if (needs_to_change_status) {
            //Update conv status
            UpdateConversationStatusRequest updateRequest = new UpdateConversationStatusRequest();
            updateRequest.memberId = currentParticipantId;
            updateRequest.conversationId = conversationId;

            updateRequest.conversationStatus = ConversationStatus.Closed;
            ConversationManager.getInstance().updateConversationsStatusAsync(updateRequest);
        }
        onConversationRemoved(conversationId, true, "removeConversation(ConvBean)");
    }


    /**
     * Used when the current member is not the owner of the conversation.
     * Sends a <b>LeaveConversationRequest</b> and handles the result in {@link #onUiEvent(String, Object)}.
     *
     * @param conv Group or DISPATCH Conversation to leave.
     */
    public final void leaveGroupAsParticipant(Conversation conv, long currentParticipantId) {
        ConversationStatus status = ConversationService.getInstance().getStatus(conv.getConversationId());
        // A missing (null) status is treated the same as Closed.
        boolean convIsCanceled = (status == null || ConversationStatus.Closed == status);

        // Deleted conversations, ones this member no longer belongs to, and closed ones need no
        // leave request, so they go straight to local cleanup with the removal event.
        if (conv.isDeleted() || !ConversationService.getInstance().hasMember(conv.getConversationId(), currentParticipantId) || convIsCanceled) {
            ConversationDeleteManager.getInstance().onConversationRemoved(conv.getConversationId(), true, "deleteAsParticipantOfGroupConversation");
        } else if (!(conv.isGroupOnSmsChannel() && !conv.isLinked())) {
            // if conv isn't SMS channel OR Linked - issue LeaveConversationRequest
            // otherwise remove Conversation locally.
            addPendingId(conv.getConversationId());
            // The id is added to pendingIds before the listeners are registered and the request is
            // sent, so a reply event finds it pending. Both the success and failure events are
            // subscribed to, and onUiEvent drops the subscription once pendingIds is empty.
            EventBus.getInstance().addListener("EVENT_CONVERSATION_LEAVE", this);
            EventBus.getInstance().addListener("EVENT_CONVERSATION_LEAVE_FAILURE_WITH_ID", this);

            LeaveConversationRequest leaveRequest = new LeaveConversationRequest();
            leaveRequest.memberId = currentParticipantId;
            leaveRequest.conversationId = conv.getConversationId();
            ConversationManager.getInstance().leaveConversationAsync(leaveRequest);

        } else {
            // Unlinked SMS-channel groups are left only locally. removeLocally runs first, then
            // onConversationRemoved with its event suppressed, because the refresh and removal
            // events are posted right after.
            removeLocally(conv.getConversationId());
            ConversationDeleteManager.getInstance().onConversationRemoved(conv.getConversationId(), false, "ConvDeletingManager#handleUIEvent:EVENT_CONVERSATION_LEAVE");
            EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_REFRESHED", null);
            EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_REMOVED", conv.getConversationId());

        }

    }


    /**
     * Duplicates are not checked, so leaving the same id twice adds it twice.
     */
    public final void addPendingId(long id) {
        if (pendingIds == null) {
            pendingIds = SynchronizedListFactory.newSynchronizedList();
        }
        pendingIds.add(id);
    }

    /**
     * isPending, removePending and hasNoPending read pendingIds directly, so they expect
     * addPendingId to have created it first.
     */
    public final boolean isPending(long id) {
        return pendingIds.contains(id);
    }

    public final boolean removePending(long id) {
        // Long.valueOf makes the call List.remove(Object): the first element equal to the id is
        // removed, and the result says whether one was found.
        return pendingIds.remove(Long.valueOf(id));
    }

    public final boolean hasNoPending() {
        return pendingIds.isEmpty();
    }

    public final void removeLocally(long conv_id) {
        ConversationService.getInstance().removeConversationLocally(conv_id);
    }

    @Override
    public void onUiEvent(final String event, Object param) {
        // Events other than the two leave events are ignored.
        switch (event) {
            case "EVENT_CONVERSATION_LEAVE_FAILURE_WITH_ID":
                LogHelper.debugCategorized(TAG, null, "Leave conversation is failed. Id=" + param);
                // A non-Long payload, or an id that is not pending, skips the cleanup but still
                // reaches the unregister check.
                if (param instanceof Long) {
                    Long id = (Long) param;
                    if (isPending(id)) {
                        removePending(id);
                        // A failed leave still clears the conversation here, and the removal event
                        // is posted through onConversationRemoved.
                        onConversationRemoved(id, true, "ConvDeletingManager#handleUIEvent:EVENT_CONVERSATION_LEAVE_FAILURE_WITH_ID");
                    }
                }

                if (hasNoPending()) {
                    unregisterLeaveListeners();
                }

                break;
            case "EVENT_CONVERSATION_LEAVE":
                if (param instanceof Long) {
                    Long id = (Long) param;
                    if (isPending(id)) {
                        removePending(id);
                        // Local removal runs before onConversationRemoved, whose result comes from
                        // isArchived for the same id. The removal event is suppressed there
                        // because it is posted below.
                        removeLocally(id);
                        onConversationRemoved(id, false,  "ConvDeletingManager#handleUIEvent:EVENT_CONVERSATION_LEAVE");
                    }
                }

                // The refresh and removal events are posted for every leave-success event, even
                // when the id was not pending. The removal event carries the raw payload.
                EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_REFRESHED", null);

                if (hasNoPending()) {
                    unregisterLeaveListeners();
                }

                EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_REMOVED", param);
                break;
        }
    }

    /**
     * Detaches this object from both leave events. It runs only once pendingIds is empty, and a
     * later leave registers again.
     */
    public final void unregisterLeaveListeners() {
        EventBus.getInstance().removeListenerFor("EVENT_CONVERSATION_LEAVE", this);
        EventBus.getInstance().removeListenerFor("EVENT_CONVERSATION_LEAVE_FAILURE_WITH_ID", this);
        LogHelper.debugCategorized(TAG, null, "All Leave And Remove conversations are processed. Unregister EVENT_CONVERSATION_LEAVE and EVENT_CONVERSATION_LEAVE_FAILURE_WITH_ID receiver");
    }

}
