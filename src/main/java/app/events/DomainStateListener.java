package app.events;

import app.model.ApiResult;
import app.model.DeviceResponse;
import app.model.DomainSyncResponse;
import app.model4.ContactResult;
import app.model4.TimeZoneList;
import j.o0_2;

/**
 * Domain and device callbacks. onDomainName and onDeviceName both take a String, so a value sent
 * to the wrong one still compiles.
 */
public interface DomainStateListener {
    void onDomainSync(DomainSyncResponse response);

    void onDomainName(@o0_2 String name);

    void onDomainSyncChanged(DomainSyncResponse response);

    void onTimeZones(TimeZoneList timeZones);

    void onApiResult(ApiResult result);

    void onContactResult(ContactResult result);

    void onDomainSyncUpdated(DomainSyncResponse response);

    void onContactResultUpdated(ContactResult result);

    void onDevice(@o0_2 DeviceResponse device);

    void onDeviceName(@o0_2 String name);

    void onApiResultChanged(ApiResult result);

    void onDeviceChanged(@o0_2 DeviceResponse device);
}
