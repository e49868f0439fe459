/*
 * Receives domain sync responses, domain and device names, device responses, contact and API
 * results, and a time zone list. Some kinds have changed or updated variants with identical
 * argument types, and both name callbacks mark their String @NonNull.
 */
package app.events;

import app.model.ApiResult;
import app.model.DeviceResponse;
import app.model.DomainSyncResponse;
import app.model4.ContactResult;
import app.model4.TimeZoneList;
import androidx.annotation.NonNull;

public interface DomainStateListener {
    void onDomainSync(DomainSyncResponse response);

    void onDomainName(@NonNull String name);

    void onDomainSyncChanged(DomainSyncResponse response);

    void onTimeZones(TimeZoneList timeZones);

    void onApiResult(ApiResult result);

    void onContactResult(ContactResult result);

    void onDomainSyncUpdated(DomainSyncResponse response);

    void onContactResultUpdated(ContactResult result);

    void onDevice(@NonNull DeviceResponse device);

    void onDeviceName(@NonNull String name);

    void onApiResultChanged(ApiResult result);

    void onDeviceChanged(@NonNull DeviceResponse device);
}
