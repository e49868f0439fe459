/*
 * Performs each phone-number operation as one blocking POST through NetworkClient and turns the
 * raw reply into a typed result. Every method follows the same order: derive a log id from the
 * request, log the request, send the request's action and JSON body, parse a non-null reply with
 * an operation-specific parser, then log the outcome in a finally block under the same id. A
 * missing reply, a parser that returns null, and any exception are all logged rather than thrown.
 * Every method returns a non-null object, either a default or one built from the request. Some
 * parsers produce the result type directly; StatusResponseParser instead yields a ContactResult
 * whose fields are copied onto a result created up front.
 */
package app.phonenumber;

import app.logging.NetworkClient;

import androidx.annotation.NonNull;

import app.phonenumber.model.AddNumberResult;
import app.phonenumber.model.BlockEvent;
import app.phonenumber.model.BlockedNumbersList;
import app.phonenumber.model.TordaTraNumberQuery;
import app.phonenumber.model.DeletePhoneNumberResponse;
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse;
import app.phonenumber.model.ProvisionedChannelRequest;
import app.phonenumber.model.ResultCallback;
import app.phonenumber.model.SimVerifyCodeResult;
import app.phonenumber.model.SimVerifyResult;
import app.phonenumber.model.UnblockPhoneNumberResult;

import app.log.LogHelper;

import app.model3.LogCategory;

import api.phonenumber.params.AddSimOrLandlinePhoneNumberParam;
import api.phonenumber.params.BlockPhoneNumberParam;
import api.phonenumber.params.DeletePhoneNumberParam;
import api.phonenumber.params.DeletePhoneNumberRequest;
import api.phonenumber.params.ListBlockedNumbersRequest;
import api.phonenumber.params.ListPhoneNumbersRequest;
import api.phonenumber.params.ProvisionPhoneNumberRequest;
import api.phonenumber.params.SetRouteTypeParam;
import api.phonenumber.params.UnblockPhoneNumberParam;
import api.phonenumber.params.VerifySimPhoneNumberCodeParam;
import api.phonenumber.params.VerifySimPhoneNumberParam;

import app.tordatra.json.BlockStatusResponseParser;
import app.tordatra.json.SimpleResponseParser;
import app.tordatra.json.TordaTraListParser;
import app.tordatra.json.ProvisionedChannelPhoneNumbersParser;
import app.tordatra.json.IdResponseParser;
import app.tordatra.json.BaseResponseParser;
import app.tordatra.json.JsonResponseParser;

import parsing.StatusResponseParser;

import app.model4.ContactResult;

import app.http.HttpMethod;

public class PhoneNumberService {

    /**
     * Used as the tag for every log call in this class.
     */
    public final String TAG = PhoneNumberService.class.getSimpleName();

    /**
     * Shared instance, created on the first getInstance call. It is a public, non-final field, so
     * assigning it changes what later calls receive.
     */
    public static PhoneNumberService instance;

    /**
     * Creates the service only while the field is null, then keeps returning that same object.
     */
    public static PhoneNumberService getInstance() {
        if (instance == null) {
            instance = new PhoneNumberService();
        }
        return instance;
    }

    /**
     * Starts from an empty BlockEvent, so a missing reply or an exception still returns an object.
     * Only a non-null parse result replaces it.
     */
    @NonNull
    public BlockEvent blockPhoneNumber(BlockPhoneNumberParam params) {
        BlockEvent blockEvent = new BlockEvent();

        // The same id is passed to logRequest and to logResponseHandler, so the two log entries
        // for one call can be paired.
        int logId = LogHelper.hashWithTimestamp(params);
        String methodName = "BlockPhoneNumber";

        LogHelper.logRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST, params, logId);

        try {
            // params.action supplies the action passed to NetworkClient and buildJson(false)
            // supplies the body. The method string is the HttpMethod enum name, which is "POST".
            String serverResponse = NetworkClient.getInstance().getResponseFromServer(params.action,
                    params.buildJson(false), HttpMethod.POST.name());
            if (serverResponse != null) {
                blockEvent = new BlockStatusResponseParser().parse(serverResponse);
                // Without this, a null from the parser would replace the empty event with null and
                // break the non-null return.
                if (blockEvent == null) {
                    blockEvent = new BlockEvent();
                    LogHelper.logErrorCategorized(TAG, LogCategory.Network, "blockPhoneNumber: BlockPhoneNumberResponseParser return null");
                }
            } else {
                LogHelper.logErrorCategorized(TAG, LogCategory.Network, "blockPhoneNumber: Unable to get response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "blockPhoneNumber", e);
        } finally {
            // Runs on every path, including after an exception, so each logged request gets a
            // matching response entry.
            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, params.action, logId, blockEvent);
        }

        return blockEvent;
    }

    @NonNull
    public BlockedNumbersList listTordaTraNumbers(ListBlockedNumbersRequest request) {
        // Default empty list, kept when there is no reply or when the parse throws before
        // assigning.
        BlockedNumbersList list = new BlockedNumbersList();

        int logId = LogHelper.hashWithTimestamp(request);
        String methodName = "ListTordaTraNumbers";

        // Page index and size are handed to logPagedRequest, so the log records which page was
        // asked for.
        LogHelper.logPagedRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST,
                request, logId, request.pageIndex, request.pageSize);

        try {
            String serverResponse = NetworkClient.getInstance().getResponseFromServer(request.action,
                    request.buildJson(false), HttpMethod.POST.name());
            if (serverResponse != null) {
                // The parser is constructed with the request's member id, unlike the other parsers
                // in this class, which take no arguments.
                list = new TordaTraListParser(request.memberId).parse(serverResponse);
                // Restores an empty list, because a null parse result would otherwise reach the
                // caller and the Events layer, which writes details onto it.
                if (list == null) {
                    list = new BlockedNumbersList();
                    LogHelper.logErrorCategorized(TAG, LogCategory.Network, "listTordaTraNumbers: ListTordaTraNumbersResponseParser return null");
                }
            } else {
                LogHelper.logErrorCategorized(TAG, LogCategory.Network, "listTordaTraNumbers: Unable to get response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "listTordaTraNumbers", e);
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, request.action, logId, list);
        }

        return list;
    }

    /**
     * Starts from null instead of a default object. The default is built only after the finally
     * block, so when nothing was parsed the response log receives null while the caller still gets
     * an empty response.
     */
    @NonNull
    public ProvisionedChannelPhoneNumbersResponse listProvisionedChannelPhoneNumbers(ListPhoneNumbersRequest request) {
        ProvisionedChannelPhoneNumbersResponse result = null;

        int logId = LogHelper.hashWithTimestamp(request);
        String methodName = "ListProvisionedChannelPhoneNumbers";

        LogHelper.logPagedRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST,
                request, logId, request.getPageIndex(), request.getPageSize());

        try {
            // This request type exposes getAction() and toJson() instead of the action field and
            // buildJson(false) used by the param classes.
            String serverResponse = NetworkClient.getInstance().getResponseFromServer(request.getAction(),
                    request.toJson(), HttpMethod.POST.name());
            if (serverResponse != null) {
                result = new ProvisionedChannelPhoneNumbersParser().parse(serverResponse);
                if (result == null) {
                    LogHelper.logErrorCategorized(TAG, LogCategory.Network, methodName + ": Parser return null");
                }
            } else {
                LogHelper.logErrorCategorized(TAG, LogCategory.Network, methodName + ": Unable to get response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, methodName, e);
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, request.getAction(), logId, result);
        }

        // Guarantees the @NonNull return. This covers a missing reply, a null parse and an
        // exception thrown before the assignment.
        if (result == null) {
            result = new ProvisionedChannelPhoneNumbersResponse();
        }

        return result;
    }

    /**
     * IdResponseParser produces the ProvisionedChannelRequest directly. This follows the same
     * null-then-default pattern as the provisioned-channel listing.
     */
    @NonNull
    public ProvisionedChannelRequest provisionChannelPhoneNumber(ProvisionPhoneNumberRequest request) {
        ProvisionedChannelRequest result = null;

        int logId = LogHelper.hashWithTimestamp(request);
        String methodName = "ProvisionChannelPhoneNumber";

        LogHelper.logRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST, request, logId);

        try {
            String serverResponse = NetworkClient.getInstance().getResponseFromServer(request.getAction(),
                    request.toJson(), HttpMethod.POST.name());
            if (serverResponse != null) {
                result = new IdResponseParser().parse(serverResponse);
                if (result == null) {
                    LogHelper.logErrorCategorized(TAG, LogCategory.Network, methodName + ": Parser return null");
                }
            } else {
                LogHelper.logErrorCategorized(TAG, LogCategory.Network, methodName + ": Unable to get response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, methodName, e);
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, request.getAction(), logId, result);
        }

        // Runs after the finally block, so the logged result may be null while the returned one
        // never is.
        if (result == null) {
            result = new ProvisionedChannelRequest();
        }

        return result;
    }

    /**
     * SimpleResponseParser builds the TordaTraNumberQuery directly. As in the two methods above,
     * null stands for "nothing parsed" until the fallback after the finally block.
     */
    @NonNull
    public TordaTraNumberQuery deleteProvisionedChannelPhoneNumber(DeletePhoneNumberRequest request) {
        TordaTraNumberQuery result = null;

        int logId = LogHelper.hashWithTimestamp(request);
        String methodName = "DeleteProvisionedChannelPhoneNumber";

        LogHelper.logRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST, request, logId);

        try {
            String serverResponse = NetworkClient.getInstance().getResponseFromServer(request.getAction(),
                    request.toJson(), HttpMethod.POST.name());
            if (serverResponse != null) {
                result = new SimpleResponseParser().parse(serverResponse);
                if (result == null) {
                    LogHelper.logErrorCategorized(TAG, LogCategory.Network, methodName + ": Parser return null");
                }
            } else {
                LogHelper.logErrorCategorized(TAG, LogCategory.Network, methodName + ": Unable to get response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, methodName, e);
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, request.getAction(), logId, result);
        }

        if (result == null) {
            result = new TordaTraNumberQuery();
        }

        return result;
    }

    /**
     * Starts from a default result, but a null parse result overwrites it. That is why a second
     * default is created after the finally block.
     */
    @NonNull
    public UnblockPhoneNumberResult unblockPhoneNumber(UnblockPhoneNumberParam params) {
        UnblockPhoneNumberResult result = new UnblockPhoneNumberResult();

        int logId = LogHelper.hashWithTimestamp(params);
        String methodName = "UnblockPhoneNumber";

        LogHelper.logRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST, params, logId);

        try {
            String serverResponse = NetworkClient.getInstance().getResponseFromServer(params.action,
                    params.buildJson(false), HttpMethod.POST.name());
            if (serverResponse != null) {
                result = new BaseResponseParser().parse(serverResponse);
                if (result == null) {
                    LogHelper.logErrorCategorized(TAG, LogCategory.Network, "unblockPhoneNumber: UnblockPhoneNumberResponseParser return null");
                }
            } else {
                LogHelper.logErrorCategorized(TAG, LogCategory.Network, "unblockPhoneNumber: Unable to get response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "unblockPhoneNumber", e);
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, params.action, logId, result);
        }

        // Reached with null only when the parser returned null; a missing reply or an exception
        // before assignment keeps the initial default.
        if (result == null) {
            result = new UnblockPhoneNumberResult();
        }

        return result;
    }

    /**
     * The result is created from the request up front and then filled from StatusResponseParser's
     * ContactResult. With no reply, a null parse or an exception, success and the error fields
     * keep whatever the constructor set, except that an exception's text goes into the error
     * detail.
     */
    @NonNull
    public AddNumberResult addSimOrLandlinePhoneNumber(@NonNull AddSimOrLandlinePhoneNumberParam params) {
        AddNumberResult result = new AddNumberResult(params);

        int logId = LogHelper.hashWithTimestamp(params);
        // The log label comes from the request object instead of a fixed string. The finally block
        // asks for it again instead of reusing this variable.
        String methodName = params.getMethodName();

        LogHelper.logRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST, params, logId);

        try {
            String serverResponse = NetworkClient.getInstance().getResponseFromServer(params.action,
                    params.buildJson(false), HttpMethod.POST.name());
            if (serverResponse != null) {
                // The parser returns a generic ContactResult. Its status and three error fields
                // are copied one by one onto the typed result.
                ContactResult statusResult = new StatusResponseParser().parse(serverResponse);
                if (statusResult != null) {
                    result.success = statusResult.success;
                    result.setErrorCode(statusResult.errorCode);
                    result.setErrorMessage(statusResult.errorMessage);
                    result.setErrorDetail(statusResult.errorDetail);
                } else {
                    // The error logs in this method pass null as the category, while its request
                    // and response logs use LogCategory.Network.
                    LogHelper.logErrorCategorized(TAG, null, "addSimOrLandlinePhoneNumber: BaseResponseParser return null");
                }
            } else {
                LogHelper.logErrorCategorized(TAG, null, "addSimOrLandlinePhoneNumber: No response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "addSimOrLandlinePhoneNumber", e);
            // e.toString() gives the exception class name plus its message, so callers can see why
            // the call failed even though nothing is thrown.
            result.setErrorDetail(e.toString());
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network, params.getMethodName(), params.action, logId, result);
        }

        return result;
    }

    /**
     * Same structure as addSimOrLandlinePhoneNumber, but with a fixed log label. The response is
     * built from the request before any network work, so it is never null.
     */
    @NonNull
    public DeletePhoneNumberResponse deletePhoneNumber(@NonNull DeletePhoneNumberParam params) {
        DeletePhoneNumberResponse response = new DeletePhoneNumberResponse(params);

        int logId = LogHelper.hashWithTimestamp(params);
        String methodName = "DeletePhoneNumber";

        LogHelper.logRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST, params, logId);

        try {
            String serverResponse = NetworkClient.getInstance().getResponseFromServer(params.action,
                    params.buildJson(false), HttpMethod.POST.name());
            if (serverResponse != null) {
                // When parsing succeeds, success and the error fields come from the server status.
                // Otherwise they stay at the values given by the DeletePhoneNumberResponse
                // constructor.
                ContactResult statusResult = new StatusResponseParser().parse(serverResponse);
                if (statusResult != null) {
                    response.success = statusResult.success;
                    response.setErrorCode(statusResult.errorCode);
                    response.setErrorMessage(statusResult.errorMessage);
                    response.setErrorDetail(statusResult.errorDetail);
                } else {
                    LogHelper.logErrorCategorized(TAG, null, "deletePhoneNumber: BaseResponseParser return null");
                }
            } else {
                LogHelper.logErrorCategorized(TAG, null, "deletePhoneNumber: No response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "deletePhoneNumber", e);
            response.setErrorDetail(e.toString());
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, params.action, logId, response);
        }

        return response;
    }

    /**
     * Follows the construct-then-copy pattern. A ResultCallback built from the request is filled
     * from the parsed ContactResult and returned on every path.
     */
    @NonNull
    public ResultCallback setRouteType(@NonNull SetRouteTypeParam params) {
        ResultCallback resultCallback = new ResultCallback(params);

        int logId = LogHelper.hashWithTimestamp(params);
        String methodName = "SetRouteType";

        LogHelper.logRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST, params, logId);

        try {
            String serverResponse = NetworkClient.getInstance().getResponseFromServer(params.action,
                    params.buildJson(false), HttpMethod.POST.name());
            if (serverResponse != null) {
                ContactResult statusResult = new StatusResponseParser().parse(serverResponse);
                if (statusResult != null) {
                    resultCallback.success = statusResult.success;
                    resultCallback.setErrorCode(statusResult.errorCode);
                    resultCallback.setErrorMessage(statusResult.errorMessage);
                    resultCallback.setErrorDetail(statusResult.errorDetail);
                } else {
                    LogHelper.logErrorCategorized(TAG, null, "setRouteType: BaseResponseParser return null");
                }
            } else {
                LogHelper.logErrorCategorized(TAG, null, "setRouteType: No response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "setRouteType", e);
            // Only the error detail is written on an exception, so success stays at its
            // constructor value.
            resultCallback.setErrorDetail(e.toString());
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, params.action, logId, resultCallback);
        }

        return resultCallback;
    }

    /**
     * JsonResponseParser produces the SimVerifyResult directly. A null parse is replaced
     * immediately, so result is non-null by the time catch and finally use it.
     */
    @NonNull
    public SimVerifyResult verifySimPhoneNumber(@NonNull VerifySimPhoneNumberParam params) {
        SimVerifyResult result = new SimVerifyResult();

        int logId = LogHelper.hashWithTimestamp(params);
        String methodName = "VerifySimPhoneNumber";

        LogHelper.logRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST, params, logId);

        try {
            String serverResponse = NetworkClient.getInstance().getResponseFromServer(params.action,
                    params.buildJson(false), HttpMethod.POST.name());
            if (serverResponse != null) {
                result = new JsonResponseParser().parse(serverResponse);
                if (result == null) {
                    result = new SimVerifyResult();
                    LogHelper.logErrorCategorized(TAG, null, "verifySimPhoneNumber: JsonResponseParser return null");
                }
            } else {
                LogHelper.logErrorCategorized(TAG, null, "verifySimPhoneNumber: No response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "verifySimPhoneNumber", e);
            // Safe to dereference here. result is either the initial default or a non-null parser
            // product, because the assignment happens only when parse returns without throwing.
            result.setErrorDetail(e.toString());
        } finally {
            // The request is attached to the result here, before it is logged
            result.details = params;
            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, params.action, logId, result);
        }

        // details is set inside finally, so it is present on every returned result, including
        // defaults from failed calls.
        return result;
    }

    /**
     * Uses the construct-then-copy pattern with StatusResponseParser. The code check result is
     * built from the request first and is always the returned object.
     */
    @NonNull
    public SimVerifyCodeResult verifySimPhoneNumberCode(@NonNull VerifySimPhoneNumberCodeParam params) {
        SimVerifyCodeResult resultCode = new SimVerifyCodeResult(params);

        int logId = LogHelper.hashWithTimestamp(params);
        String methodName = "VerifySimPhoneNumberCode";

        LogHelper.logRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST, params, logId);

        try {
            String serverResponse = NetworkClient.getInstance().getResponseFromServer(params.action,
                    params.buildJson(false), HttpMethod.POST.name());
            if (serverResponse != null) {
                // A parsed status overwrites success and all three error fields. When there is no
                // reply or a null parse, the constructor's values are returned unchanged.
                ContactResult statusResult = new StatusResponseParser().parse(serverResponse);
                if (statusResult != null) {
                    resultCode.success = statusResult.success;
                    resultCode.setErrorCode(statusResult.errorCode);
                    resultCode.setErrorMessage(statusResult.errorMessage);
                    resultCode.setErrorDetail(statusResult.errorDetail);
                } else {
                    LogHelper.logErrorCategorized(TAG, null, "verifySimPhoneNumberCode: BaseResponseParser return null");
                }
            } else {
                LogHelper.logErrorCategorized(TAG, null, "verifySimPhoneNumberCode: No response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "verifySimPhoneNumberCode", e);
            // Records the exception text so the caller can distinguish a thrown failure from a
            // server-reported one, whose detail comes from errorDetail instead.
            resultCode.setErrorDetail(e.toString());
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, params.action, logId, resultCode);
        }

        return resultCode;
    }
}
