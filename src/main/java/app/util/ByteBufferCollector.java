package app.util;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Gathers the bytes of a stream of ByteBuffers (supplier, accumulator and finisher of a collect
 * in app.adapters) into one array.
 */
public final class ByteBufferCollector {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Appends the buffer's remaining bytes; the buffer's position is left unchanged. */
    public void write(ByteBuffer buffer) {
        if (buffer == null || !buffer.hasRemaining()) {
            return;
        }
        ByteBuffer view = buffer.duplicate();
        byte[] bytes = new byte[view.remaining()];
        view.get(bytes);
        out.write(bytes, 0, bytes.length);
    }

    /** All bytes written so far, in order. */
    public byte[] getResult() {
        return out.toByteArray();
    }
}
