package app.server;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import api.MessageHistoryDao;

import app.auth.IdpUrlRequest;
import app.build.PrefsStore;
import app.errors.ServerErrorCode;
import app.http.HttpMethod;
import app.idp.IdpUrlResponse;
import app.log.LogHelper;
import app.logging.NetworkClient;
import app.di2.AppLifecycle;
import app.model.ApiResult;
import app.model.AuthTokenResponse;
import app.model.DeviceResponse;
import app.model.DomainSyncResponse;
import app.model3.LogCategory;
import app.model4.ContactResult;
import app.request.CompleteDeviceActionRequest;
import app.request.DevicePongRequest;
import app.request.DeviceRegistration;
import app.request.GetUserDetailsRequest;
import app.request.LogoutRequest;
import app.request.PasswordRecoveryRequest;
import app.request.RefreshAuthenticationTokenRequest;
import app.request.UpdatePushTokenRequest;
import app.service.DeviceTaskService;
import app.session.DomainFacade;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import parsing.DeviceResponseParser;
import parsing.JsonResponseParser;
import parsing.LoginResponseParser;
import parsing.StatusResponseParser;
import parsing.TokenResponseParser;

import org.json.JSONObject;

/**
 * Each call logs the request under a requestId and logs the response under the same id, so the two
 * log lines can be paired.
 */
public class ServerApiClient {
    public static ServerApiClient INSTANCE = null;
    /**
     * Process-wide record of the last push token sent; "NONE" means no token has been sent since
     * the process started.
     */
    public static String pushToken = "NONE";
    public static final String DEVICE_TYPE = "MobilePhone";
    public static final String LOG_TAG = "d";

    public static ServerApiClient getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServerApiClient();
        }
        return INSTANCE;
    }

    /**
     * Requests the identity provider response from the given server.
     *
     * @param serverUrl the server to call
     * @return the server's response, or an empty string if the call was rejected
     */
    @NonNull
    public String fetchIdpResponse(final String serverUrl) {
        LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "IDP is called");
        try {
            // Only IllegalArgumentException is caught; any other exception reaches the caller.
            return NetworkClient.getInstance().fetchPublicKeyPins(serverUrl);
        } catch (IllegalArgumentException ex) {
            LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "IDP call error: " + ex.toString());
            return "";
        }
    }

    /**
     * Performs a login request to the server using the provided GetUserDetailsRequest object.
     *
     * @param request The GetUserDetailsRequest object containing the data to be sent to the server for
     *                user authentication and authorization to retrieve the user details.
     * @return The DomainSyncResponse object containing the server's response to the login request.
     */
    public DomainSyncResponse login(GetUserDetailsRequest request) {
        DomainSyncResponse response = null;
        final int requestId = LogHelper.hashWithTimestamp(request);

        LogHelper.logRequest(LOG_TAG, LogCategory.Network, "Login", HttpMethod.POST, request, requestId);
        try {
            // Issue server request
            String responseHandle = NetworkClient.getInstance().getResponseFromServer(request.getAction(), request.toJson(), HttpMethod.POST.name());

            // Parse response String into DomainSyncResponse object
            if (responseHandle != null) {
                // An empty reply becomes an unsuccessful response with the unreachable-domain
                // code. A null reply leaves the response null.
                if (responseHandle.equalsIgnoreCase("")) {
                    response = new DomainSyncResponse(
                            null,
                            null,
                            null,
                            false,
                            null,
                            CTAppExtension.getAppContext().getString(R.string.domainWrongErrorCode),
                            CTAppExtension.appContext.getString(R.string.domainNotReachable));
                } else {
                    response = new LoginResponseParser().parse(responseHandle);
                }
            }
        } catch (IllegalArgumentException ex) {
            // A rejected call returns null, which the caller treats like no reply.
            LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "Login warn: " + ex.toString());
            response = null;
        } finally {
            // Runs on every path, including the exception path, where the logged response is null.
            LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "Login", request.getAction(), requestId, response);
        }

        return response;
    }

    /**
     * Perform a logout request to the server.
     *
     * @param request the logout request
     * @return the result of the logout request
     */
    public ApiResult logout(LogoutRequest request) {
        final String URLPath = request.getAction();
        final int requestId = LogHelper.hashWithTimestamp(request);

        LogHelper.logRequest(LOG_TAG, LogCategory.Network, "Logout", HttpMethod.POST, request, requestId);

        ApiResult response = null;
        // No try block here, so network exceptions reach the caller. A null reply returns null.
        final String responseFromServer = NetworkClient.getInstance().getResponseFromServer(URLPath, request.toJson(), HttpMethod.POST.name());
        if (responseFromServer != null) {
            response = new DeviceResponseParser().parse(responseFromServer);
        }

        LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "Logout", request.getAction(), requestId, response);
        return response;
    }

    /**
     * Perform a complete device action request to the server.
     *
     * @param request the complete device action request
     * @return the result of the complete device action request
     */
    public ApiResult completeDeviceAction(CompleteDeviceActionRequest request) {
        final String URLPath = request.getAction();
        final JSONObject data = request.getRequestJson();
        final int requestId = LogHelper.hashWithTimestamp(request);

        LogHelper.logRequest(LOG_TAG, LogCategory.Network, "CompleteDeviceAction", HttpMethod.POST, request, requestId);

        // A null body returns null before any network call, and no response line is logged.
        if (data == null) {
            return null;
        }

        ApiResult response = null;
        final String responseFromServer = NetworkClient.getInstance().getResponseFromServer(URLPath, data, HttpMethod.POST.name());
        if (responseFromServer != null) {
            response = new DeviceResponseParser().parse(responseFromServer);
        }

        LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "CompleteDeviceAction", request.getAction(), requestId, response);
        return response;
    }

    /**
     * Perform a device pong request to the server.
     *
     * @param request the device pong request
     * @return the result of the device pong request
     */
    @Nullable
    public ApiResult devicePong(DevicePongRequest request) {
        final int requestId = LogHelper.hashWithTimestamp(request);
        final String URLPath = request.getAction();
        final JSONObject data = request.getRequestJson();

        LogHelper.logRequest(LOG_TAG, LogCategory.Network, "DevicePong", HttpMethod.POST, request, requestId);

        ApiResult response = null;
        final String responseFromServer = NetworkClient.getInstance().getResponseFromServer(URLPath, data, HttpMethod.POST.name());
        if (responseFromServer != null) {
            response = new DeviceResponseParser().parse(responseFromServer);
        }

        LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "DevicePong", request.getAction(), requestId, response);
        return response;
    }

    /**
     * Perform an IDP (Identity Provider) URL request to the server.
     *
     * @param request the IDP URL request
     * @return the result of the IDP URL request
     */
    @NonNull
    public IdpUrlResponse getIdpUrl(@NonNull final IdpUrlRequest request) {
        final IdpUrlResponse response = new IdpUrlResponse();
        response.setRequest(request);
        final int requestId = LogHelper.hashWithTimestamp(request);
        final StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("/IDPURL: ").append(request.url).append("\n");

        // Only the body without the state token is sent; the body with it is built just for the
        // debug log line.
        final JSONObject bodyWithoutStateToken = request.createBody(false);
        final JSONObject bodyWithStateToken = request.createBody(true);

        logBuilder.append(bodyWithStateToken != null ? bodyWithStateToken.toString() : "BODY IS NULL");

        LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, logBuilder.toString());

        // A parsed response replaces the pre-built one. Otherwise the pre-built one is returned,
        // holding the request and any exception text, so the result is never null.
        IdpUrlResponse clonedResponse = null;
        try {
            final String res = NetworkClient.getInstance().getResponseFromServer(request.url, bodyWithoutStateToken, HttpMethod.POST.name());

            if (res != null) {
                final IdpUrlResponse jsonResponse = new JsonResponseParser().parse(res);
                if (jsonResponse != null) {
                    clonedResponse = jsonResponse;
                    // Attaches the request to the parsed response, which does not carry it
                    // otherwise.
                    clonedResponse.idpRequest = request;
                }
            }
        } catch (final Exception e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Network, "IDPURL Error: ", e);
            response.setError(e.toString());
        } finally {
            LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "IDPURL", request.url, requestId,
                    clonedResponse != null ? clonedResponse : response);
        }

        return clonedResponse != null ? clonedResponse : response;
    }

    public void onPushTokenUpdate(String deviceId) {
        // do nothing here
    }

    /**
     * Perform a refresh authentication token request to the server.
     *
     * @param request the refresh authentication token request
     * @return the result of the refresh authentication token request
     */
    @Nullable
    public AuthTokenResponse refreshAuthenticationToken(RefreshAuthenticationTokenRequest request) {
        final String URLPath = request.getAction();
        final JSONObject data = request.toJson();

        final int requestId = LogHelper.hashWithTimestamp(request);

        LogHelper.logRequest(LOG_TAG, LogCategory.Network, "RefreshAuthenticationToken", HttpMethod.POST, request, requestId);

        AuthTokenResponse response = null;
        // Uses the non-blocking call. An empty reply is treated like a null one and returns null.
        final String responseFromServer = NetworkClient.getInstance().getResponseWithoutBlocking(URLPath, data, HttpMethod.POST.name());
        if (responseFromServer != null && !responseFromServer.isEmpty()) {
            response = new TokenResponseParser().parse(responseFromServer);
        }

        LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "RefreshAuthenticationToken", request.getAction(), requestId, response);
        return response;
    }

    /**
     * Performs a device registration with the given deviceRegistration object.
     *
     * @param deviceRegistration the deviceRegistration object containing the information to be sent to the server for
     *                           device registration.
     * @return a DeviceResponse object containing the response from the server for the registration request.
     */
    @NonNull
    public DeviceResponse registerDevice(final DeviceRegistration deviceRegistration) {
        // Pre-built so every path, including a null reply, a parse failure and an exception,
        // returns a non-null result.
        DeviceResponse deviceResponse = new DeviceResponse(deviceRegistration, new ApiResult());

        final int requestId = LogHelper.hashWithTimestamp(deviceRegistration);
        LogHelper.logRequest(LOG_TAG, LogCategory.Network, "RegisterDevice", HttpMethod.POST, deviceRegistration, requestId);
        final JSONObject body = deviceRegistration.getRequestJson();

        try {
            final String responseHandle = NetworkClient.getInstance().getResponseFromServer(deviceRegistration.getAction(), body, HttpMethod.POST.name());
            if (responseHandle != null) {

                final ApiResult response = new DeviceResponseParser().parse(responseHandle);
                //String returned from server can't be parsed as a ApiResult object for some reason, return to caller.
                if (response == null) {
                    deviceResponse.setFailureReason("Unable to parse JSON from Server");
                } else {
                    deviceResponse = new DeviceResponse(deviceRegistration, response);

                    // The wipe path runs only when the error code is a known name, marked
                    // dismissible, and the registration is the initial one.
                    if (deviceResponse.errorCode != null &&
                            !deviceResponse.errorCode.equals("")) {
                        // Unknown names yield null, which skips the wipe.
                        final ServerErrorCode errorCode = ServerErrorCode.fromNameOrNull(deviceResponse.errorCode);
                        if (errorCode != null && errorCode.dismissible
                                && DeviceRegistration.RegistrationType.InitialRegistration.equals(deviceRegistration.getRegistrationType())) {
                            // Initial registration rejected with an error code that requires a wipe: report the device action and clear local data
                            final long messageId = MessageHistoryDao.getInstance().getIdByUsernameAndUrl(deviceRegistration.getExtraData(),
                                    DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(CTAppExtension.appContext)));
                            final CompleteDeviceActionRequest actionRequest = new CompleteDeviceActionRequest(CTAppExtension.appContext, deviceRegistration.getAuthenticationToken(), deviceRegistration.getDeviceId(), messageId);
                            final JSONObject actionRequestBody = actionRequest.buildBody(true);
                            LogHelper.debugCategorized("CTCompleteDeviceAction", null, "RegisterDevice FAILED: device required wipe - BODY=" + (actionRequestBody != null ? actionRequestBody.toString() : "NULL"));

                            DeviceTaskService.getInstance().completeDeviceAction(actionRequest);
                            // The deletion flags are set before the user data is cleared.
                            PrefsStore.setDataDeletedOnLogout(true, CTAppExtension.appContext);
                            PrefsStore.setHistoryDataDeletedOnLogout(true, CTAppExtension.appContext);
                            PrefsStore.setAccountDataDeletedOnLogout(true, CTAppExtension.appContext);
                            // Runs last, after the lookups that built the action request above.
                            AppLifecycle.clearUserData(CTAppExtension.appContext);
                        }
                    }
                }
            } else {
                deviceResponse.setFailureReason("Null Response from Server");
            }
        } catch (final Exception ex) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Network, "registerDeviceAtBackOffice: ", ex);
            deviceResponse.setFailureReason(ex.toString());
        } finally {
            LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "RegisterDevice", deviceRegistration.getAction(), requestId, deviceResponse);
        }
        return deviceResponse;
    }

    /**
     * Sends a password recovery email to the user.
     *
     * @param request The PasswordRecoveryRequest object containing the necessary information for recovery.
     * @return A ContactResult object indicating the result of the recovery email attempt.
     */
    @NonNull
    public ContactResult sendPasswordRecoveryMail(PasswordRecoveryRequest request) {
        // Starts with an empty result, so a null reply still returns an object.
        ContactResult contactResult = new ContactResult();

        final int requestId = LogHelper.hashWithTimestamp(request);
        final StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("/SendPasswordRecoveryMail: ").append(request.getUrl()).append("\n");

        // Only the body without the state token is sent; the one with it is used only in the log
        // line.
        final JSONObject bodyWithoutStateToken = request.toJson(false);
        final JSONObject bodyWithStateToken = request.toJson(true);

        logBuilder.append(bodyWithStateToken != null ? bodyWithStateToken.toString() : "BODY IS NULL");

        LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, logBuilder.toString());

        try {
            final String res = NetworkClient.getInstance().getResponseFromServer(request.getUrl(), bodyWithoutStateToken, HttpMethod.POST.name());

            if (res != null) {
                contactResult = new StatusResponseParser().parse(res);
            }

            // A parser that returns null is replaced by an empty result, keeping the return value
            // non-null.
            if (contactResult == null) {
                contactResult = new ContactResult();
            }
        } catch (final Exception e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Network, "Reset Password Error: ", e);
            contactResult.setFailureReason(e.toString());
        } finally {
            LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "SendPasswordRecoveryMail", request.getUrl(), requestId, contactResult);
        }

        return contactResult;
    }

    /**
     * Updates the push token associated with the device.
     *
     * @param request the request to update the push token
     * @return an {@link ApiResult} containing the result of the update operation
     */
    public ApiResult updatePushToken(final UpdatePushTokenRequest request) {
        final ApiResult apiResult = new ApiResult();
        final int requestId = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(LOG_TAG, LogCategory.Network, "UpdatePushToken", HttpMethod.POST, request, requestId);

        final String action = request.getAction();
        // Warns only when the token changes and a previous token was recorded. The first token
        // after start-up logs nothing.
        if (!pushToken.equals(request.getPushToken())) {
            if (!pushToken.equals("NONE")) {
                ConcatWarningLogger.log(new StringBuilder("UpdatePushToken: Push Token Changed. Previous token="), pushToken, LOG_TAG, LogCategory.Network);
            }
        }
        // Recorded before the request is sent, so a failed update still counts as the last token
        // sent.
        pushToken = request.getPushToken();
        final JSONObject body = request.toJson();
        ApiResult response = null;

        try {
            final String responseHandle = NetworkClient.getInstance().getResponseFromServer(action, body, HttpMethod.POST.name());
            if (responseHandle != null) {
                response = new DeviceResponseParser().parse(responseHandle);
                if (response == null) {
                    // Parse failures, null replies and exceptions all return the local result with
                    // an error message, so the return value is never null.
                    response = apiResult;
                    apiResult.setErrorMessage("Unable to parse JSON from Server");
                }
            } else {
                response = apiResult;
                apiResult.setErrorMessage("Null Response from Server");
            }
        } catch (Exception ex) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Network, "updatePushToken: ", ex);
            response = apiResult;
            apiResult.setErrorMessage(ex.toString());
        } finally {
            LogHelper.logResponseHandler(LOG_TAG, LogCategory.Network, "UpdatePushToken", request.getAction(), requestId, response);
        }

        return response;
    }
}
