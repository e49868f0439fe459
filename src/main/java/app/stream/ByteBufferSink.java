package app.stream;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A ByteBufferSink is a consumer of data in a ByteBuffer format.
 */
public interface ByteBufferSink extends StreamSink {
    /**
     * Provide data to be written to this sink.
     * @param buffer a byte buffer containing data to be written
     * @throws IOException if an error occurs while performing the write operation
     */
    void write(ByteBuffer buffer) throws IOException;
}
