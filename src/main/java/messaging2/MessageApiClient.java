/*
 * Sends message requests to the server as JSON POSTs and turns the replies into typed results for
 * MessageEventDispatcher. Each method takes its URL from the request's getAction and its body from
 * toJson. It logs the request under an id from LogHelper.hashWithTimestamp, posts it through
 * NetworkClient and reads the reply with a parser of its own. The methods differ in what they
 * return when there is no reply or the parser yields null: most return a placeholder object, while
 * listMessages and updateIpMessageStatus return null.
 */
package messaging2;

import org.json.JSONObject;

import api.ConversationResponseHandler;
import api.MessageAck;
import api.MessageListResponseHandler;
import api.MessageRecipientsResponseHandler;
import api.MessageSendResponse;

import androidx.annotation.Nullable;
import app.errors.ServerErrorCode;
import app.http.HttpMethod;
import app.json.parse.MessageDetailsParser;
import app.json.parse.MessageDetailsResponseParser;
import app.json.parse.MessageParser;
import app.json.parse.MessagesResponseParser;
import app.json.parse.ResponseParser;
import app.json.parse.SummaryResponseParser;
import app.log.LogHelper;
import app.logging.NetworkClient;
import app.model3.LogCategory;
import app.model4.SystemInfo;
import app.request.DeleteMessageRequest;
import app.request.GetMessageDetailsRequest;
import app.request.GetSystemInfoRequest;
import app.request.ListMessagesRequest;
import app.request.SendMessageRequest;
import app.request.UpdateIpMessageStatusRequest;

public class MessageApiClient {

    public static MessageApiClient instance;
    public static final String TAG = "b";

    /**
     * Creates the shared client on the first call and returns the same one afterwards; the client
     * keeps no per-request state.
     */
    public static MessageApiClient getInstance() {
        if (null == instance) instance = new MessageApiClient();
        return instance;
    }

    /**
     * Never returns null. With no reply or a null parse, the caller gets a prefilled handler that
     * carries the request and the SYS_UNKNOWN localized error text; otherwise it gets the parsed
     * handler with the request attached.
     */
    public ConversationResponseHandler deleteMessage(DeleteMessageRequest request) {
        ConversationResponseHandler parsedResponse = new ConversationResponseHandler();
        parsedResponse.conversation = request;
        parsedResponse.errorMessage = ServerErrorCode.SYS_UNKNOWN.getLocalizedText();
        NetworkClient networkClient = NetworkClient.getInstance();
        String encodedServerUrl = request.getAction();
        // The same id tags both the request log and the response log, so the two can be matched.
        int requestId = LogHelper.hashWithTimestamp(request);
        JSONObject jsonParameters = request.toJson();
        LogHelper.logRequest(TAG, LogCategory.Message, "DeleteMessage", HttpMethod.POST, request, requestId);
        // The HTTP method is passed by name, so POST goes over as the string "POST".
        String response = networkClient.getResponseFromServer(encodedServerUrl, jsonParameters, HttpMethod.POST.name());
        if (response == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Message, "Unable to get response from server");
            return parsedResponse;
        }
        ResponseParser parser = new ResponseParser();
        ConversationResponseHandler parsedDeleteResponse = parser.parse(response);
        if (null == parsedDeleteResponse) {
            LogHelper.warnCategorized(TAG, LogCategory.Message, "MessageDeleteResponseParser return null");
            return parsedResponse;
        }
        // The request is set on the parsed handler too, so callers find it on both success and
        // failure.
        parsedDeleteResponse.conversation = request;
        // Response logs go under the Network category, while request and warning logs use Message.
        LogHelper.logResponseHandler(TAG, LogCategory.Network, "DeleteMessage", request.getAction(), requestId, parsedDeleteResponse);
        return parsedDeleteResponse;
    }

    /**
     * Returns an empty handler rather than null when there is no reply or the parser yields null.
     */
    public MessageRecipientsResponseHandler getMessageDetails(GetMessageDetailsRequest request) {
        MessageRecipientsResponseHandler parsedResponse = new MessageRecipientsResponseHandler();
        NetworkClient networkClient = NetworkClient.getInstance();
        String encodedServerUrl = request.getAction();
        JSONObject jsonParameters = request.toJson();
        int requestId = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG, LogCategory.Message, "GetMessageDetails", HttpMethod.POST, request, requestId);
        String response = networkClient.getResponseFromServer(encodedServerUrl, jsonParameters, HttpMethod.POST.name());
        if (response == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Message, "Unable to get response from server");
            return parsedResponse;
        }
        MessageDetailsParser parser = new MessageDetailsParser();
        // The parser's result replaces the default handler, which is why a fresh object is
        // returned below when the result is null.
        parsedResponse = parser.parse(response);
        if (null == parsedResponse) {
            LogHelper.warnCategorized(TAG, LogCategory.Message, "getMessageDetails return null");
            return new MessageRecipientsResponseHandler();
        }
        LogHelper.logResponseHandler(TAG, LogCategory.Network, "GetMessageDetails", request.getAction(), requestId, parsedResponse);
        return parsedResponse;
    }

    @Nullable
    public MessageListResponseHandler listMessages(ListMessagesRequest request) {
        MessageListResponseHandler parsedResponse = null;
        NetworkClient networkClient = NetworkClient.getInstance();
        String encodedServerUrl = request.getAction();
        JSONObject jsonParameters = request.toJson();
        int requestId = LogHelper.hashWithTimestamp(request);
        // The page index and page size go into the request log, so paged calls can be told apart.
        LogHelper.logPagedRequest(TAG, LogCategory.Message, "ListMessages", HttpMethod.POST, request, requestId, request.getPageIndex(), request.getPageSize());
        try {
            String response = networkClient.getResponseFromServer(encodedServerUrl, jsonParameters, HttpMethod.POST.name());
            if (response == null) {
                LogHelper.warnCategorized(TAG, LogCategory.Message, "Unable to get response from server");
                return parsedResponse;
            }
            MessagesResponseParser parser = new MessagesResponseParser();
            // The parser's result is kept in the shared variable, so the finally block below logs
            // it.
            parsedResponse = parser.parse(response);
            if (null == parsedResponse) {
                LogHelper.warnCategorized(TAG, LogCategory.Message, "MessageListResponseParser return null");
                return parsedResponse;
            }

            return parsedResponse;
        }
        catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, e.toString(), e);
            return parsedResponse;
        }
        finally {
            // Runs after every return, including the null ones, so the response log also records
            // failed list calls, with a null handler.
            LogHelper.logResponseHandler(TAG, LogCategory.Network, "ListMessages", request.getAction(), requestId, parsedResponse);
        }
    }

    /**
     * Never returns null; an empty SystemInfo stands for both a missing reply and an unparseable
     * one.
     */
    public SystemInfo getSystemInfo(GetSystemInfoRequest request) {
        MessageDetailsResponseParser parser = new MessageDetailsResponseParser();
        NetworkClient networkClient = NetworkClient.getInstance();
        String encodedServerUrl = request.getAction();
        JSONObject jsonParameters = request.toJson();
        int requestId = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG, LogCategory.Message, "GetSystemInfo", HttpMethod.POST, request, requestId);
        String response = networkClient.getResponseFromServer(encodedServerUrl, jsonParameters, HttpMethod.POST.name());
        if (response != null) {
            SystemInfo parsedResponse = parser.parse(response);
            if (parsedResponse != null) {
                LogHelper.logResponseHandler(TAG, LogCategory.Network, "GetSystemInfo", request.getAction(), requestId, parsedResponse);
                return parsedResponse;
            } else {
                LogHelper.warnCategorized(TAG, LogCategory.Message, "GetSystemInfo return null");
                return new SystemInfo();
            }
        } else LogHelper.warnCategorized(TAG, LogCategory.Message, "GetSystemInfo: Unable to get response from server");

        return new SystemInfo();
    }

    public MessageSendResponse sendMessage(SendMessageRequest request) {
        MessageParser parser = new MessageParser();
        NetworkClient networkClient = NetworkClient.getInstance();
        String encodedServerUrl = request.getAction();
        int requestId = LogHelper.hashWithTimestamp(request);
        JSONObject jsonParameters = request.toJson();
        LogHelper.logRequest(TAG, LogCategory.Message, "SendMessage", HttpMethod.POST, request, requestId);
        // A null body stops the call before any network traffic. The request has already been
        // logged, and the returned response carries "Invalid JSON Parsing" as its error.
        if (jsonParameters == null) {
            MessageSendResponse parsedResponse = new MessageSendResponse();
            parsedResponse.setErrorMessage("Invalid JSON Parsing");
            return parsedResponse;
        }
        String response = networkClient.getResponseFromServer(encodedServerUrl, jsonParameters, HttpMethod.POST.name());
        if (response == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Message, "Unable to get response from server");
            // These fallbacks are fresh responses with no error message set here, unlike the JSON
            // failure above.
            return new MessageSendResponse();
        }
        MessageSendResponse parsedResponse = parser.parse(response);
        if (null == parsedResponse) {
            LogHelper.warnCategorized(TAG, LogCategory.Message, "MessageSendResponseParser return null");
            return new MessageSendResponse();
        }
        LogHelper.logResponseHandler(TAG, LogCategory.Network, "SendMessage", request.getAction(), requestId, parsedResponse);
        return parsedResponse;
    }

    @Nullable
    public MessageAck updateIpMessageStatus(UpdateIpMessageStatusRequest request) {
        MessageAck parsedResponse = null;
        NetworkClient networkClient = NetworkClient.getInstance();
        String encodedServerUrl = request.getAction();
        int requestId = LogHelper.hashWithTimestamp(request);
        JSONObject jsonParameters = request.toJson();
        LogHelper.logRequest(TAG, LogCategory.Message, "UpdateIpMessageStatus", HttpMethod.POST, request, requestId);
        String response = networkClient.getResponseFromServer(encodedServerUrl, jsonParameters, HttpMethod.POST.name());
        if (response != null) {
            SummaryResponseParser parser = new SummaryResponseParser();
            // A missing reply leaves parsedResponse null, which onMessageStatusRefreshed treats as
            // failure.
            parsedResponse = parser.parse(response);
        }
        LogHelper.logResponseHandler(TAG, LogCategory.Network, "UpdateIpMessageStatus", request.getAction(), requestId, parsedResponse);
        return parsedResponse;
    }

}
