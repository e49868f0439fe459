package app.telemetry2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.encoding.EncodingHints;
import app.encoding.FieldTag;
import app.encoding.MessageEncoder;

/**
 * Metrics value with four tagged fields. window and globalMetrics may be null; only the plain
 * getters carry a FieldTag, and the OrDefault getters are marked Skip.
 */
public final class ClientMetrics {
    /**
     * Built from an empty builder: null window, null globalMetrics, an empty list and an empty
     * sdkVersion.
     */
    public static final ClientMetrics DEFAULT_INSTANCE = newBuilder().build();
    public final TimeWindow window;
    public final List<LogSourceMetrics> logSourceMetrics;
    public final GlobalMetrics globalMetrics;
    public final String sdkVersion;

    public ClientMetrics(TimeWindow window,
                  List<LogSourceMetrics> logSourceMetrics,
                  GlobalMetrics globalMetrics,
                  String sdkVersion) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.sdkVersion = sdkVersion;
    }

    /**
     * @return the default instance of {@link ClientMetrics}.
     */
    public static ClientMetrics getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * @return A new builder to construct a ClientMetrics from scratch.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * @return {@link #sdkVersion}.
     */
    @FieldTag(tag = 4)
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * @return {@link #globalMetrics} or {@link GlobalMetrics#getDefaultInstance()} if it's null.
     */
    @EncodingHints.Skip
    public GlobalMetrics getGlobalMetricsOrDefault() {
        return globalMetrics == null ? GlobalMetrics.getDefaultInstance()
                : globalMetrics;
    }

    /**
     * @return {@link #globalMetrics}.
     */
    @EncodingHints.Field(name = "globalMetrics")
    @FieldTag(tag = 3)
    public GlobalMetrics getGlobalMetrics() {
        return globalMetrics;
    }

    /**
     * @return {@link #logSourceMetrics}.
     */
    @EncodingHints.Field(name = "logSourceMetrics")
    @FieldTag(tag = 2)
    public List<LogSourceMetrics> getLogSourceMetrics() {
        return logSourceMetrics;
    }

    /**
     * @return {@link #window} or {@link TimeWindow#getDefaultInstance()} if it's null.
     */
    @EncodingHints.Skip
    public TimeWindow getWindowOrDefault() {
        return window == null ? TimeWindow.getDefaultInstance() : window;
    }

    /**
     * @return {@link #window}.
     */
    @EncodingHints.Field(name = "window")
    @FieldTag(tag = 1)
    public TimeWindow getWindow() {
        return window;
    }

    /**
     * Converts ClientMetrics to raw bytes.
     */
    public byte[] toByteArray() {
        return MessageEncoder.toBytes(this);
    }

    /**
     * Converts ClientMetrics to raw bytes, and writes the output to the given stream.
     */
    public void writeTo(OutputStream out) throws IOException {
        MessageEncoder.writeTo(this, out);
    }

    /**
     * Builder to build {@link ClientMetrics}.
     */
    public static final class Builder {
        public TimeWindow window = null;
        /**
         * The list starts empty rather than null, so addLogSourceMetrics works without a prior
         * set.
         */
        public List<LogSourceMetrics> logSourceMetrics = new ArrayList<>();
        public GlobalMetrics globalMetrics = null;
        public String sdkVersion = "";

        public Builder() {
        }

        /**
         * Adds an entity to {@link #logSourceMetrics}.
         */
        public Builder addLogSourceMetrics(LogSourceMetrics logSourceMetrics) {
            this.logSourceMetrics.add(logSourceMetrics);
            return this;
        }

        /**
         * @return a new {@link ClientMetrics} using the configuration of this builder.
         */
        public ClientMetrics build() {
            // unmodifiableList wraps the list without copying it. Later adds through this builder,
            // or changes to a list given to setLogSourceMetrics, show in the built instance. A
            // null list throws NullPointerException here.
            return new ClientMetrics(window, Collections
                    .unmodifiableList(logSourceMetrics), globalMetrics, sdkVersion);
        }

        /**
         * Sets the value of {@link #sdkVersion}.
         */
        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        /**
         * Sets the value of {@link #globalMetrics}.
         */
        public Builder setGlobalMetrics(GlobalMetrics globalMetrics) {
            this.globalMetrics = globalMetrics;
            return this;
        }

        /**
         * Sets the value of {@link #logSourceMetrics}.
         */
        public Builder setLogSourceMetrics(List<LogSourceMetrics> logSourceMetrics) {
            // Keeps the caller's list by reference. Later addLogSourceMetrics calls write into it,
            // and they fail if that list is unmodifiable.
            this.logSourceMetrics = logSourceMetrics;
            return this;
        }

        /**
         * Sets the value of {@link #window}.
         */
        public Builder setWindow(TimeWindow window) {
            this.window = window;
            return this;
        }
    }
}
