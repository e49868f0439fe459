/*
 * Maps seven sign-in, device, password recovery, push token and version events onto the handler's
 * own method names. Each default method passes its argument on unchanged to exactly one abstract
 * method. An implementer therefore writes only the seven abstract methods, and every default is
 * routed to them. Overriding a default instead cuts that route for its event.
 */
package app.events;

import app.model.ApiResult;
import app.model.DeviceResponse;
import app.model.DomainSyncResponse;
import app.model4.ContactResult;
import app.model4.TimeZoneList;

/** The sign-in handler's side of AuthListener: the notifier's calls go to the handler methods named here, with the push token callbacks. */
public interface FbStateListener extends AuthListener {
    /**
     * These seven are the targets of the defaults below, and each receives the very object its
     * default was given, null included.
     */
    void onLoginCompleted(DomainSyncResponse response);
    void onLoginFailed(DomainSyncResponse response);
    void onDeviceRegistered(DeviceResponse response);
    void onPasswordRecoveryFailed(ContactResult contactResult);
    void onPushTokenUpdated(ApiResult apiResult);
    void onPushTokenUpdateFailed(ApiResult apiResult);
    void onUnsupportedVersion(String minSupportedVersion);

    default void onUserLoginSuccess(DomainSyncResponse response) {
        onLoginCompleted(response);
    }

    default void onUserLoginFailure(DomainSyncResponse response) {
        onLoginFailed(response);
    }

    default void onDeviceRegistrationSuccess(DeviceResponse response) {
        onDeviceRegistered(response);
    }

    default void onPasswordRecoveryMailFailed(ContactResult contactResult) {
        onPasswordRecoveryFailed(contactResult);
    }

    default void onTokenUpdateSuccess(ApiResult apiResult) {
        onPushTokenUpdated(apiResult);
    }

    default void onTokenUpdateFailure(ApiResult apiResult) {
        onPushTokenUpdateFailed(apiResult);
    }

    default void onUnsupportedAppVersion(String minSupportedVersion) {
        onUnsupportedVersion(minSupportedVersion);
    }
}
