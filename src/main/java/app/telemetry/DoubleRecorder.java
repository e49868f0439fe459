/*
 * Declares a recorder for double deltas with context and unit, plus isEnabled.
 */
package app.telemetry;

import app.adapters.MbnNumberFilter;
import app.adapters.StringEqualsKt;

public interface DoubleRecorder {

    void record(double delta, MbnNumberFilter context, StringEqualsKt unit);

    boolean isEnabled();
}
