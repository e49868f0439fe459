package app.telemetry;

import app.adapters.MbnNumberFilter;

import java.util.Map;

/**
 * Exposes a factory for metric recorders.
 */
public interface MetricsClient extends AutoCloseable {

    boolean isEnabled();

    /**
     * Return a metric for long values.
     *
     * @param unit the units associated with this metric
     * @return an updatable metric for long values
     * */
    LongRecorder newLongRecorder(String name, String unit, String description);

    /**
     * Return a metric for double values.
     *
     * @param unit the units associated with this metric
     * @return an updatable metric for double values
     */
    DoubleRecorder newDoubleRecorder(String name, String unit, String description);

    /**
     * Return a metric for recording long gauge values.
     *
     */
    default GaugeRecorder newGauge(final String name, final String unit, final String description) {
        return NoOpMetrics.NO_OP_GAUGE;
    }

    LongRecorder newLongHistogram(final String name, final String unit, final String description);

    /** Create a context for a set of metric observations. */
    MbnNumberFilter createContext(final Map<String, Object> attribute);

    /**
     * Redeclared without a throws clause, so try-with-resources on a client needs no catch for
     * checked exceptions.
     */
    @Override
    void close();

}
