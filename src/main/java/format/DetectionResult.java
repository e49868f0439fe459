package format;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import parsing.Parser;
import parsing.ParserFactory;

import streams.MergedStream;

/**
 * Outcome of detection: the matched format and strength, plus the bytes consumed so they can be
 * replayed before the rest of the stream.
 */
public class DetectionResult {
    // // // Low-level reference to the buffer and other data
    public final byte[] buffer;
    public final int length, offset;
    /**
     * Stream the buffer was read from; null when matching a plain byte array.
     */
    public final InputStream stream;
    // // // Additional match metadata
    public final ParserFactory matchedFormat;
    public final MatchStrength strength;
    public DetectionResult(InputStream stream, byte[] buffer,
                           int offset, int length, ParserFactory m, MatchStrength str) {
        this.stream = stream;
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
        matchedFormat = m;
        strength = str;
        // OR keeps the sign bit, so one test catches a negative offset or length. Example: offset
        // 4, length 10 needs a buffer of at least 14.
        if ((offset | length) < 0 || (offset + length) > buffer.length) {
            throw new IllegalArgumentException(String.format(
                    "Illegal start/length (%d/%d) wrt input array of %d bytes",
                    offset, length, buffer.length));
        }
    }
    public Parser openFormatStream() throws IOException {
        ParserFactory format = matchedFormat;
        if (format == null) {
            // No match yields a null parser rather than an exception.
            return null;
        }
        if (stream == null) { // byte array input: parse the buffered range directly
            return format.createParser(buffer, offset, length);
        }
        return format.createParser(openStream());
    }
    /**
     * Method for getting an accessor to matched content, without parsing.
     *
     * @return Stream over the buffered bytes, merged with the underlying
     *   stream when there is one.
     */
    public InputStream openStream() {
        // no underlying stream for byte array input
        if (stream == null) {
            return new ByteArrayInputStream(buffer, offset, length);
        }
        // Buffered bytes come first, then the rest of the stream, so a parser sees the input from
        // its start.
        return new MergedStream(null, stream,
                buffer, offset, length);
    }

    /*
    /**********************************************************************
    /* Simple accessors
    /**********************************************************************
     */
    public ParserFactory getMatchedFormat() { return matchedFormat; }
    public MatchStrength getStrength() {
        // A result with no strength reports INCONCLUSIVE.
        return (strength == null) ? MatchStrength.INCONCLUSIVE : strength;
    }

    /**
     * Method that may be called to figure out name of detected format;
     * if not detected, will return {@code null}.
     */
    public String getFormatName()
    {
        if (hasMatch()) {
            return getMatchedFormat().getFormatName();
        }
        return null;
    }

    /**
     * @return True if there was a format match; false if not
     */
    public boolean hasMatch() { return (matchedFormat != null); }
}
