/*
 * String-keyed bag of configuration values backed by a HashMap, held by the config classes as
 * their parsed settings. Values go in through put or add. They come out typed through get, as
 * snapshot pair lists through entries or getId, or as JSON through toJson, which writes one field
 * per entry.
 */
package app.config2;

import android.annotation.SuppressLint;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.model4.JsonSerializable;

public class ConfigMap implements JsonSerializable {

    public HashMap<String, Object> values;

    public ConfigMap() {
        this.values = new HashMap<>();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    @Nullable
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Pair<String, Object> pair : this.entries()) {
                // An exception from any single entry aborts the whole conversion and returns null
                // rather than a partly filled object.
                putValue(pair.first, pair.second, jsonObject);
            }
        } catch (Exception exception) {
            handleError(exception);
            return null;
        }
        return jsonObject;
    }

    public void put(@NonNull String key, @NonNull Object value) {
        // A repeated key replaces the earlier value.
        this.values.put(key, value);
    }

    @Nullable
    public <T> T get(String key, Class<T> type) {
        // A missing key gives null; a stored value of another type throws ClassCastException, for
        // example an Integer read as String.
        return type.cast(this.values.get(key));
    }

    public List<Pair<String, Object>> entries() {
        // Builds a fresh list on each call, in HashMap iteration order rather than insertion
        // order.
        ArrayList<Pair<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : this.values.entrySet()) {
            list.add(new Pair<>(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    public int size() {
        return this.values.size();
    }

    /** Same as put. */
    public void add(@NonNull String key, @NonNull Object value) {
        put(key, value);
    }

    /** The entries with each value as text, the form the configuration table stores. */
    public List<Pair<String, String>> getId() {
        ArrayList<Pair<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : this.values.entrySet()) {
            list.add(new Pair<>(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return list;
    }

    /** Same as size. */
    public int getCount() {
        return size();
    }
}
