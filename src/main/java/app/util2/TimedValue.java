package app.util2;

import j.q0_2;

/**
 * A plain holder that pairs a value with a timestamp. The fields are public, so callers can bypass
 * the setters.
 */
public class TimedValue<T> {
    public long timestamp;
    @q0_2
    public T value;

    /**
     * Starts with timestamp -1 and a null value.
     */
    public TimedValue() {
        timestamp = -1;
    }

    public TimedValue(long timestamp, @q0_2 T value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    @q0_2
    public T getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setValue(@q0_2 T value) {
        this.value = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
