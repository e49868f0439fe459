/*
 * Wraps each conversation server call in the same sequence. It takes the action name and JSON body
 * from the request object, logs the request under a hash from LogHelper.hashWithTimestamp, posts
 * it through the NetworkClient singleton, and hands the raw reply string to a parser chosen for
 * that call. It then logs the parsed result under the same hash and returns it. The methods share
 * no instance state; the class is reached through a lazily created shared instance. They differ in
 * how a missing body, missing reply or exception is handled: some return null, some build a
 * fallback object, and some copy request fields onto the result.
 */
package app.conversation3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.ConversationLeaveResponseHandler;

import app.chat.ChatCreateRequest;
import app.chat.ChatRequest;
import app.chat.ConferenceCallRequest;

import app.conversation.Conversation;
import app.conversation.Conversation2;
import app.conversation.ConversationListResponse;
import app.conversation.ConversationParamsHolder;
import app.conversation.ConversationParticipants;
import app.conversation.ConversationStatusUpdate;
import app.conversation.ConversationUpdateDetails;
import app.conversation.ConferenceParticipantsResponseHandler;

import app.conversation4.ConversationDetailsParser;
import app.conversation4.ConversationListParser;
import app.conversation4.ConversationParser;
import app.conversation4.ConversationStatusParser;
import app.conversation4.ConversationUpdateParser;
import app.conversation4.MessageResponseParser;
import app.conversation4.ParticipantsResponseParser;

import app.errors.ServerErrorCode;

import app.http.HttpMethod;

import app.logging.NetworkClient;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.model.ApiResult;

import app.request.CreateConversationRequest;
import app.request.DeleteConversationRequest;
import app.request.GetConversationDetailsRequest;
import app.request.LeaveConversationRequest;
import app.request.ListConversationsRequest;
import app.request.UpdateConversationAdminsRequest;
import app.request.UpdateConversationDetailsRequest;
import app.request.UpdateConversationStatusRequest;

import app.model.ApiResult;

import androidx.annotation.WorkerThread;

import org.json.JSONObject;

import parsing.DeviceResponseParser;
import parsing.DeviceResponseParser;

public class ConversationApi {

    public static final String LOG_TAG = "b";

    public static ConversationApi instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call; ConversationEvents reaches the network layer only through this method.
     */
    public static ConversationApi getInstance() {
        if (instance == null) {
            instance = new ConversationApi();
        }
        return instance;
    }

    /**
     * Create conversation on the server
     */
    @NonNull
    public Conversation createConversation(CreateConversationRequest request) {

        // The body is built before anything else, so a request that cannot produce JSON is
        // answered below without any network call.
        String action = request.getAction();
        JSONObject json = request.toJson();

        // The same hash goes to both the request log entry and the response log entry, so the two
        // lines for one call can be paired up in the log.
        int logHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(LOG_TAG, LogCategory.Message, "CreateConversation", HttpMethod.POST, request, logHash);

        Conversation result;
        // With no body, the method returns a fresh Conversation carrying the request's error text
        // and the request itself. This keeps the @NonNull contract, which ConversationEvents
        // relies on when it calls isSuccess without a null check.
        if (json == null) {
            result = new Conversation();
            result.setErrorMessage(request.error);
            result.details = request;
            LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "CreateConversation", request.getAction(), logHash, result);
            return result;
        }
        String response = NetworkClient.getInstance().getResponseFromServer(action, json, HttpMethod.POST.name());

        ConversationParser parser = new ConversationParser();
        result = parser.parse(response);
        // A null parse result is replaced by an empty Conversation, so the setters below and the
        // caller's isSuccess call always have an object to work on.
        if (result == null) {
            result = new Conversation();
        }
        // These setters run on both the parsed and the fallback object, so they overwrite whatever
        // the parser put in the sequence, pinned and details fields with values taken from the
        // request.
        result.setSequence(request.getMemberId());
        result.setPinned(request.isOmitParticipants());
        result.setDetails(request);

        LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "CreateConversation", request.getAction(), logHash, result);

        return result;
    } // createConversation

    @NonNull
    public ConferenceParticipantsResponseHandler getConversationConferenceCallParticipants(ConferenceCallRequest request) {

        String action = request.action;
        // A null body short-circuits to an empty handler that is logged and returned without
        // contacting the server.
        JSONObject params = request.buildJson(false);

        int logHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(LOG_TAG, LogCategory.Message, "GetConversationConferenceCallParticipants", HttpMethod.POST, request, logHash);

        ConferenceParticipantsResponseHandler handler;
        if (params == null) {
            handler = new ConferenceParticipantsResponseHandler();
            LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "GetConversationConferenceCallParticipants", request.action, logHash, handler);
            return handler;
        }

        String response = NetworkClient.getInstance().getResponseFromServer(action, params, HttpMethod.POST.name());

        MessageResponseParser parser = new MessageResponseParser();
        handler = parser.parse(response);
        // The conversation id comes from the request rather than from the reply, so the handler
        // identifies the conversation that was asked about.
        handler.setConversationId(request.conversationId);

        LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "GetConversationConferenceCallParticipants", request.action, logHash, handler);

        return handler;
    } // getConversationConferenceCallParticipants

    /**
     * Make request to the server to delete the whole conversation.
     */
    @Nullable
    public ApiResult deleteConversation(DeleteConversationRequest request) {

        String action = request.getAction();
        JSONObject params = request.toJson();

        int logHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(LOG_TAG, LogCategory.Message, "DeleteConversation", HttpMethod.POST, request, logHash);

        // Returns null in two cases: when the body is missing and when the server gives no reply.
        // A non-null result comes only from DeviceResponseParser, and ConversationEvents treats
        // null as a failed delete.
        ApiResult result = null;
        if (params == null) {
            LogHelper.errorCategorized(LOG_TAG, LogCategory.Network, "DeleteConversation: json param is null");
            return null;
        }
        String response = NetworkClient.getInstance().getResponseFromServer(action, params, HttpMethod.POST.name());

        if (response != null) {

            DeviceResponseParser parser = new DeviceResponseParser();
            result = parser.parse(response);
        }

        LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "DeleteConversation", request.getAction(), logHash, result);

        return result;
    } // deleteConversation

    /**
     * Get Details Of Conversation
     */
    @Nullable
    public Conversation2 getConversationDetails(@NonNull GetConversationDetailsRequest request) {

        String action = request.getAction();

        int logHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(LOG_TAG, LogCategory.Message, "GetConversationDetails", HttpMethod.POST, request, logHash);

        Conversation2 response = null;

        // Any exception from the network call or from parsing is logged and swallowed, leaving the
        // result null. The finally block still writes the response log entry with whatever result
        // was reached.
        try {
            String server_response = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
            if (server_response != null) {
                ConversationDetailsParser parser = new ConversationDetailsParser();
                response = parser.parse(server_response);
                // The current member id and the originating request are attached only when parsing
                // produced an object; a failed parse returns null untouched.
                if (response != null) {
                    response.currentUserId = request.getMemberId();
                    response.conversationInfo = request;
                }
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, e.toString(), e);
        } finally {
            LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "GetConversationDetails", request.getAction(), logHash, response);
        }

        return response;
    } // getConversationDetails

    /**
     * List conversations
     */
    @Nullable
    public ConversationListResponse listConversations(ListConversationsRequest request) {

        String action = request.getAction();

        int logHash = LogHelper.hashWithTimestamp(request);
        // Paged logging adds the request's page index and page size to the request log entry.
        LogHelper.logPagedRequest(LOG_TAG, LogCategory.Message, "ListConversations", HttpMethod.POST, request, logHash, request.getPageIndex(), request.getPageSize());

        ConversationListResponse response = null;

        // Null is returned on exception, on no reply or on a null parse; ConversationEvents then
        // builds an empty list response for its failure event.
        try {

            String response_server = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
            if (response_server != null) {
                ConversationListParser parser = new ConversationListParser();
                response = parser.parse(response_server);
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, "getConversationList: ", e);
        } finally {
            LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "ListConversations", request.getAction(), logHash, response);
        }
        return response;
    } // listConversations

    /**
     * Request to leave a conversation.
     */
    @Nullable
    @WorkerThread
    public ConversationLeaveResponseHandler leaveConversation(LeaveConversationRequest request) {

        String action = request.getAction();
        JSONObject params = request.toJson();

        int logHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(LOG_TAG, LogCategory.Message, "LeaveConversation", HttpMethod.POST, request, logHash);

        ConversationLeaveResponseHandler responseHandler = null;
        if (params == null) {
            LogHelper.errorCategorized(LOG_TAG, LogCategory.Network, "LeaveConversation: json param is null");
            return null;
        }
        String response = NetworkClient.getInstance().getResponseFromServer(action, params, HttpMethod.POST.name());

        if (response != null) {

            ConversationStatusParser parser = new ConversationStatusParser();
            responseHandler = parser.parse(response);
        }

        // After the body check, this branch makes sure a non-null handler is returned. When the
        // server gave no reply or the parser returned null, a failed handler is built with the
        // unknown-system-error text.
        if (responseHandler == null) {
            responseHandler = new ConversationLeaveResponseHandler();
            responseHandler.success = false;
            responseHandler.errorMessage = ServerErrorCode.SYS_UNKNOWN.getLocalizedText();
            responseHandler.conversationId = request.getConversationId(); // patch conversation id from request
        }

        // A conversation id of 0 is treated as absent and filled from the request, so a parsed
        // reply that omits the id still names the conversation that was left.
        if (responseHandler.getConversationId() == 0) {
            responseHandler.setConversationId(request.getConversationId());
        }

        LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "LeaveConversation", request.getAction(), logHash, responseHandler);

        return responseHandler;
    } // leaveConversation

    /**
     * Update admins of the conversation
     */
    @Nullable
    public ConversationParticipants updateConversationAdmins(UpdateConversationAdminsRequest request) {

        String action = request.getAction();

        int logHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(LOG_TAG, LogCategory.Message, "UpdateConversationAdmins", HttpMethod.POST, request, logHash);

        ConversationParticipants response = null;

        try {

            // As in getConversationDetails, any exception is logged and leaves the result null,
            // while the finally block always writes the response log entry.
            String response_server = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
            if (response_server != null) {
                ParticipantsResponseParser parser = new ParticipantsResponseParser();
                response = parser.parse(response_server);
                if (response != null) {
                    // The request is stored on the result as metadata only when parsing produced
                    // an object.
                    response.metadata = request;
                }
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, e.toString(), e);
        } finally {
            LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "UpdateConversationAdmins", request.getAction(), logHash, response);
        }

        return response;
    } // updateConversationAdmins

    /**
     * Update status of the conversation
     */
    @Nullable
    public ConversationStatusUpdate updateConversationStatus(UpdateConversationStatusRequest request) {

        String action = request.getAction();
        JSONObject params = request.toJson();

        int logHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(LOG_TAG, LogCategory.Message, "UpdateConversationStatus", HttpMethod.POST, request, logHash);

        if (params == null) {
            LogHelper.errorCategorized(LOG_TAG, LogCategory.Network, "UpdateConversationStatus: json param is null");
            return null;
        }
        String responseStr = NetworkClient.getInstance().getResponseFromServer(action, params, HttpMethod.POST.name());

        // Status replies go through ConversationStatusParser2, which yields a
        // ConversationStatusUpdate. ConversationStatusParser, used for leaving, yields a
        // ConversationLeaveResponseHandler instead.
        ConversationStatusUpdate response = new app.conversation4.ConversationStatusParser2().parse(responseStr);
        LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "UpdateConversationStatus", request.getAction(), logHash, response);
        return response;
    } // updateConversationStatus

    /**
     * Update Details of the conversation
     */
    @Nullable
    public ConversationUpdateDetails updateConversationDetails(UpdateConversationDetailsRequest request) {

        String action = request.getAction();
        JSONObject params = request.toJson();

        int logHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(LOG_TAG, LogCategory.Message, "UpdateConversationDetails", HttpMethod.POST, request, logHash);

        if (params == null) {
            LogHelper.errorCategorized(LOG_TAG, LogCategory.Network, "UpdateConversationDetails: json param is null");
            return null;
        }
        String response_str = NetworkClient.getInstance().getResponseFromServer(action, params, HttpMethod.POST.name());
        ConversationUpdateParser parser = new ConversationUpdateParser();
        // The parsed value is returned as is. ConversationEvents treats a null or unsuccessful
        // result as failure and then reports either its error message or the unknown-system-error
        // text.
        ConversationUpdateDetails updateDetails = parser.parse(response_str);
        LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "UpdateConversationDetails", request.getAction(), logHash, updateDetails);
        return updateDetails;
    } // updateConversationDetails


    /**
     * Update conversation contact list
     */
    @Nullable
    public Conversation2 updateConversationParticipants(@NonNull ChatCreateRequest request) {

        String action = request.action;

        JSONObject params = request.buildJson(false);

        int logHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(LOG_TAG, LogCategory.Message, "UpdateConversationParticipants", HttpMethod.POST, request, logHash);

        String response_str = NetworkClient.getInstance().getResponseFromServer(action, params, HttpMethod.POST.name());

        // The participants reply is read with ConversationDetailsParser, the same parser
        // getConversationDetails uses, so the caller receives a full Conversation2 rather than a
        // participants-only result.
        ConversationDetailsParser parser = new ConversationDetailsParser();
        Conversation2 updateDetails = parser.parse(response_str);
        LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "UpdateConversationParticipants", request.action, logHash, updateDetails);
        return updateDetails;
    }

    @NonNull
    public ConversationParamsHolder updateConversationChannel(@NonNull ChatRequest request) {

        String action = request.action;
        // The holder is built from the request before the call, so every path returns a non-null
        // result. That covers no reply, a null parse and an exception; only the success flag and
        // error fields are changed afterwards.
        ConversationParamsHolder result = new ConversationParamsHolder(request);

        int logHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(LOG_TAG, LogCategory.Network, "UpdateConversationChannel", HttpMethod.POST, request, logHash);

        try {
            String response = NetworkClient.getInstance().getResponseFromServer(action, request.buildJson(false), HttpMethod.POST.name());
            if (response != null) {
                // Only the success flag and error type, code and message are copied from the base
                // response; the other holder fields keep what the constructor took from the
                // request.
                ApiResult baseResponse = new DeviceResponseParser().parse(response);
                if (baseResponse != null) {
                    result.success = baseResponse.success;
                    result.setErrorType(baseResponse.errorType);
                    result.setErrorCode(baseResponse.errorCode);
                    result.setErrorMessage(baseResponse.errorMessage);
                } else {
                    LogHelper.errorCategorized(LOG_TAG, null, "updateConversationChannel: BaseResponseParser return null");
                }
            } else {
                LogHelper.errorCategorized(LOG_TAG, null, "updateConversationChannel: No response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(LOG_TAG, null, "updateConversationChannel", e);
            // On exception the exception's text becomes the error message, while the success flag
            // keeps the value the constructor gave it.
            result.setErrorMessage(e.toString());
        } finally {
            LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "UpdateConversationChannel", request.action, logHash, result);
        }

        return result;
    }
}
