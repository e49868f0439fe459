/*
 * Extends KeyValueRequest with a timestamp, a muted flag and a thumbnail id, each set through
 * setters or chainable with-methods.
 */
package app.request;

import java.util.Objects;

public class TimedRequest extends KeyValueRequest {

    public long timestamp;
    /**
     * Starts false, and timestamp starts at 0, until a caller sets them.
     */
    public boolean muted = false;
    /** The avatar's thumbnail id as the notification gave it. */
    public String thumbnail;

    public TimedRequest() {
        super();
    }

    public TimedRequest(long memberId) {
        this();

        setMemberId(memberId);
    }

    public TimedRequest withTimestamp(long timestamp) {
        setTimestamp(timestamp);
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public TimedRequest withMuted(boolean muted) {
        setMuted(muted);
        return this;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TimedRequest that = (TimedRequest) o;
        // The thumbnail is left out of equals and hashCode, so requests that differ only in
        // thumbnail compare equal and hash alike; timestamps must match exactly.
        return muted == that.muted && timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), muted, timestamp);
    }
}
