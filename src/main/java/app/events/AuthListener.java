/*
 * Declares the callbacks for sign-in, device registration, password recovery, push token, app
 * version, certificate pin and time zone results. Every method is abstract, so an implementer must
 * supply each one.
 */
package app.events;

import app.model.ApiResult;
import app.model.DeviceResponse;
import app.model.DomainSyncResponse;
import app.model4.ContactResult;
import app.model4.TimeZoneList;

/** Told of sign-in, device registration, password recovery and push token events by the core notifier. */
public interface AuthListener {
    void onUserLoginSuccess(DomainSyncResponse response);
    void onUserLoginFailure(DomainSyncResponse response);
    void onLoginStatusChanged(DomainSyncResponse response);
    void onDeviceRegistrationSuccess(DeviceResponse response);
    void onDeviceRegistrationFailed(DeviceResponse response);
    void onPasswordRecoveryMailSent(ContactResult contactResult);
    void onPasswordRecoveryMailFailed(ContactResult contactResult);
    void onTokenUpdateSuccess(ApiResult apiResult);
    void onTokenUpdateFailure(ApiResult apiResult);
    /**
     * Gets only the lowest supported version as text, not a response object.
     */
    void onUnsupportedAppVersion(String minSupportedVersion);
    void onCertPinsReceived(String message);
    void onTimeZonesListed(TimeZoneList timeZoneList);
}
