/*
 * Keeps one process-wide set of JSON request objects, held weakly so each disappears once nothing
 * else references it, and writes a new authentication token into every live one. Callers obtain
 * the registry through getInstance, add or drop objects with register and unregister, then push a
 * token with updateAuthenticationToken; these instance methods synchronize on the registry.
 */
package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTokenRegistry {

    /**
     * Volatile so the unlocked first read in getInstance sees a fully built registry published by
     * another thread.
     */
    public volatile static AuthTokenRegistry instance;
    // Weakly held request objects; the values are unused.
    public WeakHashMap<JSONObject, Byte> entries = new WeakHashMap<>();

    /**
     * The lock is taken only while no instance exists; the second read inside it stops two threads
     * from both creating one.
     */
    public static AuthTokenRegistry getInstance() {
        AuthTokenRegistry result = instance;
        if (result == null) {
            synchronized (AuthTokenRegistry.class) {
                result = instance;
                if (result == null) {
                    instance = result = new AuthTokenRegistry();
                }
            }
        }
        return result;
    }

    public synchronized void register(@Nullable JSONObject json) {
        if (json != null)
            entries.put(json, null);
    }

    public synchronized void unregister(@Nullable JSONObject json) {
        if (json != null)
            entries.remove(json);
    }

    public synchronized int size() {
        return entries.size();
    }

    public synchronized boolean updateAuthenticationToken(@NonNull String token) {
        boolean result = true;
        // A failed put makes the result false, but the loop continues so the remaining objects
        // still receive the token.
        for(Map.Entry<JSONObject, Byte> entry: entries.entrySet()) {
            try {
                JSONObject object = entry.getKey();
                if (object != null) {
                    object.put("AuthenticationToken", token);
                }
            }
            catch (JSONException e) {
                result = false;
            }
        }
        return result;
    }
}
