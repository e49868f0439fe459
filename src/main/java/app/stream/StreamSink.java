package app.stream;

/**
 * StreamSinks are consumers of data.
 */
public interface StreamSink {
    /**
     * Closes this sink.
     */
    void close();

    /**
     * Tests if the sink is open.
     * @return true if the sink is open, false otherwise
     */
    boolean isOpen();
}
