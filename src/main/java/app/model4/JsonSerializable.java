package app.model4;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

import app.log.LogHelper;

/**
 * An object that can write itself as a JSON object, for requests and for the request log, with
 * the helpers its implementations write their fields through.
 */
public interface JsonSerializable {
    /**
     * This object as JSON, or null when it cannot be written.
     */
    @Nullable
    JSONObject toJson();

    /** The same JSON as toJson; a class may write it another way. */
    @Nullable
    default JSONObject toJsonObject() {
        return toJson();
    }

    /** Masked form of a value written to a log instead of the value itself. */
    String REDACTED = "***";

    /**
     * A value as JSON holds it: null becomes JSONObject.NULL, a JsonSerializable its JSON, a
     * collection or array an array of such values.
     */
    static Object toJsonValue(@Nullable Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JsonSerializable) {
            JSONObject json = ((JsonSerializable) value).toJson();
            return json != null ? json : JSONObject.NULL;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return value;
    }

    /** Writes the value under key; null is written as JSON null. */
    default void put(String key, @Nullable Object value, JSONObject json) throws JSONException {
        json.put(key, toJsonValue(value));
    }

    default void putValue(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putField(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putText(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putTextField(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putInt(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putBoolean(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putJsonValue(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putPhoneNumber(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putPhone(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putPhoneValue(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putObject(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putObjectField(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putList(String key, @Nullable Object values, JSONObject json) throws JSONException {
        put(key, values, json);
    }

    default void putArray(String key, @Nullable Object values, JSONObject json) throws JSONException {
        put(key, values, json);
    }

    default void putListField(String key, @Nullable Object values, JSONObject json) throws JSONException {
        put(key, values, json);
    }

    default void putJsonSerializable(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void addObject(String key, @Nullable Object value, JSONObject json) throws JSONException {
        put(key, value, json);
    }

    default void putJsonList(String key, @Nullable Object values, JSONObject json) throws JSONException {
        put(key, values, json);
    }

    /** Writes the value only when it is not null. */
    default void putOptionalValue(String key, @Nullable Object value, JSONObject json) throws JSONException {
        if (value != null) {
            put(key, value, json);
        }
    }

    /**
     * Writes the text under key; with redact (for logs) a non-empty text is written masked.
     */
    default void putField(String key, @Nullable String value, JSONObject json, boolean redact) throws JSONException {
        put(key, redact && value != null && !value.isEmpty() ? REDACTED : value, json);
    }

    default void putString(String key, @Nullable String value, JSONObject json, boolean redact) throws JSONException {
        putField(key, value, json, redact);
    }

    default void putString(String key, @Nullable String value, JSONObject json) throws JSONException {
        putField(key, value, json, false);
    }

    /** Like putField, but nothing is written for null. */
    default void putOptionalString(String key, @Nullable String value, JSONObject json, boolean redact) throws JSONException {
        if (value != null) {
            putField(key, value, json, redact);
        }
    }

    default void putOptionalPhone(String key, @Nullable String value, JSONObject json, boolean redact) throws JSONException {
        putOptionalString(key, value, json, redact);
    }

    /** The same as putField(key, value, json, redact), under the names the requests use. */
    default void addField(String key, @Nullable String value, JSONObject json, boolean redact) throws JSONException {
        putField(key, value, json, redact);
    }

    default void addSection(String key, @Nullable String value, JSONObject json, boolean redact) throws JSONException {
        putField(key, value, json, redact);
    }

    default void putPhoneField(String key, @Nullable String value, JSONObject json, boolean redact) throws JSONException {
        putField(key, value, json, redact);
    }

    default void putPhoneNumber(String key, @Nullable String value, JSONObject json, boolean redact) throws JSONException {
        putField(key, value, json, redact);
    }

    default void putSensitiveField(String key, @Nullable String value, JSONObject json, boolean redact) throws JSONException {
        putField(key, value, json, redact);
    }

    default void putPhone(String key, @Nullable String value, JSONObject json, boolean redact) throws JSONException {
        putField(key, value, json, redact);
    }

    default void putId(String key, long id, JSONObject json) throws JSONException {
        json.put(key, id);
    }

    /** Logs a failure to write or read JSON. */
    default void handleException(Throwable e) {
        LogHelper.errorWithThrowable(getClass().getSimpleName(), "JSON error: " + e.getMessage(), e);
    }

    default void handleJsonError(Throwable e) {
        handleException(e);
    }

    default void handleError(Throwable e) {
        handleException(e);
    }

    default void logError(Throwable e) {
        handleException(e);
    }
}
