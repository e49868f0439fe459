/*
 * Sits between callers and ConversationApi. Each method forwards its request to the
 * ConversationApi singleton, inspects the result, and publishes a named event through the
 * ConversationNotifier singleton. It always passes null for the two middle arguments, with the
 * result, a conversation id or an error string as payload. Most calls map success and failure to a
 * pair of event names, such as EVENT_CONVERSATION_CREATED and EVENT_CONVERSATION_CREATED_FAILURE,
 * while some fire a single event either way. Several methods default a null result or stamp the
 * member id onto it before notifying. No state is kept besides the lazily created shared instance.
 */
package app.conversation3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.ChatCreateRequest;
import app.chat.ChatRequest;
import app.chat.ConferenceCallRequest;

import app.conversation.Conversation;
import app.conversation.Conversation2;
import app.conversation.ConversationItem;
import app.conversation.ConversationListResponse;
import app.conversation.ConversationParamsHolder;
import app.conversation.ConversationStatusUpdate;
import app.conversation.ConversationUpdateDetails;
import app.conversation.ConferenceParticipantsResponseHandler;
import app.conversation.ConversationParticipants;
import app.conversation.PagedResult;

import app.errors.ServerErrorCode;

import app.events2.ConversationNotifier;

import app.model.ApiResult;

import app.request.CreateConversationRequest;
import app.request.DeleteConversationRequest;
import app.request.GetConversationDetailsRequest;
import app.request.LeaveConversationRequest;
import app.request.ListConversationsRequest;
import app.request.UpdateConversationAdminsRequest;
import app.request.UpdateConversationDetailsRequest;
import app.request.UpdateConversationStatusRequest;

import api.ConversationLeaveResponseHandler;

import java.util.ArrayList;

public class ConversationEvents {

    public static final String LOG_TAG = "a";

    public static ConversationEvents instance;

    /**
     * The constructor is public, so instances other than the shared one can be made; they hold no
     * state of their own.
     */
    public ConversationEvents() {
    }

    public static ConversationEvents getInstance() {
        if (instance == null) {
            instance = new ConversationEvents();
        }
        return instance;
    }

    @NonNull
    public Conversation createConversation(@NonNull CreateConversationRequest request) {
        Conversation response = ConversationApi.getInstance().createConversation(request);

        // ConversationApi never returns null from this call, so isSuccess is called directly, and
        // the whole response is the payload of both events.
        if (response.isSuccess()) {
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_CREATED", null, null, response);
        } else {
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_CREATED_FAILURE", null, null, response);
        }

        return response;
    } // createConversation

    @NonNull
    public ConferenceParticipantsResponseHandler getConversationConferenceCallParticipants(@NonNull ConferenceCallRequest request) {
        ConferenceParticipantsResponseHandler responseHandler = ConversationApi.getInstance().getConversationConferenceCallParticipants(request);

        // One event fires regardless of outcome, so listeners must inspect the handler themselves
        // to tell success from failure.
        ConversationNotifier.getInstance().notifyListeners("EVENT_GET_CONVERSATION_CONFERENCE_CALL_PARTICIPANTS", null, null, responseHandler);

        return responseHandler;
    } // getConversationConferenceCallParticipants

    /**
     * Make request to the server to delete the whole conversation.
     */
    public void deleteConversation(DeleteConversationRequest request) {
        ApiResult responseHandler = ConversationApi.getInstance().deleteConversation(request);
        // Both events carry only the conversation id from the request, not the server reply, and a
        // null result from ConversationApi counts as failure.
        if (responseHandler != null && responseHandler.isSuccess()) {
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_REMOVED", null, null, request.getConversationId());
        } else {
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_REMOVED_FAILURE", null, null, request.getConversationId());
        }
    } // deleteConversation

    /**
     * Get Details Of Conversation
     */
    @Nullable
    public Conversation2 getConversationDetails(@NonNull GetConversationDetailsRequest request) {
        Conversation2 details = ConversationApi.getInstance().getConversationDetails(request);
        // There is no failure event: null or unsuccessful details publish nothing and are simply
        // returned to the caller.
        if (details != null && details.success) {
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_RECEIVED", null, null, details);
        }
        return details;
    } // getConversationDetails

    /**
     * List conversations
     */
    public void listConversations(ListConversationsRequest request) {
        ConversationListResponse response = ConversationApi.getInstance().listConversations(request);
        if (response != null && response.isSuccess()) {
            // On success the requesting member's id is stamped in three places: the response, the
            // paged list's version and every item in the list.
            response.setTimestamp(request.getMemberId());
            response.setQuery(request);

            PagedResult currentList = response.getConversations();
            if (currentList != null) {
                currentList.setVersion(request.getMemberId());
                for (int i = 0; i < currentList.getItems().size(); i++) {
                    ConversationItem item = currentList.getItems().get(i);
                    item.setCurrentMemberId(request.getMemberId());
                }
            }

            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_LIST_RECEIVED", null, null, response);
        } else {
            if (response == null) {
                // Replacing null with an empty response lets the failure event still carry the
                // request and member id.
                response = new ConversationListResponse(); // send empty list in case of error
            }
            response.setTimestamp(request.getMemberId());
            response.setQuery(request);

            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_LIST_RECEIVED_FAILURE", null, null, response);
        }

    } // listConversations

    /**
     * Fetches the conversation details and fires the event that matches the given event type.
     */
    @Nullable
    public Conversation2 dispatchConversationEvent(@NonNull GetConversationDetailsRequest request, @NonNull String eventType) {
        // The details are always returned, but an event is published only for non-null details
        // whose eventType matches a case; any other type publishes nothing.
        Conversation2 details = ConversationApi.getInstance().getConversationDetails(request);
        if (details != null) {
            switch (eventType) {
                case "details_received": {

                    // Only this case checks the success flag; the two cases below publish their
                    // events whatever the flag holds.
                    if (details.success) {
                        ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_RECEIVED", null, null, details);
                    }

                    break;
                }
                case "UNKNOWN_CONV_ON_NEW_MSG_ARRIVE": {
                    ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_RECEIVED_TRIGGERED_BY_NEW_MSG", null, null, details);
                    break;
                }
                case "SYNC_CONV_ON_MSG_DELETED": {
                    ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_UPDATED_AFTER_MSG_REMOVE", null, null, details);

                    break;
                }
                case "participants_update":
                case "admins_update":
                case "participants_left": {

                    // The three participant-related types share one event, whose payload is a list
                    // holding just these details.
                    ArrayList array = new ArrayList();
                    array.add(details);
                    ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_PARTICIPANTS_UPDATED", null, null, array);

                    break;
                }
                case "status-update": {
                    // A status change is reported as a ConversationStatusUpdate built from the
                    // details. updateConversationStatus sends the same type with
                    // EVENT_CONVERSATION_STATUS_UPDATED, so listeners receive one payload type
                    // from both sources.
                    ConversationStatusUpdate update = new ConversationStatusUpdate();
                    update.conversationId = details.conversationId;
                    update.status = details.status;
                    update.currentMemberId = request.getMemberId();

                    ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_STATUS_UPDATED", null, null, update);

                    break;
                }
                default:
                    break;
            }
        }
        return details;
    } // dispatchConversationEvent

    /**
     * Request to leave a conversation.
     */
    public void leaveConversation(LeaveConversationRequest request) {
        ConversationLeaveResponseHandler responseHandler = ConversationApi.getInstance().leaveConversation(request);
        // The failure payload can be null, because ConversationApi returns null when the request
        // body is missing.
        if (responseHandler != null && responseHandler.isSuccess()) {
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_LEAVE", null, null, responseHandler);
        } else {
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_LEAVE_FAILURE", null, null, responseHandler);
        }
    } // leaveConversation

    /**
     * Update admins of the conversation
     */
    @NonNull
    public ConversationParticipants updateConversationAdmins(@NonNull UpdateConversationAdminsRequest request) {
        ConversationParticipants participants = ConversationApi.getInstance().updateConversationAdmins(request);
        // Defaulting to an empty object keeps the @NonNull return and lets isSuccess choose
        // between the two events without a null check.
        if (participants == null) {
            participants = new ConversationParticipants();
        }
        if (participants.isSuccess()) {
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_ADMINS_UPDATED", null, null, participants);
        } else {
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_ADMINS_UPDATED_FAILURE", null, null, participants);
        }
        return participants;
    }

    /**
     * Update status of the conversation
     */
    public void updateConversationStatus(UpdateConversationStatusRequest request) {
        ConversationStatusUpdate response = ConversationApi.getInstance().updateConversationStatus(request);

        if (response != null) {
            // The member id is set before branching, although the failure event sends only the
            // error text, not the object.
            response.currentMemberId = request.getMemberId();

            if (response.success) {
                ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_STATUS_UPDATED", null, null, response);
            } else {
                ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_STATUS_UPDATE_FAILURE", null, null, response.errorMessage);
            }
        } else {
            // With no response at all, the failure event carries the unknown-system-error text,
            // the same string ConversationApi puts in its fallback handler for leaving.
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_STATUS_UPDATE_FAILURE", null, null, ServerErrorCode.SYS_UNKNOWN.getLocalizedText());
        }
    } // updateConversationStatus

    /**
     * Update Details of the conversation
     */
    public void updateConversationDetails(@NonNull UpdateConversationDetailsRequest request) {
        ConversationUpdateDetails response = ConversationApi.getInstance().updateConversationDetails(request);
        if (response != null && response.success) {

            response.currentMemberId = request.getMemberId();

            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_UPDATED", null, null, response);
        } else {
            // The failure payload is a string: the parsed error message when a response exists,
            // otherwise the unknown-system-error text.
            String errorMessage = response != null ? response.errorMessage : ServerErrorCode.SYS_UNKNOWN.getLocalizedText();
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_UPDATE_FAILURE", null, null, errorMessage);
        }
    } // updateConversationDetails

    /**
     * Update conversation contact list
     */
    @NonNull
    public Conversation2 updateConversationParticipants(@NonNull ChatCreateRequest request) {
        Conversation2 conversationDetails = ConversationApi.getInstance().updateConversationParticipants(request);

        if (conversationDetails == null) {
            // The event fires on every call; a null reply becomes an empty Conversation2 that
            // still carries the caller's user id set just below.
            conversationDetails = new Conversation2();
        }

        conversationDetails.currentUserId = request.currentUserId;

        ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_CONTACTS_LIST_UPDATED", null, null, conversationDetails);

        return conversationDetails;
    }

    @NonNull
    public ConversationParamsHolder updateConversationChannel(@NonNull ChatRequest request) {

        ConversationParamsHolder response = ConversationApi.getInstance().updateConversationChannel(request);
        // One event covers both outcomes; listeners tell them apart by the holder's success flag
        // and error fields.
        ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_CHANNEL_UPDATED", null, null, response);
        return response;
    }
} // ConversationEvents
