/*
 * Feeds bytes one at a time to format detection, which rewinds and rereads the data for each
 * candidate format. BufferedByteReader serves either a fixed array range or a stream. From a
 * stream it fills the buffer only as reads demand, and reset keeps those bytes, so later passes
 * reread the buffer instead of the stream. toResult wraps the range from mark to limit, together
 * with the stream, in a DetectionResult.
 */
package detection;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import p9.f_2;

public interface ByteReader
{
    boolean hasMore()
        throws IOException;

    byte readByte()
        throws IOException;

    void reset();

    /**
     * Reads bytes from an array, filling the buffer from a stream when one is given.
     */
    class BufferedByteReader
        implements ByteReader
    {
        public final InputStream stream;

        /**
         * For a stream reader it holds every byte read so far, and its length caps how much
         * detection can see.
         */
        public final byte[] buffer;

        /**
         * Start of the content: reset returns here, and toResult measures the length from it.
         */
        public final int mark;

        public int limit;

        public int position;

        public BufferedByteReader(InputStream stream, byte[] buffer) {
            this.stream = stream;
            this.buffer = buffer;
            this.mark = 0;
            this.position = 0;
            this.limit = 0;
        }

        public BufferedByteReader(byte[] bytes) {
            this(bytes, 0, bytes.length);
        }

        public BufferedByteReader(byte[] bytes, int offset, int length) {
            this.stream = null;
            this.buffer = bytes;
            this.position = offset;
            this.mark = offset;
            this.limit = offset + length;
        }

        @Override
        public boolean hasMore()
            throws IOException
        {
            if (position < limit) {
                return true;
            }
            if (stream == null) {
                return false;
            }
            // Position equals limit here, so new bytes land right after the valid ones; for
            // example, a full 64-byte buffer leaves free at 0 and reports no more data.
            int free = buffer.length - position;

            if (free < 1) {
                return false;
            }
            int read = stream.read(buffer, position, free);

            // A read of 0 or -1 (end of stream) counts as no more data.
            if (read <= 0) {
                return false;
            }
            limit += read;

            return true;
        }

        public DetectionResult toResult(f_2 format, MatchStrength strength) {
            return new DetectionResult(stream, buffer, mark, limit - mark, format, strength);
        }

        @Override
        public byte readByte()
            throws IOException
        {
            // Past the range or the buffer capacity this throws EOFException, reporting how many
            // bytes were consumed.
            if (position < limit || hasMore()) {
                return buffer[position++];
            }
            throw new EOFException("Failed auto-detect: could not read more than "
                + position + " bytes (max buffer size: " + buffer.length + ")");
        }

        @Override
        public void reset() {
            position = mark;
        }
    }
}
