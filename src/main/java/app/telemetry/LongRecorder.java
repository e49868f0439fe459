/*
 * Declares a recorder for long values with context and unit, plus isEnabled.
 */
package app.telemetry;

import app.adapters.MbnNumberFilter;
import app.adapters.StringEqualsKt;

public interface LongRecorder {

    void record(long value, MbnNumberFilter context, StringEqualsKt unit);

    boolean isEnabled();
}
