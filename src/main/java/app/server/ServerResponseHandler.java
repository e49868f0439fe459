package app.server;

import android.content.Context;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.auth.IdpUrlRequest;
import app.build.PrefsStore;
import app.client.StorageGateway;
import app.client.VoiceManager;
import app.errors.ServerErrorCode;
import app.events2.ConfigurationNotifier;
import app.events2.CoreNotifier;
import app.idp.IdpUrlResponse;
import app.image.NetComMigration;
import app.image.StringUtils;
import app.image.UserSettings;
import app.log.LogHelper;
import app.model.ApiResult;
import app.model.DomainDetails;
import app.model.DomainSyncResponse;
import app.model.MemberAccount;
import app.model3.LogCategory;
import app.model4.ContactResult;
import app.model4.SystemInfo;
import app.request.CompleteDeviceActionRequest;
import app.request.DevicePongRequest;
import app.request.DeviceRegistration;
import app.request.GetSystemInfoRequest;
import app.request.GetUserDetailsRequest;
import app.request.LogoutRequest;
import app.request.PasswordRecoveryRequest;
import app.request.RefreshAuthenticationTokenRequest;
import app.request.UpdatePushTokenRequest;
import app.session.DomainFacade;
import app.session.MemberFacade;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import messaging2.MessageApiClient;

import java.util.List;

/**
 * Turns ServerApiClient results into local state changes and listener events. Success and failure
 * always go out as separate event names.
 */
public class ServerResponseHandler {
    public static final String CERT_PINS_TAG = "b";
    public static ServerResponseHandler INSTANCE = null;

    /**
     * Get the singleton instance of the ServerResponseHandler.
     *
     * @return The singleton instance of the ServerResponseHandler.
     */
    public static ServerResponseHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServerResponseHandler();
        }
        return INSTANCE;
    }

    /**
     * Requests the identity provider response for the given server and broadcasts it.
     *
     * @param pushServer the server to request the identity provider response from
     */
    public void onCertPinsReceived(final String pushServer) {
        // fetchIdpResponse returns an empty string when the call is rejected, so listeners can
        // receive an empty string instead of a response.
        final String event = ServerApiClient.getInstance().fetchIdpResponse(pushServer);
        CoreNotifier.getInstance().notifyListeners("EVENT_CERT_PINS_RECEIVED", null, null, event);
    }


    /**
     * Performs a login request to the server using the provided GetUserDetailsRequest object.
     * If the login is successful, the user's domain and account information are stored locally.
     * If the login fails, the event is reported with an appropriate error message.
     *
     * @param context the context used to store settings and resolve error messages
     * @param event   The GetUserDetailsRequest object containing the data to be sent to the server for
     *                user authentication and authorization to retrieve the user details.
     */
    public void onLoginResponse(final Context context, final GetUserDetailsRequest event) {
        // A null result means the request failed before a response was parsed. An empty server
        // reply has already become an unsuccessful response.
        DomainSyncResponse domainSyncResponse = ServerApiClient.getInstance().login(event);
        if (domainSyncResponse != null && domainSyncResponse.success) {
            LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 1 OK C1");

            // Set login state to true.
            PrefsStore.setUserLoggedIn(CTAppExtension.getAppContext(), true);
            // Attaches the original request so success listeners can see what was sent.
            domainSyncResponse.config = event;
            PrefsStore.validateString(domainSyncResponse.authToken, context);
            PrefsStore.checkStringStatus(domainSyncResponse.domain.getName(), context);
            PrefsStore.setGlobalId(domainSyncResponse.domain.getGlobalId());
            domainSyncResponse.domain.setDomainUrl(event.getAuthResponse());
            PrefsStore.setServerName(StringUtils.extractSubdomain(event.getAuthResponse()), context);
            // Assumes a successful response carries at least one member; the first member's global
            // id identifies the user.
            String globalId = domainSyncResponse.members.get(0).getGlobalId();
            String stored = UserSettings.getGlobalId(CTAppExtension.appContext, "");
            LogHelper.debugCategorized(CERT_PINS_TAG, LogCategory.Network, "StoredUserGlobalId: " + stored + "\nUser GlobalId from server: : " + globalId);
            // A stored id that is absent or different takes the else branch, which wipes the
            // storage key and all user settings.
            if (stored != null && stored.equals(globalId)) {
                ConcatDebugLogger.log("Previous user is logging in as same global id found: ", globalId, CERT_PINS_TAG, LogCategory.Network);

            } else {
                LogHelper.debugCategorized(CERT_PINS_TAG, LogCategory.Network, "Different user is logging in as different global id found, wipe all data and settings" + globalId);
                StorageGateway.getInstance().removeKey(CTAppExtension.appContext);
                UserSettings.clearAll(CTAppExtension.appContext);
                StorageGateway.getInstance().isReady();

            }
            // Stored after the wipe above, so clearAll cannot erase the new id.
            UserSettings.setGlobalId(CTAppExtension.appContext, globalId);
            // Migration rewrites URLs before they are persisted, so the stored domain and members
            // hold the rewritten values.
            if (NetComMigration.enabled) {
                LogHelper.debugCategorized(CERT_PINS_TAG, null, "netComMigration[postlogin]: start verifying migration required.");
                final List<NetComMigration.DomainMigrationRule> rules = NetComMigration.defaultVoiceRules();
                if (domainSyncResponse.members != null) {
                    for (MemberAccount member : domainSyncResponse.members) {
                        if (member.getSipUrl() != null && !member.getSipUrl().isBlank()) {
                            // Rules are applied in order, and each one reads the URL the previous
                            // rule may have changed.
                            for (NetComMigration.DomainMigrationRule rule : rules) {
                                String currentSipe = member.getSipUrl();
                                String modifiedSipe = NetComMigration.applyRule(member.getSipUrl(), rule.toPair());
                                // The comparison ignores case, so a rule whose output differs only
                                // in letter case is not applied.
                                if (!modifiedSipe.equalsIgnoreCase(currentSipe)) {
                                    LogHelper.debugCategorized(CERT_PINS_TAG, null, "netComMigration[postlogin]: replace sipUrl '" + member.getSipUrl() + "' with '" + modifiedSipe + "'");
                                    member.setSipUrl(modifiedSipe);
                                }
                            }
                        }
                    }
                }
                final List<NetComMigration.DomainMigrationRule> boRules = NetComMigration.defaultBoRules();
                final DomainDetails domain = domainSyncResponse.domain;
                // A domain without a content base URL is left untouched.
                if (domain != null && domain.getContentBaseUrl() != null) {
                    for (final NetComMigration.DomainMigrationRule rule : boRules) {
                        final String currentBoContentBaseUrl = domain.getContentBaseUrl();
                        final String modifiedBoContentBaseUrl = NetComMigration.applyRule(domain.getContentBaseUrl(), rule.toPair());
                        if (!modifiedBoContentBaseUrl.equalsIgnoreCase(currentBoContentBaseUrl)) {
                            LogHelper.debugCategorized(CERT_PINS_TAG, null, "netComMigration[postlogin]: replace BO ContentBaseUrl '" + domain.getContentBaseUrl() + "' with '" + modifiedBoContentBaseUrl + "'");
                            domain.setContentBaseUrl(modifiedBoContentBaseUrl);
                        }
                    }
                }
            }
            // Persistence happens only after the wipe and the migration, so neither can leave
            // stale data behind.
            DomainFacade.getInstance().addOrUpdate(domainSyncResponse.domain);
            MemberFacade.getInstance().addOrUpdateMembers(domainSyncResponse.members);
            VoiceManager.getInstance().stopVoice();
            LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 1 OK C2");

            // The event carries the whole response, including the attached login request.
            CoreNotifier.getInstance().notifyListeners("EVENT_USER_LOGIN_SUCCESS", null, null, domainSyncResponse);
        } else {
            LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 1 Fail C1");

            // Replaces a null result with an unsuccessful response carrying the unreachable-domain
            // code and text, so failure listeners always get an object.
            if (domainSyncResponse == null) {
                domainSyncResponse = new DomainSyncResponse(null, null, null, false, null
                        , context.getString(R.string.domainWrongErrorCode),
                        context.getString(R.string.domainNotReachable));
            }
            // The failure response carries the original request.
            domainSyncResponse.setConfig(event);
            final String errorCode = domainSyncResponse.getErrorCode();
            // Only the HTTP_4 code swaps the error text for the domain-not-found message. Other
            // codes keep their existing text.
            if (errorCode.equals(ServerErrorCode.HTTP_4.name())) {
                domainSyncResponse.setErrorMessage(context.getString(R.string.domainNotFound));
                LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 1 Fail C2");

            }
            CoreNotifier.getInstance().notifyListeners("EVENT_USER_LOGIN_FAILURE", null, null, domainSyncResponse);
        }
    }

    /**
     * Perform a logout request to the server.
     *
     * @param event the logout request
     * @return the result of the logout request
     */
    public ApiResult onLogoutResponse(LogoutRequest event) {
        // Passes the request straight through. The result is null when the server gives no reply.
        return ServerApiClient.getInstance().logout(event);
    }

    /**
     * Perform a complete device action request to the server.
     *
     * @param event the complete device action request
     * @return the result of the complete device action request
     */
    public ApiResult onCompleteDeviceActionResponse(CompleteDeviceActionRequest event) {
        return ServerApiClient.getInstance().completeDeviceAction(event);
    }

    /**
     * Perform a device pong request to the server.
     *
     * @param event the device pong request
     */
    public void onDevicePongResponse(DevicePongRequest event) {
        // A null result (no reply) is logged separately from a reply that reports failure.
        ApiResult apiResult = ServerApiClient.getInstance().devicePong(event);
        if (apiResult != null) {
            if (apiResult.isSuccess()) {
                LogHelper.debugCategorized(CERT_PINS_TAG, null, "Device Pong success");
            } else {
                LogHelper.warnCategorized(CERT_PINS_TAG, null, "Device Pong Failure: " + apiResult.getErrorMessage());
            }
        } else {
            LogHelper.warnCategorized(CERT_PINS_TAG, null, "Device Pong returned null response");
        }
    }

    /**
     * Perform an IDP (Identity Provider) URL request to the server.
     *
     * @param event the IDP URL request
     * @return the result of the IDP URL request
     */
    @NonNull
    public IdpUrlResponse onIdpUrlResponse(@NonNull IdpUrlRequest event) {
        return ServerApiClient.getInstance().getIdpUrl(event);
    }

    public void onDeviceEvent(Long messageId, String deviceId) {
        ServerApiClient.getInstance().onPushTokenUpdate(deviceId);
    }

    /**
     * Perform a system info request to the server.
     *
     * @param event the system info request
     * @return the result of the system info request
     */
    @Nullable
    public SystemInfo onSystemInfoResponse(GetSystemInfoRequest event) {
        // The result is used without a null check. On failure, listeners receive only the failure
        // code, not the object.
        final SystemInfo systemInfo = MessageApiClient.getInstance().getSystemInfo(event);
        if (systemInfo.isSuccessful()) {
            CoreNotifier.getInstance().notifyListeners("EVENT_SYSTEM_INFO_RECEIVED", null, null, systemInfo);
        } else {
            final String error = systemInfo.errorCode;
            LogHelper.warnCategorized(CERT_PINS_TAG, null, "getSystemInfo failed: " + systemInfo.errorMessage);
            CoreNotifier.getInstance().notifyListeners("EVENT_SYSTEM_INFO_RECEIVED_FAILURE", null, null, error);
        }
        return systemInfo;
    }

    /**
     * Perform a refresh authentication token request to the server.
     *
     * @param event the refresh authentication token request
     */
    public void onRefreshAuthTokenResponse(RefreshAuthenticationTokenRequest event) {
        // Success dispatches and returns early. A null result and a failed result both fall
        // through to the failed event, whose payload may be null.
        ContactResult response = ServerApiClient.getInstance().refreshAuthenticationToken(event);
        if (response != null) {
            if (response.isSuccessful()) {
                LogHelper.debugCategorized(CERT_PINS_TAG, null, "Refresh Auth Token success");
                // These events go through ConfigurationNotifier, not CoreNotifier, so listeners
                // must be registered there.
                ConfigurationNotifier.getInstance().dispatchEvent("EVENT_REFRESH_AUTHENTICATION_TOKEN", null, null, response);
                return;
            } else {
                LogHelper.warnCategorized(CERT_PINS_TAG, null, "Refresh Auth Token Failure: " + response.getFailureReason());
            }
        } else {
            LogHelper.warnCategorized(CERT_PINS_TAG, null, "Refresh Auth Token returned null response");
        }
        ConfigurationNotifier.getInstance().dispatchEvent("EVENT_REFRESH_AUTHENTICATION_TOKEN_FAILED", null, null, response);
    }

    /**
     * Registers a device using the provided data.
     *
     * @param event the {@link DeviceRegistration} object containing the data to register the device
     */
    public void onRegisterDeviceResponse(DeviceRegistration event) {
        // registerDevice always returns an object, even on a null reply or an exception, so no
        // null check is needed here.
        ContactResult deviceResponse = ServerApiClient.getInstance().registerDevice(event);
        if (deviceResponse.isSuccessful()) {
            CoreNotifier.getInstance().notifyListeners("EVENT_DEVICE_REGISTRATION_SUCCESS", null, null, deviceResponse);
        } else {
            CoreNotifier.getInstance().notifyListeners("EVENT_DEVICE_REGISTRATION_FAILED", null, null, deviceResponse);
        }

    }

    /**
     * Sends a password recovery email to the provided email address.
     *
     * @param event the {@link PasswordRecoveryRequest} object containing the data to send the password recovery email
     */
    public void onSendPasswordRecoveryMailResponse(PasswordRecoveryRequest event) {
        // sendPasswordRecoveryMail always returns an object, so the result is used without a null
        // check.
        ContactResult contactResult = ServerApiClient.getInstance().sendPasswordRecoveryMail(event);
        if (contactResult.isSuccessful()) {
            CoreNotifier.getInstance().notifyListeners("EVENT_SEND_PASSWORD_RECOVERY_MAIL", null, null, contactResult);
        } else {
            CoreNotifier.getInstance().notifyListeners("EVENT_SEND_PASSWORD_RECOVERY_MAIL_FAILED", null, null, contactResult);
        }
    }

    /**
     * Updates the push token for a device using the provided {@link UpdatePushTokenRequest} object.
     *
     * @param event the {@link UpdatePushTokenRequest} object containing the data to update the push token for the device
     */
    public void onUpdatePushTokenResponse(UpdatePushTokenRequest event) {
        // updatePushToken returns its own result with an error message on a null reply, a parse
        // failure or an exception, so this is never null.
        ApiResult apiResult = ServerApiClient.getInstance().updatePushToken(event);
        if (apiResult.isSuccess()) {
            CoreNotifier.getInstance().notifyListeners("EVENT_TOKEN_UPDATE_SUCCESS", null, null, apiResult);
        } else {
            CoreNotifier.getInstance().notifyListeners("EVENT_TOKEN_UPDATE_FAILURE", null, null, apiResult);
        }
    }
}
