/*
 * Response to a device registration that pairs the registration sent with the server-assigned
 * device id and the ContactResult outcome fields. It can be built from raw values or converted
 * from an ApiResult.
 */
package app.model;

import app.request.DeviceRegistration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.model4.ContactResult;

public class DeviceResponse extends ContactResult {
    @NonNull
    public DeviceRegistration device;
    public long deviceId;

    public DeviceResponse(@NonNull DeviceRegistration deviceRegistration, long deviceId, boolean success, String timestamp, String errorCode, String errorMessage) {
        super(success, timestamp, errorCode, errorMessage);
        this.deviceId = deviceId;
        this.device = deviceRegistration;
    }

    public DeviceResponse(@NonNull DeviceRegistration deviceRegistration, @NonNull ApiResult apiResult) {
        // Copies only success, timestamp, error code and message, plus the device id; the
        // ApiResult's errorType and request are not carried over.
        super(apiResult.isSuccess(), apiResult.getTimestamp(), apiResult.getErrorCode(), apiResult.getErrorMessage());
        this.deviceId = apiResult.getDeviceId();
        this.device = deviceRegistration;
    }

    public long getDeviceId() {
        return this.deviceId;
    }

    @NonNull
    public DeviceRegistration getDevice() {
        return this.device;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevice(@NonNull DeviceRegistration deviceRegistration) {
        this.device = deviceRegistration;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            // The device registration itself is not serialized; only DeviceId is added to the
            // superclass JSON.
            JSONObject json = super.toJson();
            put("DeviceId", this.deviceId, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }
}
