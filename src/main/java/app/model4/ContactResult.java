package app.model4;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.errors.ServerErrorCode;

/**
 * The common part of every server answer: whether it succeeded, the server's time stamp and, on
 * failure, the error code and message. Answers with content extend it.
 */
public class ContactResult implements JsonSerializable {
    public boolean success;
    public String timestamp;
    public String errorCode;
    public String errorMessage;
    /** More about a failure, found on this side (e.g. the file that could not be sent). */
    public String errorDetail;
    /** The HTTP status of the answer, when the caller keeps it. */
    public int statusCode;
    /** A message that came with the answer. */
    public String message;

    public ContactResult() {
    }

    public ContactResult(boolean success, String timestamp, String errorCode, String errorMessage) {
        this.success = success;
        this.timestamp = timestamp;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isSuccessful() {
        return success;
    }

    /** Same as isSuccess. */
    public boolean succeeded() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /** The server time stamp in milliseconds; null when it is missing or can't be read. */
    public Long getServerTime() {
        if (timestamp == null) return null;
        try {
            return app.data.DatabaseUtils2.parseDate(timestamp);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public String getTimeStamp() {
        return timestamp;
    }

    public void setTimeStamp(String timestamp) {
        this.timestamp = timestamp;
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
        return ServerErrorCode.getMessageFor(errorCode);
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** A failure found on this side (no answer, unreadable answer): not a success, with the reason as message. */
    public void setFailureReason(String reason) {
        this.success = false;
        this.errorMessage = reason;
    }

    public String getFailureReason() {
        return errorMessage;
    }

    /** The same as setFailureReason, under the name the API services use after an exception. */
    public void setError(String message) {
        setFailureReason(message);
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("Success", success);
            putValue("TimeStamp", timestamp, json);
            putValue("ErrorCode", errorCode, json);
            putValue("ErrorMessage", errorMessage, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }
}
