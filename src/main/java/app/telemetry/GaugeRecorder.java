/*
 * Declares startTimer over a long supplier and context, returning an AutoCloseable, plus
 * isEnabled.
 */
package app.telemetry;

import app.adapters.MbnNumberFilter;

import java.util.function.Supplier;

public interface GaugeRecorder {

    AutoCloseable startTimer(Supplier<Long> valueProvider, MbnNumberFilter context);

    boolean isEnabled();

}
