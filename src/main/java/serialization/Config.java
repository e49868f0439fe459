package serialization;

import org.json.JSONException;
import org.json.JSONObject;

import app.model4.JsonSerializable;

/** Base of the stored configurations: each writes its own fields onto the object made here. */
public abstract class Config implements JsonSerializable {

    /** The response envelope the parsers fill: whether the server answered, its time stamp and error. */
    public boolean success;
    public String timeStamp;
    public String errorCode;
    public String errorMessage;

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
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

    /** The object the configuration's fields are written to, starting with the envelope. */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            put("Success", success, json);
            put("TimeStamp", timeStamp, json);
            put("ErrorCode", errorCode, json);
            put("ErrorMessage", errorMessage, json);
        } catch (JSONException e) {
            handleError(e);
        }
        return json;
    }

    /** Writes a nested serializable value under key; null is written as JSON null. */
    public void putSerializable(String key, JsonSerializable value, JSONObject json) throws JSONException {
        put(key, value, json);
    }
}
