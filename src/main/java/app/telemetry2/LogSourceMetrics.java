package app.telemetry2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.encoding.EncodingHints;
import app.encoding.FieldTag;

/**
 * Per-source entry: a source name and the list of dropped-event records.
 */
public final class LogSourceMetrics {
    /**
     * Holds an empty source name and an empty, unmodifiable list.
     */
    public static final LogSourceMetrics DEFAULT_INSTANCE = newBuilder().build();
    public final String logSource;
    public final List<CursorUtils> logEventsDropped;

    public LogSourceMetrics(String logSource,
                     List<CursorUtils> logEventsDropped) {
        this.logSource = logSource;
        this.logEventsDropped = logEventsDropped;
    }

    /**
     * @return the default instance of {@link LogSourceMetrics}.
     */
    public static LogSourceMetrics getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * @return A new builder to construct a LogSourceMetrics from scratch.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * @return {@link #logEventsDropped}.
     */
    @EncodingHints.Field(name = "logEventDropped")
    @FieldTag(tag = 2)
    public List<CursorUtils> getLogEventsDroppedList() {
        // Encoded under the singular name "logEventDropped" rather than the field name; keep that
        // string if the field is renamed.
        return logEventsDropped;
    }

    /**
     * @return {@link #logSource}.
     */
    @FieldTag(tag = 1)
    public String getLogSource() {
        return logSource;
    }

    /**
     * Builder to build {@link LogSourceMetrics}.
     */
    public static final class Builder {
        public String logSource;
        public List<CursorUtils> logEventsDropped;

        public Builder() {
            logSource = "";
            logEventsDropped = new ArrayList<>();
        }

        /**
         * Adds an entity to {@link #logEventsDropped}.
         */
        public Builder addLogEventsDropped(CursorUtils logEventsDropped) {
            this.logEventsDropped.add(logEventsDropped);
            return this;
        }

        /**
         * @return a new {@link LogSourceMetrics} using the configuration of this builder.
         */
        public LogSourceMetrics build() {
            // The list is wrapped, not copied, as in ClientMetrics. Later additions through this
            // builder, or changes to a list passed to setLogEventsDropped, appear in the built
            // instance. A null list throws NullPointerException.
            return new LogSourceMetrics(logSource, Collections
                    .unmodifiableList(
                            logEventsDropped));
        }

        /**
         * Sets the value of {@link #logEventsDropped}.
         */
        public Builder setLogEventsDropped(List<CursorUtils> logEventsDropped) {
            // Stores the caller's list by reference, so later addLogEventsDropped calls write into
            // it.
            this.logEventsDropped = logEventsDropped;
            return this;
        }

        /**
         * Sets the value of {@link #logSource}.
         */
        public Builder setLogSource(String logSource) {
            this.logSource = logSource;
            return this;
        }
    }
}
