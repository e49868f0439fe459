package app.telemetry2;

import app.encoding.FieldTag;

/**
 * Start and end times in milliseconds; nothing checks that startMs is at most endMs.
 */
public final class TimeWindow {
    /**
     * Both ends are zero. ClientMetrics.getWindowOrDefault returns this object when the window is
     * unset.
     */
    public static final TimeWindow DEFAULT_INSTANCE = newBuilder().build();
    public final long startMs;
    public final long endMs;

    public TimeWindow(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    /**
     * @return the default instance of {@link TimeWindow}.
     */
    public static TimeWindow getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * @return A new builder to construct a TimeWindow from scratch.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * @return {@link #endMs}.
     */
    @FieldTag(tag = 2)
    public long getEndMs() {
        return endMs;
    }

    /**
     * @return {@link #startMs}.
     */
    @FieldTag(tag = 1)
    public long getStartMs() {
        return startMs;
    }

    /**
     * Builder to build {@link TimeWindow}.
     */
    public static final class Builder {
        public long startMs;
        public long endMs;

        public Builder() {
            startMs = 0L;
            endMs = 0L;
        }

        /**
         * @return a new {@link TimeWindow} using the configuration of this builder.
         */
        public TimeWindow build() {
            // Each call creates a new object, so one builder can produce several windows.
            return new TimeWindow(startMs, endMs);
        }

        /**
         * Sets the value of {@link #endMs}.
         */
        public Builder setEndMs(long endMs) {
            this.endMs = endMs;
            return this;
        }

        /**
         * Sets the value of {@link #startMs}.
         */
        public Builder setStartMs(long startMs) {
            this.startMs = startMs;
            return this;
        }
    }
}
