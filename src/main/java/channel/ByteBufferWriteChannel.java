/*
 * Channel that writes the contents of a ByteBuffer and may throw IOException.
 */
package channel;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ByteBufferWriteChannel extends Channel
{
    void write(ByteBuffer data) throws IOException;
}
