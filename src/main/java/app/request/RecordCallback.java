package app.request;

import org.json.JSONObject;

import app.model4.JsonSerializable;

/**
 * A request that writes its own JSON body, with sensitive values shown or masked (for the log).
 * toJson() is the body as it is sent.
 */
public interface RecordCallback extends JsonSerializable {

    JSONObject toJson(boolean showSensitive);

    @Override
    default JSONObject toJson() {
        return toJson(false);
    }
}
