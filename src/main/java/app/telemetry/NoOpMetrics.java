/*
 * Supplies metrics objects that record nothing. The factory hands out one shared client whatever
 * its arguments, the client hands out shared recorders that ignore their input, and every
 * isEnabled here returns false. Callers can check isEnabled to skip building values, but calling
 * record without that check has no effect.
 */
package app.telemetry;

import java.util.Map;
import java.util.function.Supplier;

import app.adapters.MbnNumberFilter;
import app.adapters.StringEqualsKt;

/**
 * Metrics that are switched off: every recorder reports itself disabled and drops what it is
 * given. This is the default factory while no metrics backend is configured.
 */
public final class NoOpMetrics {
    private NoOpMetrics() {
    }

    public static final GaugeRecorder NO_OP_GAUGE = new GaugeRecorder() {
        @Override
        public AutoCloseable startTimer(Supplier<Long> valueProvider, MbnNumberFilter context) {
            // The value supplier is never called, and closing the returned handle does nothing.
            return () -> { };
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    };

    public static final LongRecorder NO_OP_LONG = new LongRecorder() {
        @Override
        public void record(long value, MbnNumberFilter context, StringEqualsKt unit) {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    };

    public static final DoubleRecorder NO_OP_DOUBLE = new DoubleRecorder() {
        @Override
        public void record(double delta, MbnNumberFilter context, StringEqualsKt unit) {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    };

    private static final MetricsClient NO_OP_CLIENT = new MetricsClient() {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public LongRecorder newLongRecorder(String name, String unit, String description) {
            // Every name gets the same shared recorder, so recorders from this client can't be
            // told apart by identity.
            return NO_OP_LONG;
        }

        @Override
        public DoubleRecorder newDoubleRecorder(String name, String unit, String description) {
            return NO_OP_DOUBLE;
        }

        @Override
        public LongRecorder newLongHistogram(String name, String unit, String description) {
            // Histograms share the long recorder as well.
            return NO_OP_LONG;
        }

        @Override
        public MbnNumberFilter createContext(Map<String, Object> attribute) {
            // Unlike the recorders, this builds a new MbnNumberFilter from the given map on each
            // call.
            return new MbnNumberFilter(attribute);
        }

        @Override
        public void close() {
        }
    };

    /**
     * Name, version and resources are ignored.
     */
    private static final MetricsFactory NO_OP_FACTORY = (name, version, resources) -> NO_OP_CLIENT;

    public static MetricsFactory noOpFactory() {
        return NO_OP_FACTORY;
    }

    /** Ends a trace scope; with metrics off there is nothing to end. */
    public static void endScope() {
    }
}
