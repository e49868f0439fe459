/*
 * Sends two POST requests to the voice server through NetworkClient: one fetches recorded calls,
 * parsed by RecordedCallsParser, and one updates a call's status, parsed by StatusResponseParser.
 * Each request and its response are logged under one id from hashWithTimestamp. Neither method
 * throws: on a missing reply, an unparsable reply or an exception, each returns a fallback object,
 * which holds the error text when an exception occurred. The class is a lazily created singleton.
 */
package voice;

import androidx.annotation.NonNull;
import app.calllog.RecordedCallsInfo;
import app.calllog.VoiceServerParams;
import app.http.HttpMethod;
import app.log.LogHelper;
import app.logging.NetworkClient;
import app.model3.LogCategory;
import parsing.StatusResponseParser;
import voice2.SipConfig;
import voice2.UpdateVoiceRecordedCallStatusParam;
import app.model4.ContactResult;
import app.rensalor.json.RecordedCallsParser;

public class VoiceRecordedCalls {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile VoiceRecordedCalls instance;

    public final String logTag = VoiceRecordedCalls.class.getSimpleName();

    /**
     * Reads the field into a local so the common path reads the volatile only once. The second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static VoiceRecordedCalls getInstance() {
        VoiceRecordedCalls result = instance;
        if (result == null) {
            synchronized (VoiceRecordedCalls.class) {
                result = instance;
                if (result == null) {
                    instance = result = new VoiceRecordedCalls();
                }
            }
        }
        return result;
    }

    @NonNull
    public RecordedCallsInfo getVoiceServerRecordedCalls(SipConfig sip) {
        int reqId = LogHelper.hashWithTimestamp(sip);
        RecordedCallsInfo response = new RecordedCallsInfo();
        LogHelper.logRequest(logTag, LogCategory.Network, "GetVoiceServerRecordedCalls", HttpMethod.POST, sip,
                reqId);
        // the response handed to the response log: the parsed one, or the fallback once it is used
        RecordedCallsInfo loggedResponse = null;
        try {
            String result = NetworkClient.getInstance().getResponseFromServer(sip.action, sip.buildJson(false),
                    HttpMethod.POST.name());
            if (result != null) {
                loggedResponse = new RecordedCallsParser().parse(result);
                if (loggedResponse != null) {
                    loggedResponse.settings = sip;
                    // Returning inside try still runs the finally block, so the parsed object is
                    // the one logged.
                    return loggedResponse;
                }
                LogHelper.logError(logTag, LogCategory.Network,
                        "getVoiceServerRecordedCalls: GetVoiceServerRecordedCallsResponseParser return null");
            } else {
                LogHelper.logError(logTag, LogCategory.Network, "getVoiceServerRecordedCalls: No response from server");
            }
            // Reached when there was no reply or the parser returned null; from here the fallback
            // is what gets logged.
            loggedResponse = response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network,
                    "getVoiceServerRecordedCalls" + e.toString(), e);
            loggedResponse = response;
            response.setErrorMessage(e.toString());
        } finally {
            LogHelper.logResponseHandler(logTag, LogCategory.Network, "GetVoiceServerRecordedCalls", sip.action, reqId,
                    loggedResponse);
        }
        // Runs after the finally block, so the fallback gets sip here, after it has been logged.
        response.settings = sip;
        return response;
    }

    @NonNull
    public VoiceServerParams updateVoiceServerRecordedCallStatus(@NonNull UpdateVoiceRecordedCallStatusParam params) {
        int reqId = LogHelper.hashWithTimestamp(params);
        VoiceServerParams response = new VoiceServerParams(params);
        LogHelper.logRequest(logTag, LogCategory.Network, "UpdateVoiceServerRecordedCallStatus", HttpMethod.POST,
                params, reqId);
        try {
            String result = NetworkClient.getInstance().getResponseFromServer(params.action, params.buildJson(false),
                    HttpMethod.POST.name());
            if (result != null) {
                ContactResult parseResult = new StatusResponseParser().parse(result);
                if (parseResult != null) {
                    response.success = parseResult.success;
                    response.setErrorCode(parseResult.errorCode);
                    response.setMessage(parseResult.message);
                    response.setErrorMessage(parseResult.errorMessage);
                } else {
                    LogHelper.logError(logTag, null,
                            "updateVoiceServerRecordedCallStatus: BaseResponseParser return null");
                }
            } else {
                LogHelper.logError(logTag, null, "updateVoiceServerRecordedCallStatus: No response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, null, "updateVoiceServerRecordedCallStatus", e);
            response.setErrorMessage(e.toString());
        } finally {
            // Logs the same response object on every path, including after an exception set its
            // error message.
            LogHelper.logResponseHandler(logTag, LogCategory.Network, "UpdateVoiceServerRecordedCallStatus",
                    params.action, reqId, response);
        }
        return response;
    }
}
