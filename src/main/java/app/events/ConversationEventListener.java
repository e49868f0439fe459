/*
 * Receives conversation events: creation, update, removal, moves and reads of single
 * conversations, list and count results, participants, parameters, counters, labels, status text
 * and time ranges. Most single-conversation callbacks take Conversation2, but
 * onConversationRequested and onConversationSynced take the separate Conversation type.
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public interface ConversationEventListener {
    void onConversationCreated(Conversation2 conversation);

    void onConversationUpdated(@NonNull Conversation2 conversation);

    void onConversationRemoved(@NonNull Conversation2 conversation);

    void onParticipantsLoaded(@NonNull ConferenceParticipantsResponseHandler handler);

    void onParamsLoaded(@NonNull ConversationParamsHolder params);

    void onConversationRead(Conversation2 conversation);

    void onConversationTitle(String title);

    /**
     * The range comes as two raw longs, and nothing here enforces that start is not after end.
     */
    void onRangeChanged(long start, long end);

    void onConversationRequested(Conversation conversation);

    void onConversationSynced(Conversation conversation);

    void onConversationCount(long count);

    void onConversationListLoaded(@NonNull ConversationListResponse response);

    /**
     * Passes a mutable ArrayList, so changes an implementer makes to it are visible to any other
     * holder of the same list.
     */
    void onConversationsChanged(ArrayList<Conversation2> conversations);

    void onParticipantsChanged(@Nullable ConversationParticipants participants);

    void onConversationMoved(@NonNull Conversation2 conversation);

    /**
     * Pairs a long id with a label string in one call.
     */
    void onConversationLabel(long id, String label);

    void onCountersLoaded(ConversationCounters counters);

    void onCountersUpdated(ConversationCounters counters);

    void onCountChanged(long count);

    void onStatusText(String text);

    void onStatusUpdated(ConversationStatusUpdate status);

    void onParticipantsUpdated(@NonNull ConversationParticipants participants);

    void onListUpdated(@NonNull ConversationListResponse response);

    void onUpdateDetails(@NonNull ConversationUpdateDetails details);
}
