package app.pool;

/**
 * Pool statistics: the numbers of leased, pending and available entries and the maximum.
 */
@org.apache.http.annotation.Contract(threading = org.apache.http.annotation.ThreadingBehavior.IMMUTABLE)
public class PoolStats {

    public final int available;
    public final int leased;
    public final int max;
    public final int pending;

    /**
     * The parameter order (leased, pending, available, max) differs from the order the fields are
     * declared in, so callers must follow the constructor's order.
     */
    public PoolStats(final int leased, final int pending, final int available, final int max) {
        super();
        this.available = available;
        this.leased = leased;
        this.pending = pending;
        this.max = max;
    }

    /**
     * Returns the number of available entries.
     *
     */
    public int getAvailable() {
        return this.available;
    }

    /**
     * Returns the number of entries that are currently being leased.
     *
     */
    public int getLeased() {
        return this.leased;
    }

    /**
     * Returns the maximum number of entries.
     *
     */
    public int getMax() {
        return this.max;
    }

    /**
     * Returns the number of pending lease requests.
     *
     */
    public int getPending() {
        return this.pending;
    }

    @Override
    public String toString() {
        // Example: leased 2, pending 0, available 3, max 5 gives "[leased: 2; pending: 0;
        // available: 3; max: 5]".
        final StringBuilder buffer = new StringBuilder();
        buffer.append("[leased: ");
        buffer.append(this.leased);
        buffer.append("; pending: ");
        buffer.append(this.pending);
        buffer.append("; available: ");
        buffer.append(this.available);
        buffer.append("; max: ");
        buffer.append(this.max);
        buffer.append("]");
        return buffer.toString();
    }

}
