/*
 * Closing it, as try-with-resources does, calls NoOpMetrics.endScope().
 */
package app.telemetry;

public final class TraceScope implements AutoCloseable {

    public TraceScope() { }

    @Override
    public final void close() {
        NoOpMetrics.endScope();
    }
}
