/*
 * Narrows ConversationListener for a handler. Eight listener callbacks get default bodies that
 * forward their arguments unchanged to eight new abstract handlers, and the other listener
 * callbacks stay abstract. An implementer writes those handlers plus the remaining callbacks.
 * Overriding one of the forwarding defaults instead cuts its handler off from the event.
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

/** The conversation handler's side of ConversationListener: the notifier's calls go to the handler methods named here. */
public interface ConversationResponseListener extends ConversationListener {
    void onConversationCreateFailure(Conversation conversation);
    void onConversationListFailure(ConversationListResponse response);
    void onConversationDetailsFailure(Conversation2 conversation);
    void onConversationDetailsReceivedTriggeredByNewMsg(Conversation2 conversation);
    /**
     * Receives the details update that follows a message removal.
     */
    void onMessageListRefreshed(Conversation2 conversation);
    void onConversationAdminsUpdateFailure(ConversationParticipants participants);
    /**
     * The second parameter receives the listener's lastUpdate value, as forwarded by
     * onConversationLeave.
     */
    void onConversationLeft(long conversationId, long memberId);
    void onConferenceCallParticipantsReceived(ConferenceParticipantsResponseHandler responseData);

    default void onConversationCreatedFailure(Conversation conversation) {
        onConversationCreateFailure(conversation);
    }

    default void onConversationListReceivedFailure(ConversationListResponse response) {
        onConversationListFailure(response);
    }

    default void onConversationDetailsReceivedFailure(Conversation2 conversation) {
        onConversationDetailsFailure(conversation);
    }

    /**
     * Details loaded because of a new message go to their own handler, kept apart from ordinary
     * details loads, which stay on onConversationDetailsReceived.
     */
    default void onConversationDetailsReceivedByNewMessage(Conversation2 conversation) {
        onConversationDetailsReceivedTriggeredByNewMsg(conversation);
    }

    default void onConversationDetailsUpdatedAfterMessageRemove(Conversation2 conversation) {
        onMessageListRefreshed(conversation);
    }

    default void onConversationAdminsUpdatedFailure(ConversationParticipants participants) {
        onConversationAdminsUpdateFailure(participants);
    }

    default void onConversationLeave(long conversationId, long lastUpdate) {
        onConversationLeft(conversationId, lastUpdate);
    }

    /**
     * The conference participants result reaches its handler under the Received name.
     */
    default void onConferenceCallParticipants(ConferenceParticipantsResponseHandler responseData) {
        onConferenceCallParticipantsReceived(responseData);
    }
}
