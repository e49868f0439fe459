package app.events;

import app.model.ApiResult;

/** Told when the server suspends this device. */
public interface DeviceStatusListener {
    void onDeviceSuspended(ApiResult apiResult);
}
