/*
 * Runs each scheduled-message operation against the server and turns the reply into a typed result
 * object. Every public operation follows one path: log the request under a fresh request id, POST
 * the request's URL and body through the shared NetworkClient, parse the reply with an
 * operation-specific parser, and log the outcome in a finally block under the same id. A
 * successfully parsed object is returned as is. Otherwise a new, empty result object is returned;
 * it carries error text only when an exception was caught. A single shared instance is handed out
 * through getInstance.
 */
package app.scheduling;

import app.http.HttpMethod;
import androidx.annotation.NonNull;
import app.message.json.ActionResponseParser;
import app.message.json.ScheduleMessageResponseParser;
import app.message.json.CancelResponseParser;
import app.message.json.CommandResponseParser;
import app.message.json.ScheduledMessageDetailParser;
import app.message.json.ScheduledMessageListParser;
import app.message.json.StatusResponseParser;
import app.log.LogHelper;
import app.logging.NetworkClient;
import messages.AddScheduledMessageRequest;
import messages.DeleteScheduledMessageRequest;
import messages.DisableScheduledMessageRequest;
import messages.EnableScheduledMessageRequest;
import messages.GetScheduledMessageDetailsRequest;
import messages.ListScheduledMessagesRequest;
import messages.UpdateScheduledMessage;
import app.model3.LogCategory;
import app.scheduled.ScheduledItemsRequest;
import app.scheduled.ScheduledMessageDetail;
import app.scheduled.ScheduledMessageRequest;
import app.scheduled.ScheduledMessageStatusRequest;
import app.scheduled.ScheduledRecipientRequest;
import app.scheduled.ScheduledSettingsRequest;
import app.scheduled.ScheduledTargetRequest;

/**
 * Sends the scheduled-message requests. When the server gives no answer or the answer
 * cannot be parsed, an empty result object is returned; on an exception it carries the error text.
 */

public class ScheduledMessageService {
    /**
     * Passed as the tag argument to every LogHelper call in this class, so all request, error and
     * response log lines from these operations share it.
     */
    public static final String logTag = "b";
    /**
     * Public and non-final, so other code can read or replace it; getInstance builds a new service
     * only while this is null.
     */
    public static ScheduledMessageService instance;

    /**
     * Creates the service on the first call and returns that same object on every later call, as
     * long as nothing reassigns instance.
     */
    public static ScheduledMessageService getInstance() {
        if (instance == null) {
            instance = new ScheduledMessageService();
        }
        return instance;
    }

    /**
     * Adds a scheduled message and returns the parsed ScheduledMessageRequest, or the empty
     * fallback object. None of the return paths inside the try yields null.
     */
    @NonNull
    public ScheduledMessageRequest addScheduledMessage(AddScheduledMessageRequest addMessageRequest) {
        // Holds whatever the finally block should log. It stays null until the parser assigns it
        // or one of the fallback branches points it at the empty response object.
        ScheduledMessageRequest scheduledMessageRequest = null;
        // Created before the call so that the no-response, null-parse and exception paths can all
        // return the same object; the caller can tell these cases apart only by its error field.
        ScheduledMessageRequest scheduledMessageRequestResponse = new ScheduledMessageRequest();
        // Read before the try, so a null request throws here and the exception reaches the caller
        // instead of being turned into an error object.
        String urlEndPoint = addMessageRequest.getUrl();
        // Both the request log and the finally's response log receive this id, which lets the two
        // entries be matched.
        int requestId = LogHelper.hashWithTimestamp(addMessageRequest);
        LogHelper.logRequest(logTag, LogCategory.Network, "AddScheduledMessage", HttpMethod.POST,addMessageRequest, requestId);

        try {
            // Each operation in this class sends POST, whatever the action. A null return from the
            // client is handled as "no response" below, not as an exception.
            String response = NetworkClient.getInstance().getResponseFromServer(urlEndPoint, addMessageRequest.getBody(), HttpMethod.POST.name());

            if (response != null) {
                ScheduleMessageResponseParser parser = new ScheduleMessageResponseParser();
                // The parser may return null for a reply it cannot turn into an object; that case
                // is logged and falls through to the empty fallback rather than being returned.
                scheduledMessageRequest = parser.parse(response);
                // When parsing succeeds, the parsed object is returned directly. Because the
                // variable already holds it, the finally block logs that object before the method
                // exits.
                if (scheduledMessageRequest == null) {
                    LogHelper.errorCategorized(logTag, LogCategory.Network, "addScheduledMessage: AddScheduledMessageResponseParser return null");
                } else
                    return scheduledMessageRequest;
            } else {
                LogHelper.errorCategorized(logTag, LogCategory.Network, "addScheduledMessage: No response from server");
            }
            // Without this assignment the finally block would log null for the no-response and
            // null-parse paths; it now logs the empty object that is actually returned.
            scheduledMessageRequest = scheduledMessageRequestResponse;
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "addScheduledMessage" + e.toString(), e);
            scheduledMessageRequest = scheduledMessageRequestResponse;
            // Only the exception path sets error text. For example, a thrown exception whose
            // message is "timeout" produces an object whose error is the exception's class name
            // followed by ": timeout", while a null reply produces an object with no error text.
            scheduledMessageRequestResponse.setError(e.toString());
        } finally {
            // Runs on the parsed-return, fallback and exception paths alike. It calls getUrl again
            // rather than reusing urlEndPoint.
            LogHelper.logResponseHandler(logTag, LogCategory.Network, "AddScheduledMessage", addMessageRequest.getUrl(), requestId, scheduledMessageRequest);
        }

        // Reached only when no parsed object was returned above, so the value is always the
        // fallback created at the start.
        return scheduledMessageRequestResponse;
    }

    /**
     * Enables a scheduled message. The reply is parsed by CommandResponseParser into a
     * ScheduledRecipientRequest, with the same fallback rules as addScheduledMessage.
     */
    public ScheduledRecipientRequest enableScheduledMessage(EnableScheduledMessageRequest enableScheduledMessageRequest) {
        ScheduledRecipientRequest scheduledRecipientRequest= null;
        ScheduledRecipientRequest scheduledRecipientRequestResponse = new ScheduledRecipientRequest();

        String urlEndPoint = enableScheduledMessageRequest.getUrl();
        int requestId = LogHelper.hashWithTimestamp(enableScheduledMessageRequest);
        LogHelper.logRequest(logTag, LogCategory.Network, "EnableScheduledMessage", HttpMethod.POST, enableScheduledMessageRequest, requestId);

        try {
            String response = NetworkClient.getInstance().getResponseFromServer(urlEndPoint, enableScheduledMessageRequest.getBody(), HttpMethod.POST.name());

            // A null reply skips parsing, and the fallback object is returned without error text.
            if (response != null) {
                CommandResponseParser parser = new CommandResponseParser();
                scheduledRecipientRequest = parser.parse(response);
                if (scheduledRecipientRequest == null) {
                    LogHelper.errorCategorized(logTag, LogCategory.Network, "enableScheduledMessage: EnableScheduledMessageResponseParser return null");
                } else
                    return scheduledRecipientRequest;
            } else {
                LogHelper.errorCategorized(logTag, LogCategory.Network, "enableScheduledMessage: No response from server");
            }
            // Points the logged variable at the fallback so the finally entry matches what is
            // returned.
            scheduledRecipientRequest = scheduledRecipientRequestResponse;
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "enableScheduledMessage" + e.toString(), e);
            scheduledRecipientRequest = scheduledRecipientRequestResponse;
            // The exception text is stored on the object that the final return hands back.
            scheduledRecipientRequestResponse.setError(e.toString());
        } finally {
            LogHelper.logResponseHandler(logTag, LogCategory.Network, "EnableScheduledMessage", enableScheduledMessageRequest.getUrl(), requestId, scheduledRecipientRequest);
        }

        return scheduledRecipientRequestResponse;
    }

    /**
     * Disables a scheduled message. The reply is parsed by ActionResponseParser into a
     * ScheduledTargetRequest.
     */
    public ScheduledTargetRequest disableScheduledMessage(DisableScheduledMessageRequest disableScheduledMessageRequest) {
        ScheduledTargetRequest scheduledTargetRequest= null;
        ScheduledTargetRequest scheduledTargetRequestResponse = new ScheduledTargetRequest();
        String urlEndPoint = disableScheduledMessageRequest.getUrl();
        int requestId = LogHelper.hashWithTimestamp(disableScheduledMessageRequest);
        LogHelper.logRequest(logTag, LogCategory.Network, "DisableScheduledMessage", HttpMethod.POST,disableScheduledMessageRequest, requestId);

        try {
            String response = NetworkClient.getInstance().getResponseFromServer(urlEndPoint, disableScheduledMessageRequest.getBody(), HttpMethod.POST.name());

            // Parsing happens only for a non-null reply. An exception thrown by the parser is
            // caught below, and the variable then still holds null until the catch assigns the
            // fallback.
            if (response != null) {
                ActionResponseParser parser = new ActionResponseParser();
                scheduledTargetRequest = parser.parse(response);
                if (scheduledTargetRequest == null) {
                    LogHelper.errorCategorized(logTag, LogCategory.Network, "disableScheduledMessage: DisableScheduledMessageResponseParser return null");
                } else
                    return scheduledTargetRequest;
            } else {
                LogHelper.errorCategorized(logTag, LogCategory.Network, "disableScheduledMessage: No response from server");
            }
            scheduledTargetRequest = scheduledTargetRequestResponse;
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "disableScheduledMessage" + e.toString(), e);
            scheduledTargetRequest = scheduledTargetRequestResponse;
            scheduledTargetRequestResponse.setError(e.toString());
        } finally {
            // Logs the parsed object or the fallback, never null, because each path assigns the
            // variable before this runs.
            LogHelper.logResponseHandler(logTag, LogCategory.Network, "DisableScheduledMessage", disableScheduledMessageRequest.getUrl(), requestId, scheduledTargetRequest);
        }

        return scheduledTargetRequestResponse;
    }

    /**
     * Deletes a scheduled message, also sent as POST. The reply is parsed by StatusResponseParser
     * into a ScheduledSettingsRequest.
     */
    public ScheduledSettingsRequest deleteScheduledMessage(DeleteScheduledMessageRequest deleteScheduledMessageRequest) {
        ScheduledSettingsRequest scheduledSettingsRequest= null;
        ScheduledSettingsRequest scheduledSettingsRequestResponse = new ScheduledSettingsRequest();
        String urlEndPoint = deleteScheduledMessageRequest.getUrl();
        int requestId = LogHelper.hashWithTimestamp(deleteScheduledMessageRequest);
        LogHelper.logRequest(logTag, LogCategory.Network, "DeleteScheduledMessage", HttpMethod.POST,deleteScheduledMessageRequest, requestId);

        try {
            String response = NetworkClient.getInstance().getResponseFromServer(urlEndPoint, deleteScheduledMessageRequest.getBody(), HttpMethod.POST.name());

            if (response != null) {
                StatusResponseParser parser = new StatusResponseParser();
                scheduledSettingsRequest = parser.parse(response);
                // Treated exactly like a missing reply: an error is logged and the empty fallback
                // is returned.
                if (scheduledSettingsRequest == null) {
                    LogHelper.errorCategorized(logTag, LogCategory.Network, "deleteScheduledMessage: DeleteScheduledMessageResponseParser return null");

                } else
                    return scheduledSettingsRequest;
            } else {
                LogHelper.errorCategorized(logTag, LogCategory.Network, "deleteScheduledMessage: No response from server");
            }
            scheduledSettingsRequest = scheduledSettingsRequestResponse;
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "deleteScheduledMessage" + e.toString(), e);
            scheduledSettingsRequest = scheduledSettingsRequestResponse;
            // Only the fallback object gets the error text; a parsed object is never modified
            // here.
            scheduledSettingsRequestResponse.setError(e.toString());
        } finally {
            LogHelper.logResponseHandler(logTag, LogCategory.Network, "DeleteScheduledMessage", deleteScheduledMessageRequest.getUrl(), requestId, scheduledSettingsRequest);
        }

        return scheduledSettingsRequestResponse;
    }

    /**
     * Updates a scheduled message. This is the only operation that builds its body with
     * toJson(false) instead of getBody(); the reply is parsed by CancelResponseParser into a
     * ScheduledMessageStatusRequest.
     */
    public ScheduledMessageStatusRequest updateScheduledMessage(UpdateScheduledMessage updateScheduledMessage) {
        ScheduledMessageStatusRequest scheduledMessageStatusRequest= null;
        ScheduledMessageStatusRequest scheduledMessageStatusRequestResponse = new ScheduledMessageStatusRequest();
        String urlEndPoint = updateScheduledMessage.getUrl();
        int requestId = LogHelper.hashWithTimestamp(updateScheduledMessage);
        LogHelper.logRequest(logTag, LogCategory.Network, "UpdateScheduledMessage", HttpMethod.POST,updateScheduledMessage, requestId);

        try {
            // The body is serialised from the request object at send time, so any change made to
            // it before this call is included.
            String response = NetworkClient.getInstance().getResponseFromServer(urlEndPoint, updateScheduledMessage.toJson(false), HttpMethod.POST.name());

            if (response != null) {
                CancelResponseParser parser = new CancelResponseParser();
                scheduledMessageStatusRequest = parser.parse(response);
                if (scheduledMessageStatusRequest == null) {
                    LogHelper.errorCategorized(logTag, LogCategory.Network, "updateScheduledMessage: UpdateScheduledMessageResponseParser return null");
                } else
                    return scheduledMessageStatusRequest;
            } else {
                LogHelper.errorCategorized(logTag, LogCategory.Network, "updateScheduledMessage: No response from server");
            }
            // Same fallback step as the other operations: the variable logged in finally now names
            // the object that is returned.
            scheduledMessageStatusRequest = scheduledMessageStatusRequestResponse;
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "updateScheduledMessage" + e.toString(), e);
            scheduledMessageStatusRequest = scheduledMessageStatusRequestResponse;
            scheduledMessageStatusRequestResponse.setError(e.toString());
        } finally {
            LogHelper.logResponseHandler(logTag, LogCategory.Network, "UpdateScheduledMessage", updateScheduledMessage.getUrl(), requestId, scheduledMessageStatusRequest);
        }

        return scheduledMessageStatusRequestResponse;
    }

    /**
     * Lists scheduled messages. The request is logged together with its page and page size, and
     * the reply is parsed by ScheduledMessageListParser into a ScheduledItemsRequest.
     */
    @NonNull
    public ScheduledItemsRequest listScheduledMessages(ListScheduledMessagesRequest listScheduledMessagesRequest) {
        ScheduledItemsRequest scheduledItemsRequest = null;
        ScheduledItemsRequest scheduledItemsRequestResponse = new ScheduledItemsRequest();

        String urlEndPoint = listScheduledMessagesRequest.getUrl();
        int requestId = LogHelper.hashWithTimestamp(listScheduledMessagesRequest);
        // Unlike the other operations, this uses the paged log call, so the requested page and
        // page size appear in the request log entry.
        LogHelper.logPagedRequest(logTag, LogCategory.Network, "ListScheduledMessages", HttpMethod.POST, listScheduledMessagesRequest, requestId, listScheduledMessagesRequest.getPage(), listScheduledMessagesRequest.getPageSize());

        try {
            String response = NetworkClient.getInstance().getResponseFromServer(urlEndPoint, listScheduledMessagesRequest.getBody(), HttpMethod.POST.name());

            if (response != null) {
                ScheduledMessageListParser parser = new ScheduledMessageListParser();
                // A null parse result is not returned; the caller instead receives the empty items
                // object created above.
                scheduledItemsRequest = parser.parse(response);
                if (scheduledItemsRequest == null) {
                    LogHelper.errorCategorized(logTag, LogCategory.Network, "listScheduledMessages: ListScheduledMessagesResponseParser return null");
                } else
                    return scheduledItemsRequest;
            } else {
                LogHelper.errorCategorized(logTag, LogCategory.Network, "listScheduledMessages: No response from server");
            }
            scheduledItemsRequest = scheduledItemsRequestResponse;
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "listScheduledMessages" + e.toString(), e);
            scheduledItemsRequest = scheduledItemsRequestResponse;
            // On an exception, the returned items object carries the error text and otherwise
            // stays as constructed.
            scheduledItemsRequestResponse.setError(e.toString());
        } finally {
            LogHelper.logResponseHandler(logTag, LogCategory.Network, "ListScheduledMessages", listScheduledMessagesRequest.getUrl(), requestId, scheduledItemsRequest);
        }

        return scheduledItemsRequestResponse;
    }

    /**
     * Fetches the details of one scheduled message, parsed by ScheduledMessageDetailParser into a
     * ScheduledMessageDetail, with the same fallback and error rules as the other operations.
     */
    public ScheduledMessageDetail getScheduledMessageDetails(GetScheduledMessageDetailsRequest getScheduledMessageDetailsRequest) {
        ScheduledMessageDetail scheduledMessageDetail = null;
        ScheduledMessageDetail scheduledMessageDetailResponse = new ScheduledMessageDetail();

        String urlEndPoint = getScheduledMessageDetailsRequest.getUrl();
        int requestId = LogHelper.hashWithTimestamp(getScheduledMessageDetailsRequest);
        LogHelper.logRequest(logTag, LogCategory.Network, "GetScheduledMessageDetails", HttpMethod.POST,getScheduledMessageDetailsRequest, requestId);

        try {
            String response = NetworkClient.getInstance().getResponseFromServer(urlEndPoint, getScheduledMessageDetailsRequest.getBody(), HttpMethod.POST.name());

            // If the server returns no reply, only an error log entry is written; no exception is
            // raised to the caller.
            if (response != null) {
                ScheduledMessageDetailParser parser = new ScheduledMessageDetailParser();
                scheduledMessageDetail = parser.parse(response);
                if (scheduledMessageDetail == null) {
                    LogHelper.errorCategorized(logTag, LogCategory.Network, "getScheduledMessageDetails: GetScheduledMessagesResponseParser return null");
                } else
                    return scheduledMessageDetail;
            } else {
                LogHelper.errorCategorized(logTag, LogCategory.Network, "getScheduledMessageDetails: No response from server");
            }
            // Makes the finally block log the fallback object that the final return hands back.
            scheduledMessageDetail = scheduledMessageDetailResponse;
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "getScheduledMessageDetails" + e.toString(), e);
            scheduledMessageDetail = scheduledMessageDetailResponse;
            scheduledMessageDetailResponse.setError(e.toString());
        } finally {
            // The same request id links this entry to the request logged before the call.
            LogHelper.logResponseHandler(logTag, LogCategory.Network, "GetScheduledMessageDetails", getScheduledMessageDetailsRequest.getUrl(), requestId, scheduledMessageDetail);
        }

        // Reached only on the no-reply, null-parse or exception paths, so the caller should check
        // the error field to tell an exception from an empty reply.
        return scheduledMessageDetailResponse;
    }
}
