package detection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import p9.f_2;
import p9.j_2;

import u9.i_2;

/**
 * Result of a format auto-detection.
 * <p/>
 * Notice: The result may or may not carry a reference to a format instance, and
 * it <b>may feature a reference to a stream object</b> that has <b>not</b> yet
 * been fully read.
 */
public class DetectionResult
{
    public final InputStream stream;

    public final byte[] bytes;

    public final int offset;

    public final int length;

    public final MatchStrength strength;

    public final f_2 format;

    public DetectionResult(
        InputStream stream, byte[] bytes, int offset, int length, f_2 format,
        MatchStrength strength)
    {
        this.stream = stream;
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
        this.format = format;
        this.strength = strength;

        // (offset | length) is negative when either value is negative, because OR keeps the sign
        // bit. The second test rejects a region running past the array end. A null array throws
        // NullPointerException here.
        if ((offset | length) < 0 || (offset + length) > bytes.length) {
            throw new IllegalArgumentException(String.format(
                "Illegal start/length (%d/%d) wrt input array of %d bytes",
                offset, length, bytes.length));
        }
    }

    /**
     * Reads the content with the detected format if the auto-detection
     * was successful.
     *
     * @return
     *   The format's result for the content ({@code null} for unsuccessful auto-detection).
     *
     * @throws IOException
     *   Occurs when the content could not be read.
     */
    public j_2 parse()
        throws IOException
    {
        // No format means there is nothing to parse with, whatever bytes were buffered.
        if (format == null) {
            return null;
        }
        else if (stream == null) {
            // Without a stream, the whole content is the array region.
            return format.t(bytes, offset, length);
        }
        else {
            return format.o(openStream());
        }
    }

    /**
     * Opens a stream over the detected content.
     */
    public InputStream openStream() {
        if (stream == null) {
            return new ByteArrayInputStream(bytes, offset, length);
        }
        // The buffered bytes have already been taken from the stream, so both the array region and
        // the stream are passed on together.
        return new i_2(null, stream, bytes, offset, length);
    }

    /**
     * Returns the format if the auto-detection was successful.
     *
     * @return
     *   The matching format ({@code null} for unsuccessful auto-detection).
     */
    public f_2 getFormat() {
        return format;
    }

    /**
     * Returns the match strength if the auto-detection was successful.
     *
     * @return
     *   The strength of the match ({@link MatchStrength#INCONCLUSIVE}
     *   for unsuccessful auto-detection).
     */
    public MatchStrength getStrength() {
        // A missing strength is reported as INCONCLUSIVE, never null.
        return strength == null ? MatchStrength.INCONCLUSIVE : strength;
    }

    /**
     * Returns the name of the matched format, or {@code null} if there is none.
     */
    public String getFormatName() {
        return hasMatch() ? getFormat().x() : null;
    }

    /**
     * Returns whether a match was found.
     */
    public boolean hasMatch() {
        return format != null;
    }
}
