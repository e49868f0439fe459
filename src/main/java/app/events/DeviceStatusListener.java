package app.events;

import app.model.ApiResult;

/** Told when the server suspends or terminates this device. */
public interface DeviceStatusListener {
    void onDeviceSuspended(ApiResult apiResult);
}
