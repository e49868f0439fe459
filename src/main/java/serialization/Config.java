package serialization;

import org.json.JSONException;
import org.json.JSONObject;

import app.model4.JsonSerializable;

/** Base of the stored configurations: each writes its own fields onto the object made here. */
public abstract class Config implements JsonSerializable {

    /** The object the configuration's fields are written to. */
    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    /** Writes a nested serializable value under key; null is written as JSON null. */
    public void putSerializable(String key, JsonSerializable value, JSONObject json) throws JSONException {
        put(key, value, json);
    }
}
