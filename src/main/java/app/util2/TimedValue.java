/*
 * Mutable holder pairing a value with a long timestamp. The no-argument constructor sets the
 * timestamp to -1 and leaves the value null, and the getters and setters read and write the public
 * fields directly.
 */
package app.util2;

import androidx.annotation.Nullable;

public class TimedValue<T> {
    public long timestamp;
    @Nullable
    public T value;

    public TimedValue() {
        timestamp = -1;
    }

    public TimedValue(long timestamp, @Nullable T value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    @Nullable
    public T getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setValue(@Nullable T value) {
        this.value = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
