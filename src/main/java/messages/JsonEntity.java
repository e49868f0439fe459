package messages;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.model4.JsonSerializable;
import app.request.BaseRequest;

/**
 * Base of a request whose JSON body is written by toJson(boolean) and whose url is set through
 * setActionName: a {@link BaseRequest} under those names. entityKey is the key of the entity the
 * request is about.
 */
public abstract class JsonEntity extends BaseRequest {
    public long entityKey;

    /** The flags are not used. */
    public JsonEntity(int flags) {
        super();
    }

    public abstract void setActionName(String actionName);

    @Override
    public void setAction(String baseUrl) {
        setActionName(baseUrl);
    }

    public String getUrl() {
        return action;
    }

    /** A value as JSON holds it (see JsonSerializable.toJsonValue). */
    public static Object toJsonValue(@Nullable Object value) {
        return JsonSerializable.toJsonValue(value);
    }

    /** The base fields; subclasses add theirs. */
    @Nullable
    public JSONObject toJson(boolean allowRedaction) {
        return super.buildJson(allowRedaction);
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean allowRedaction) {
        return toJson(allowRedaction);
    }
}
