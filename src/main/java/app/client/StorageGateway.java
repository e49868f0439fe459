/*
 * Handles device, authentication and account-level calls, mostly by forwarding to the
 * ServerResponseHandler singleton. Some methods pass the request through untouched. Others first
 * add the installation id, the resolved server URL and, for some, the first member id or stored
 * timestamps. getBoIdpUrlConfig turns an IdpUrlResponse into a BoIdpUrlConfig. isReady depends on
 * both the database and the history store, and removeKey(Context) clears several local components
 * in a fixed order.
 */
package app.client;

import android.content.Context;

import app.background.BackgroundManager;
import app.build.PrefsStore;
import app.callrecord.DocumentCache;
import app.data2.HistoryRepository;
import app.database.DatabaseHelper;
import app.model.ApiResult;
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
import app.ringtone.RingtoneUtils;
import app.server.ServerResponseHandler;
import app.session.DomainFacade;
import app.session.MemberFacade;
import app.auth.IdpUrlRequest;
import app.idp.IdpUrlResponse;
import app.idp.BoIdpUrlConfig;
import app.request.RequestMarker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StorageGateway {
    public static final String TAG = "f";
    public static StorageGateway instance;

    /**
     * Creates the single instance on the first call and returns it on every later call.
     */
    public static StorageGateway getInstance() {
        if (instance == null) {
            instance = new StorageGateway();
        }
        return instance;
    }

    /**
     * Passes the request to onCompleteDeviceActionResponse unchanged, adding neither a token nor
     * an action.
     */
    public ApiResult completeDeviceAction(CompleteDeviceActionRequest request) {
        return ServerResponseHandler.getInstance().onCompleteDeviceActionResponse(request);
    }

    /**
     * Sets the action before the token, then forwards to onDevicePongResponse and returns nothing.
     */
    public void sendPong(Context context, DevicePongRequest request) {
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAction(domainUrlByName);
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        ServerResponseHandler.getInstance().onDevicePongResponse(request);
    }

    /**
     * Passes the IdpUrlRequest through untouched and returns the non-null response.
     */
    @NonNull
    public IdpUrlResponse fetchIdpUrl(@NonNull IdpUrlRequest param) {
        return ServerResponseHandler.getInstance().onIdpUrlResponse(param);
    }

    /** Asks where the user signs in (the request is an IdpUrlRequest) and returns the answer as a redirect config. */
    @NonNull
    public BoIdpUrlConfig getBoIdpUrlConfig(@NonNull RequestMarker request) {
        // The cast only succeeds for an IdpUrlRequest; any other RequestMarker throws
        // ClassCastException here.
        IdpUrlResponse response = fetchIdpUrl((IdpUrlRequest) request);
        BoIdpUrlConfig config = new BoIdpUrlConfig();
        // success maps to redirect, idpUrl to redirectUrl, and errorCode is copied unchanged.
        config.redirect = response.success;
        config.redirectUrl = response.idpUrl;
        config.errorCode = response.errorCode;
        return config;
    }

    @Nullable
    public SystemInfo getSystemInfo(Context context, GetSystemInfoRequest request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return ServerResponseHandler.getInstance().onSystemInfoResponse(request);
    }

    /**
     * Hands the string to onCertPinsReceived; nothing in this method removes anything.
     */
    public void removeKey(String key) {
        ServerResponseHandler.getInstance().onCertPinsReceived(key);
    }

    public boolean isReady() {
        // When the database is not ready, clearHistory is never called and the answer is false;
        // otherwise the answer is whatever clearHistory returns.
        if (!DatabaseHelper.getInstance().isReady()) {
            return false;
        }
        return HistoryRepository.getInstance().clearHistory();
    }

    public void login(Context context, GetUserDetailsRequest request) {
        ServerResponseHandler.getInstance().onLoginResponse(context, request);
    }

    /**
     * Builds a new LogoutRequest from the installation id, MemberFacade's first member id and the
     * resolved URL, then returns the handler's ApiResult.
     */
    public ApiResult logout(Context context) {
        String installationId = PrefsStore.getInstallationId(context);
        long firstMemberId = MemberFacade.getInstance().getFirstMemberId();
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.authenticationToken = installationId;
        logoutRequest.memberId = firstMemberId;
        logoutRequest.setAction(domainUrlByName);
        return ServerResponseHandler.getInstance().onLogoutResponse(logoutRequest);
    }

    public void refreshAuthToken(Context context, @Nullable Long memberId, @Nullable String authenticationToken) {
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        RefreshAuthenticationTokenRequest request = new RefreshAuthenticationTokenRequest();
        request.setAction(domainUrlByName);
        // A supplied memberId wins; otherwise the value stored by PrefsStore.getSyncStateTime is
        // used.
        if (memberId != null) {
            request.memberId = memberId.longValue();
        } else {
            request.memberId = PrefsStore.getSyncStateTime(context);
        }
        // A null or empty token falls back to the installation id; any other value is sent as
        // given.
        if (authenticationToken == null || authenticationToken.isEmpty()) {
            request.authenticationToken = PrefsStore.getInstallationId(context);
        } else {
            request.authenticationToken = authenticationToken;
        }
        ServerResponseHandler.getInstance().onRefreshAuthTokenResponse(request);
    }

    /**
     * The device id comes from PrefsStore.getServiceTimestamp and the member id from MemberFacade;
     * all four fields are set before onRegisterDeviceResponse.
     */
    public void registerDevice(Context context, DeviceRegistration request) {
        String installationId = PrefsStore.getInstallationId(context);
        long firstMemberId = MemberFacade.getInstance().getFirstMemberId();
        long serviceTimestamp = PrefsStore.getServiceTimestamp(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setMemberId(firstMemberId);
        request.setDeviceId(serviceTimestamp);
        request.setAction(domainUrlByName);
        ServerResponseHandler.getInstance().onRegisterDeviceResponse(request);
    }

    /**
     * Forwards the PasswordRecoveryRequest unchanged to onSendPasswordRecoveryMailResponse.
     */
    public void saveState(PasswordRecoveryRequest request) {
        ServerResponseHandler.getInstance().onSendPasswordRecoveryMailResponse(request);
    }

    /**
     * Sets the member id, token and action, then forwards to onUpdatePushTokenResponse.
     */
    public void updatePushToken(Context context, UpdatePushTokenRequest request) {
        long firstMemberId = MemberFacade.getInstance().getFirstMemberId();
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setMemberId(firstMemberId);
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(domainUrlByName);
        ServerResponseHandler.getInstance().onUpdatePushTokenResponse(request);
    }

    /**
     * Runs these steps in order: reset background work, release the document cache, reset the
     * database, update history access with false, then call the two static checks.
     */
    public void removeKey(Context context) {
        BackgroundManager.getInstance().reset();
        DocumentCache.getInstance().release();
        DatabaseHelper.getInstance().reset();
        HistoryRepository.getInstance().updateAccess(context, false);
        BackgroundManager.areAllTrue();
        RingtoneUtils.areAllFilesValid();
    }
}
