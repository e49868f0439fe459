package app.stream;

import java.io.IOException;

/**
 * A ByteArraySink is a consumer of data in a byte array format.
 */
public interface ByteArraySink extends StreamSink {
    /**
     * Provide data to be written to this sink.
     * @param buffer the byte array to be written
     * @param offset the start position in buffer from where data is read
     * @param count the number of bytes in array to be written
     * @throws IOException if an error occurs while performing the write operation
     */
    void write(byte[] buffer, int offset, int count) throws IOException;
}
