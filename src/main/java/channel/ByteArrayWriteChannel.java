/*
 * Channel that writes count bytes from an array, starting at offset.
 */
package channel;

import java.io.IOException;

public interface ByteArrayWriteChannel extends Channel
{
    void write(byte[] data, int offset, int count) throws IOException;
}
