package app.telemetry2;

import app.encoding.EncodingHints;
import app.encoding.FieldTag;

/**
 * Wrapper around one optional StorageMetrics, tagged 1.
 */
public final class GlobalMetrics {
    /**
     * Holds a null storageMetrics, so getStorageMetricsOrDefault on it yields the all-zero
     * StorageMetrics default.
     */
    public static final GlobalMetrics DEFAULT_INSTANCE = newBuilder().build();
    public final StorageMetrics storageMetrics;

    public GlobalMetrics(StorageMetrics storageMetrics) {
        this.storageMetrics = storageMetrics;
    }

    /**
     * @return the default instance of {@link GlobalMetrics}.
     */
    public static GlobalMetrics getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * @return A new builder to construct a GlobalMetrics from scratch.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * @return {@link #storageMetrics} or {@link StorageMetrics#getDefaultInstance()} if it's null.
     */
    @EncodingHints.Skip
    public StorageMetrics getStorageMetricsOrDefault() {
        // Never returns null. Callers that must tell an unset value from zeros should use
        // getStorageMetrics instead.
        return storageMetrics == null ? StorageMetrics.getDefaultInstance()
                : storageMetrics;
    }

    /**
     * @return {@link #storageMetrics}.
     */
    @EncodingHints.Field(name = "storageMetrics")
    @FieldTag(tag = 1)
    public StorageMetrics getStorageMetrics() {
        return storageMetrics;
    }

    /**
     * Builder to build {@link GlobalMetrics}.
     */
    public static final class Builder {
        public StorageMetrics storageMetrics = null;

        public Builder() {
        }

        /**
         * @return a new {@link GlobalMetrics} using the configuration of this builder.
         */
        public GlobalMetrics build() {
            return new GlobalMetrics(storageMetrics);
        }

        /**
         * Sets the value of {@link #storageMetrics}.
         */
        public Builder setStorageMetrics(StorageMetrics storageMetrics) {
            this.storageMetrics = storageMetrics;
            return this;
        }
    }
}
