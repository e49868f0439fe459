/*
 * Carries the outcome of a server call: device id, success flag, timestamp, error code and
 * message, plus a derived readable error type and the request that produced it. The constructor
 * and the error setters keep errorType in step with errorCode and errorMessage through
 * setErrorCode and resolveErrorType, while toJson emits only the five wire fields.
 */
package app.model;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONObject;

import app.errors.ServerErrorCode;
import app.model4.JsonSerializable;
import app.request.BaseRequest;

public class ApiResult implements Serializable, JsonSerializable {
    public long deviceId;
    public String errorCode;
    /**
     * Attached after construction through setRequest and never written by toJson.
     */
    public BaseRequest request;
    public String errorMessage;
    /**
     * Derived text; a later setErrorCode, or setErrorMessage for SYS_999 and SYS_998, overwrites
     * anything stored through setErrorType.
     */
    public String errorType;
    public boolean success;
    public String timestamp;

    public ApiResult() {
    }

    public ApiResult(long deviceId, boolean success, String timestamp, String errorCode, String errorMessage) {
        this.deviceId = deviceId;
        this.success = success;
        this.timestamp = timestamp;
        // setErrorCode runs before errorMessage is assigned, so for SYS_999 or SYS_998 errorType
        // first gets the generic text. The resolveErrorType call below then swaps in the server
        // message; for example, code SYS_999 with message "Disk full" ends with errorType "Disk
        // full".
        setErrorCode(errorCode);
        this.errorMessage = errorMessage;
        resolveErrorType();
    }

    public BaseRequest getRequest() {
        return this.request;
    }

    public long getDeviceId() {
        return this.deviceId;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getErrorType() {
        return this.errorType;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public boolean isSuccess() {
        return this.success;
    }

    // For SYS_999 / SYS_998 the server's own message is preferred over the generic one.
    public final void resolveErrorType() {
        // Every other code, including null, leaves errorType untouched; being final, the
        // constructor call always runs this version.
        if (this.errorCode != null && (this.errorCode.equals(ServerErrorCode.SYS_999.name()) || this.errorCode.equals(ServerErrorCode.SYS_998.name()))) {
            String message = this.errorMessage;
            if (message == null || message.isEmpty()) {
                this.errorType = ServerErrorCode.getMessageFor(this.errorCode);
            } else {
                this.errorType = this.errorMessage;
            }
        }
    }

    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        // Every code first gets its lookup text, and only the two SYS codes can then have it
        // replaced by the message.
        this.errorType = ServerErrorCode.getMessageFor(errorCode);
        resolveErrorType();
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        resolveErrorType();
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    @Nullable
    public JSONObject toJson() {
        // errorType and request are not serialized; any exception goes to handleException and null
        // is returned.
        JSONObject json = new JSONObject();
        try {
            put("DeviceId", this.deviceId, json);
            put("Success", this.success, json);
            put("TimeStamp", this.timestamp, json);
            put("ErrorCode", this.errorCode, json);
            put("ErrorMessage", this.errorMessage, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }
}
