package format;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import parsing.ParserFactory;

/**
 * Simple helper abstraction, used by {@link FormatDetector} and
 * {@link ParserFactory} to share
 * state over detection.
 */
public interface PeekableInput
{
    /**
     * Returns true when an unread byte is in the buffer after the call; false at end of input or
     * when the buffer is full.
     */
    public boolean fillBuffer() throws IOException;

    public byte readByte() throws IOException;

    public void reset();

    /**
     * Implementation reading from a byte array, or from a stream
     * into a buffer.
     */
    public static class BufferedPeekableInput
            implements PeekableInput
    {
        /*
        /**********************************************************************
        /* Raw data, input handling
        /**********************************************************************
         */
        /**
         * Stream to use for reading input to process, if not processing just
         * plain byte array
         */
        public final InputStream stream; // null for single-byte-array case
        /**
         * Underlying buffer used for matching.
         */
        public final byte[] buffer;
        /**
         * Current read offset in buffer
         */
        public int position;
        /**
         * End of valid content in buffer
         */
        public int limit;
        /**
         * Offset that reset() returns to
         */
        public final int mark;

        public BufferedPeekableInput(InputStream stream, byte[] buffer)
        {
            this.stream = stream;
            this.buffer = buffer;
            // Stream input starts empty; bytes are read in on demand from index 0.
            this.mark = 0;
            position = 0;
            limit = 0;
        }

        public BufferedPeekableInput(byte[] bytes)
        {
            this(bytes, 0, bytes.length);
        }

        /**
         * Alternate constructor used when trying to read enough input from
         * a byte array
         */
        public BufferedPeekableInput(byte[] bytes, int offset, int length)
        {
            stream = null;
            buffer = bytes;
            position = offset;
            mark = offset;
            // Only the given range is seen. Example: offset 2, length 5 gives limit 7.
            limit = offset + length;
        }

        @Override
        public boolean fillBuffer() throws IOException
        {
            // any more content to read?
            if (position < limit) {
                return true;
            }
            if (stream == null) {
                return false; // we have all there is
            }
            // read more into the free end of the buffer
            int available = buffer.length-position;
            if (available < 1) {
                return false;
            }
            int count = stream.read(buffer, position, available);
            // End of stream (-1) and a zero-byte read are both treated as no more input.
            if (count <= 0) {
                return false;
            }
            limit += count;
            return true;
        }

        public DetectionResult toResult(ParserFactory matchedFormat,
                                        MatchStrength strength)
        {
            // Length covers every byte any matcher read, not just the winner's. Example: mark 0,
            // limit 20 gives length 20.
            return new DetectionResult(stream, buffer, mark, limit-mark,
                    matchedFormat, strength);
        }
        /*
        /**********************************************************************
        /*  PeekableInput implementation
        /**********************************************************************
         */
        @Override
        public byte readByte() throws IOException
        {
            if (position >= limit) {
                if (!fillBuffer()) {
                    // Running past the buffer ends detection with an EOFException naming the byte
                    // count and buffer size.
                    throw new EOFException("Failed auto-detect: could not read more than "+position
                            +" bytes (max buffer size: "+buffer.length+")");
                }
            }
            return buffer[position++];
        }

        @Override
        public void reset()
        {
            // Only the position rewinds; limit and buffered bytes are kept.
            position = mark;
        }
    }
}
