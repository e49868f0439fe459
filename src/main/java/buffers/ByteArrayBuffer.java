package buffers;

import java.io.ByteArrayOutputStream;

/** An output stream kept in memory, whose bytes are read back with toBytes(). */
public class ByteArrayBuffer extends ByteArrayOutputStream {
    public byte[] toBytes() {
        return toByteArray();
    }
}
