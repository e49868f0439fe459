/*
 * Sends each messaging template request to the server as a JSON POST and turns the answer into a
 * typed result. The five public calls follow the same order. Each one hashes the request for
 * logging, posts it, and parses a non-null answer with the parser for that call. When the answer
 * or the parse is null it falls back to a fresh empty result. It then attaches the request, logs
 * the result under the same hash, and publishes it to the notifier before returning it. post and
 * logResult are shared by all five calls, so the request and response log entries pair up through
 * one logHash.
 */
package app.template;

import app.events2.MessagingTemplateEventNotifier;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.http.HttpMethod;
import app.json2.BaseResponseParser;
import app.json2.TemplateIdResponseParser;
import app.json2.TemplateListResponseParser;
import app.json2.TemplatesResponseParser;
import app.log.LogHelper;
import app.logging.NetworkClient;
import app.messaging.AddMessagingTemplateRequest;
import app.messaging.DeleteMessagingTemplateRequest;
import app.messaging.GetMessagingTemplateDetailsRequest;
import app.messaging.ListMessagingTemplatesRequest;
import app.messaging.UpdateMessagingTemplateRequest;
import app.model3.LogCategory;
import app.model4.JsonSerializable;
import app.request.BaseRequest;
import messaging.MessagingPayload;
import messaging.MessagingTemplateContent;
import messaging.MessagingTemplateIdEntry;
import messaging.MessagingTemplateIdRecord;
import messaging.MessagingTemplatesContent;

/**
 * Posts the messaging template requests to the server and parses the answers. Every call returns
 * a result (an empty one when nothing could be sent or read) carrying its request, and publishes it to
 * MessagingTemplateEventNotifier, whose listener (MessagingTemplateHandler) keeps the local store and posts the
 * screens' events.
 */
public class MessagingTemplateApi {
    /**
     * Log tag passed to both the request log entry and the response log entry.
     */
    public static final String TAG = MessagingTemplateApi.class.getSimpleName();

    @NonNull
    public static MessagingTemplateIdEntry addMessagingTemplate(@NonNull AddMessagingTemplateRequest request) {
        // Computed once per call and passed to both post and logResult, so the two log entries for
        // the same request carry the same value.
        int logHash = LogHelper.hashWithTimestamp(request);
        String answer = post("AddMessagingTemplate", request, logHash);
        MessagingTemplateIdEntry result = answer == null ? null : new TemplateIdResponseParser().parse(answer);
        // A null answer or a null parse still yields an empty result, which keeps the @NonNull
        // return and means listeners get an event for every call.
        if (result == null) result = new MessagingTemplateIdEntry();
        // The request is attached after the fallback, so even an empty result tells listeners
        // which request it answers.
        result.setMeta(request);
        logResult("AddMessagingTemplate", request, logHash, result);
        // The result is published before it is returned, with null for the notifier's second and
        // third arguments.
        MessagingTemplateEventNotifier.getInstance().notifyListeners(MessagingTemplateEventNotifier.ADD_TEMPLATE_EVENT, null, null, result);
        return result;
    }

    @NonNull
    public static MessagingPayload deleteMessagingTemplate(@NonNull DeleteMessagingTemplateRequest request) {
        int logHash = LogHelper.hashWithTimestamp(request);
        String answer = post("DeleteMessagingTemplate", request, logHash);
        MessagingPayload result = answer == null ? null : new BaseResponseParser().parse(answer);
        if (result == null) result = new MessagingPayload();
        result.setPayload(request);
        logResult("DeleteMessagingTemplate", request, logHash, result);
        MessagingTemplateEventNotifier.getInstance().notifyListeners(MessagingTemplateEventNotifier.DELETE_TEMPLATE_EVENT, null, null, result);
        return result;
    }

    @NonNull
    public static MessagingTemplateContent getMessagingTemplateDetails(@NonNull GetMessagingTemplateDetailsRequest request) {
        int logHash = LogHelper.hashWithTimestamp(request);
        String answer = post("GetMessagingTemplateDetails", request, logHash);
        // The details parser is built with the request's member id, unlike the add and delete
        // parsers.
        MessagingTemplateContent result = answer == null ? null : new TemplatesResponseParser(request.getMemberId()).parse(answer);
        if (result == null) result = new MessagingTemplateContent();
        result.setMeta(request);
        logResult("GetMessagingTemplateDetails", request, logHash, result);
        MessagingTemplateEventNotifier.getInstance().notifyListeners(MessagingTemplateEventNotifier.TEMPLATE_DETAILS_EVENT, null, null, result);
        return result;
    }

    @NonNull
    public static MessagingTemplatesContent listMessagingTemplates(@NonNull ListMessagingTemplatesRequest request) {
        int logHash = LogHelper.hashWithTimestamp(request);
        String answer = post("ListMessagingTemplates", request, logHash);
        // The list parser also takes the request's member id.
        MessagingTemplatesContent result = answer == null ? null : new TemplateListResponseParser(request.getMemberId()).parse(answer);
        if (result == null) result = new MessagingTemplatesContent();
        result.setMeta(request);
        logResult("ListMessagingTemplates", request, logHash, result);
        MessagingTemplateEventNotifier.getInstance().notifyListeners(MessagingTemplateEventNotifier.LIST_TEMPLATES_EVENT, null, null, result);
        return result;
    }

    /** The update answer has the same fields as the add answer: the template id and the result. */
    @NonNull
    public static MessagingTemplateIdRecord updateMessagingTemplate(@NonNull UpdateMessagingTemplateRequest request) {
        int logHash = LogHelper.hashWithTimestamp(request);
        String answer = post("UpdateMessagingTemplate", request, logHash);
        // Parsed with the same parser as the add call, then copied field by field into the update
        // record type.
        MessagingTemplateIdEntry parsed = answer == null ? null : new TemplateIdResponseParser().parse(answer);
        // The record is created up front. When the answer or the parse is null it keeps its
        // default field values and only gets the request attached.
        MessagingTemplateIdRecord result = new MessagingTemplateIdRecord();
        if (parsed != null) {
            result.templateId = parsed.templateId;
            result.success = parsed.success;
            result.setTimeStamp(parsed.getTimeStamp());
            result.setErrorCode(parsed.getErrorCode());
            result.setErrorMessage(parsed.getErrorMessage());
        }
        result.setMeta(request);
        logResult("UpdateMessagingTemplate", request, logHash, result);
        MessagingTemplateEventNotifier.getInstance().notifyListeners(MessagingTemplateEventNotifier.UPDATE_TEMPLATE_EVENT, null, null, result);
        return result;
    }

    /** The server's answer, or null when the request gives no JSON or nothing comes back. */
    @Nullable
    public static String post(@NonNull String method, @NonNull BaseRequest request, int logHash) {
        // The request is logged before toJson is called, so a request whose body is null still
        // leaves a request log entry but makes no network call.
        LogHelper.logRequest(TAG, LogCategory.Network, method, HttpMethod.POST, request, logHash);
        JSONObject body = request.toJson();
        if (body == null) return null;
        // The action comes from the request, and the HTTP method is passed by its name, "POST".
        return NetworkClient.getInstance().getResponseFromServer(request.getAction(), body, HttpMethod.POST.name());
    }

    /**
     * Logs the result under the same hash that post used for the request entry.
     */
    public static void logResult(@NonNull String method, @NonNull BaseRequest request, int logHash, @NonNull JsonSerializable result) {
        LogHelper.logResponseHandler(TAG, LogCategory.Network, method, request.getAction(), logHash, result);
    }
}
