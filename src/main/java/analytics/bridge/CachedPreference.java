/*
 * Lazily caches one string preference stored under a fixed key, and writes update both the stored
 * preference and the in-memory copy.
 */
package analytics.bridge;

import android.content.SharedPreferences;

import androidx.annotation.Keep;

import java.util.Objects;

public final class CachedPreference {

    public final PreferenceStore storage;
    public boolean loaded;
    public final String key;
    public String cachedValue;

    /**
     * The key goes through checks.StringChecks.validate before it is assigned, and the store must
     * be non-null.
     */
    public CachedPreference(PreferenceStore preferenceStore, String key, String unusedValue) {
        Objects.requireNonNull(preferenceStore);
        this.storage = preferenceStore;
        checks.StringChecks.validate(key);
        this.key = key;
    }

    @Keep
    public final String getCachedValue() {
        // Only the first call reads from storage. A missing key yields null, which is cached too,
        // so later calls return null without reading again.
        if (!this.loaded) {
            this.loaded = true;
            PreferenceStore preferenceStore = this.storage;
            String key = this.key;
            this.cachedValue = preferenceStore.getPreferences().getString(key, null);
        }
        return this.cachedValue;
    }

    @Keep
    public final void setCachedValue(String value) {
        SharedPreferences.Editor edit = this.storage.getPreferences().edit();
        edit.putString(this.key, value);
        edit.apply();
        // The cached field is set right after apply() is queued, so this object returns the new
        // value at once.
        this.cachedValue = value;
    }
}
