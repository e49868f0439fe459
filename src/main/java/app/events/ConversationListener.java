/*
 * Declares the callbacks for conversation results: creation, list and details loads, updates to
 * details, status, admins, channel and participants, leaving, removal, delete status and
 * conference call participants. Every method is abstract here; ConversationResponseListener gives
 * some of them defaults that forward to its own handler names.
 */
package app.events;

import app.conversation.ConferenceParticipantsResponseHandler;
import app.conversation.Conversation;
import app.conversation.Conversation2;
import app.conversation.ConversationCounters;
import app.conversation.ConversationListResponse;
import app.conversation.ConversationParamsHolder;
import app.conversation.ConversationParticipants;
import app.conversation.ConversationStatusUpdate;
import app.conversation.ConversationUpdateDetails;
import java.util.ArrayList;

/** Told of conversation events by the conversation notifier. */
public interface ConversationListener {
    void onConversationCreated(Conversation conversation);
    void onConversationCreatedFailure(Conversation conversation);
    void onConversationListReceived(ConversationListResponse response);
    void onConversationListReceivedFailure(ConversationListResponse response);
    void onConversationDetailsReceived(Conversation2 conversation);
    void onConversationDetailsReceivedFailure(Conversation2 conversation);
    void onConversationDetailsReceivedByNewMessage(Conversation2 conversation);
    void onConversationDetailsUpdatedAfterMessageRemove(Conversation2 conversation);
    void onConversationContactsListUpdated(Conversation2 conversation);
    void onConversationDetailsUpdated(ConversationUpdateDetails details);
    /**
     * Details and status update failures carry only a message text.
     */
    void onConversationDetailsUpdateFailure(String message);
    void onConversationStatusUpdated(ConversationStatusUpdate statusUpdate);
    void onConversationStatusUpdateFailure(String message);
    void onConversationAdminsUpdated(ConversationParticipants participants);
    void onConversationAdminsUpdatedFailure(ConversationParticipants participants);
    void onConversationChannelUpdated(ConversationParamsHolder response);
    /**
     * Participant updates arrive as a list of conversations, so one event can cover several of
     * them.
     */
    void onConversationParticipantsUpdated(ArrayList<Conversation2> conversationList);
    /**
     * Leave, removal and their failures name the conversation by id alone; leave success also
     * passes a lastUpdate value, and leave failure a message.
     */
    void onConversationLeave(long conversationId, long lastUpdate);
    void onConversationLeaveFailure(long conversationId, String message);
    void onConversationRemoved(long conversationId);
    void onConversationRemovedFailure(long conversationId);
    /**
     * Delete-status success and failure both receive ConversationCounters.
     */
    void onConversationDeleteStatusUpdated(ConversationCounters counters);
    void onConversationDeleteStatusUpdateFailure(ConversationCounters counters);
    void onConferenceCallParticipants(ConferenceParticipantsResponseHandler responseData);
}
