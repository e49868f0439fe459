package app.telemetry2;

import app.encoding.FieldTag;

/**
 * Two counters with no validation; negative values are kept as given.
 */
public final class StorageMetrics {
    /**
     * Both counters are zero. GlobalMetrics.getStorageMetricsOrDefault returns this object when
     * storage metrics are unset.
     */
    public static final StorageMetrics DEFAULT_INSTANCE = newBuilder().build();
    public final long totalBytes;
    public final long fileCount;

    public StorageMetrics(long totalBytes, long fileCount) {
        this.totalBytes = totalBytes;
        this.fileCount = fileCount;
    }

    /**
     * @return the default instance of {@link StorageMetrics}.
     */
    public static StorageMetrics getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * @return A new builder to construct a StorageMetrics from scratch.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * @return {@link #fileCount}.
     */
    @FieldTag(tag = 2)
    public long getFileCount() {
        return fileCount;
    }

    /**
     * @return {@link #totalBytes}.
     */
    @FieldTag(tag = 1)
    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Builder to build {@link StorageMetrics}.
     */
    public static final class Builder {
        public long totalBytes;
        public long fileCount;

        public Builder() {
            // With explicit zero defaults, an unset counter and a counted zero look the same once
            // built.
            totalBytes = 0L;
            fileCount = 0L;
        }

        /**
         * @return a new {@link StorageMetrics} using the configuration of this builder.
         */
        public StorageMetrics build() {
            return new StorageMetrics(totalBytes, fileCount);
        }

        /**
         * Sets the value of {@link #fileCount}.
         */
        public Builder setFileCount(long fileCount) {
            this.fileCount = fileCount;
            return this;
        }

        /**
         * Sets the value of {@link #totalBytes}.
         */
        public Builder setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
            return this;
        }
    }
}
