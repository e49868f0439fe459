package app.model4;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The common part of the profile and session answers: whether the server took the call (synced),
 * its time stamp, the error code and message, the HTTP status, and the request it answers.
 */
public class ResultModel implements JsonSerializable {
    public boolean synced;
    public String timeStamp;
    public String errorCode;
    public String errorMessage;
    public int statusCode;
    /** The request this answer belongs to, kept for the listeners. */
    public Object details;

    public ResultModel() {
    }

    public ResultModel(boolean synced, String timeStamp, String errorCode, String errorMessage) {
        this.synced = synced;
        this.timeStamp = timeStamp;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSynced() {
        return synced;
    }

    /** Same as isSynced: the server took the call. */
    public boolean isSuccessful() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** The user-facing text for the error code (the unknown-error text when there is none). */
    public String getErrorText() {
        return app.errors.ServerErrorCode.getMessageFor(errorCode);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Logs a failure to write the JSON; the caller then returns null. */
    public void onJsonError(Exception e) {
        handleException(e);
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("Success", synced);
            putValue("TimeStamp", timeStamp, json);
            putValue("ErrorCode", errorCode, json);
            putValue("ErrorMessage", errorMessage, json);
            return json;
        } catch (Exception e) {
            onJsonError(e);
            return null;
        }
    }
}
