package app.notify;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// In-memory holder for last notification intent and its source
public class PendingIntentCache {

    // Class name tag
    public final String tag = PendingIntentCache.class.getSimpleName();

    // Holder of cached intent data
    public static class PendingEntry {
        @NonNull
        public final Intent intent;

        @NonNull
        public final ActionSource callback;

        // Time at which the entry was stored
        public final long timestamp;

        // Expiry time to avoid holding stale intents
        public final int expiryMs = 10000;

        /**
         * Timestamp must be in System.currentTimeMillis terms, since isFresh compares against that
         * clock.
         */
        public PendingEntry(@NonNull Intent intent, @NonNull ActionSource callback, long timestamp) {
            this.intent = intent;
            this.callback = callback;
            this.timestamp = timestamp;
        }

        // Check if the cached timestamp is still valid
        public boolean isFresh() {
            // Fresh up to and including expiryMs. Stored at 1000, it is fresh at 11000 and stale
            // at 11001. A change of wall clock shifts this.
            return System.currentTimeMillis() - timestamp <= expiryMs;
        }

        @NonNull
        public ActionSource getCallback() {
            return callback;
        }

        @NonNull
        public Intent getIntent() {
            return intent;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    // Singleton instance for the single intent cache
    public static volatile PendingIntentCache instance;

    // Holder for the latest pending entry
    @Nullable
    public volatile PendingEntry pending;

    // Lock for concurrent access on the pending entry
    @NonNull
    public final Object lock = new Object();

    // Source of the stored intent
    public enum ActionSource {
        CALL, OTHER
    }

    // Create the singleton instance lazily with double-check locking
    public static PendingIntentCache getInstance() {
        // The volatile field lets this unlocked check see a fully built cache; the lock is taken
        // only while none exists.
        if (instance == null) {
            synchronized (PendingIntentCache.class) {
                if (instance == null) {
                    instance = new PendingIntentCache();
                }
            }
        }

        return instance;
    }

    // Store a pending intent and its source, replacing previous entry
    public void store(@NonNull Intent intent, @NonNull ActionSource callback) {
        synchronized (lock) {
            // Replaces any earlier entry; only the latest intent and source are kept.
            pending = new PendingEntry(intent, callback, System.currentTimeMillis());
        }
    }

    // Retrieve and consume the stored intent if it is still valid
    @Nullable
    public Intent takePending() {
        synchronized (lock) {
            PendingEntry entry = pending;
            // Cleared before the freshness check, so an expired entry is discarded too and a
            // second call returns null.
            pending = null;

            // Return null if the entry exists but has expired
            return entry != null && entry.isFresh() ? entry.getIntent() : null;
        }
    }

    // Return the stored source without consuming it, if the entry is still valid
    @Nullable
    public ActionSource peekCallback() {
        synchronized (lock) {
            // Leaves the entry in place; an expired one stays until takePending or clear.
            PendingEntry entry = pending;
            // Return null if the entry exists but has expired
            return entry != null && entry.isFresh() ? entry.getCallback() : null;
        }
    }

    // Clear any stored entry
    public void clear() {
        synchronized (lock) {
            pending = null;
        }
    }
}
