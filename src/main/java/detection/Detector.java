package detection;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import p9.f_2;

/**
 * Instances of this class can be used to detect the data format of
 * various kinds of input.
 * <p/>
 * Instances are immutable: the {@code with...} methods return this detector
 * when the setting is unchanged and a <em>new</em> detector otherwise.
 */
public class Detector
{
    /**
     * Default number of bytes buffered for each stream detection attempt (0x40 = 64). A format
     * that needs to read past this many bytes of a stream gets an EOFException from readByte.
     */
    public final static int DEFAULT_BUFFER_SIZE = 0x40;

    public final f_2[] formats;

    public final MatchStrength earlyMatch;

    public final MatchStrength minMatch;

    public final int bufferSize;

    public Detector(f_2... formats) {
        this(formats, MatchStrength.SOLID_MATCH, MatchStrength.WEAK_MATCH, DEFAULT_BUFFER_SIZE);
    }

    public Detector(Collection<f_2> formats) {
        this(formats.toArray(new f_2[0]));
    }

    /**
     * The array is stored as given, and the with... methods pass the same array on. Later changes
     * to it are seen by every detector built from it.
     */
    public Detector(f_2[] f, MatchStrength early, MatchStrength min, int bufferSize) {
        formats = f;
        earlyMatch = early;
        minMatch = min;
        this.bufferSize = bufferSize;
    }

    /**
     * Tries the formats in array order, each from the reader's mark. It keeps the strongest result
     * that is at least minMatch. It stops as soon as a new best reaches earlyMatch.
     */
    public final DetectionResult detect(ByteReader.BufferedByteReader reader)
        throws IOException
    {
        f_2 bestMatch = null;
        MatchStrength bestStrength = null;

        for (f_2 format : formats) {
            // Each format must start from the mark. Without this reset, a format would only see
            // the bytes after those the previous format consumed.
            reader.reset();
            MatchStrength strength = format.E0(reader);

            // A null strength is treated the same as a match below minMatch and is skipped.
            if (strength == null || strength.ordinal() < minMatch.ordinal()) {
                continue;
            }
            // The comparison is strict, so a later format of equal strength never replaces an
            // earlier one. Array order breaks ties.
            if (bestMatch == null || bestStrength.ordinal() < strength.ordinal()) {
                bestMatch = format;
                bestStrength = strength;

                // With the defaults, a WEAK_MATCH keeps the scan going and the first SOLID_MATCH
                // or FULL_MATCH ends it.
                if (strength.ordinal() >= earlyMatch.ordinal()) {
                    break;
                }
            }
        }
        // If no format was accepted, both arguments are null. The result still carries the
        // buffered bytes.
        return reader.toResult(bestMatch, bestStrength);
    }

    /**
     * Reads from the specified stream to attempt auto-detection of
     * the incoming data.
     *
     * @param in
     *   The stream to read from (sole source of content).
     *
     * @return
     *   Detection result (never {@code null}).
     *
     * @throws IOException
     *   Occurs when reading fails.
     */
    public DetectionResult detectStream(InputStream in)
        throws IOException
    {
        // The buffer starts empty and fills from the stream only as formats read. Its length caps
        // how much any format can inspect.
        ByteReader.BufferedByteReader reader =
            new ByteReader.BufferedByteReader(in, new byte[bufferSize]);

        return detect(reader);
    }

    /**
     * Reads from the specified byte array to attempt auto-detection
     * of the incoming data.
     *
     * @param bytes
     *   The byte array containing the data.
     *
     * @return
     *   Detection result (never {@code null}).
     *
     * @throws IOException
     *   Occurs when reading fails.
     */
    public DetectionResult detectBytes(byte[] bytes)
        throws IOException
    {
        ByteReader.BufferedByteReader reader =
        	new ByteReader.BufferedByteReader(bytes);

        return detect(reader);
    }

    /**
     * Reads from the specified byte array to attempt auto-detection
     * of the incoming data.
     *
     * @param bytes
     *   The byte array containing the data.
     *
     * @param offset
     *   Offset of the start of the data in the array.
     *
     * @param length
     *   Length of the data region in the array.
     *
     * @return
     *   Detection result (never {@code null}).
     *
     * @throws IOException
     *   Occurs when reading fails.
     */
    public DetectionResult detectRange(byte[] bytes, int offset, int length)
        throws IOException
    {
        ByteReader.BufferedByteReader reader =
            new ByteReader.BufferedByteReader(bytes, offset, length);

        return detect(reader);
    }

    /**
     * Returns a format detector that's based on this configuration
     * but buffers the specified number of bytes during stream-based
     * detection.
     *
     * @param size
     *   The number of bytes to buffer per stream detection attempt.
     */
    public Detector withBufferSize(int size) {
        if (size == bufferSize) {
            return this;
        }
        return new Detector(formats, earlyMatch, minMatch, size);
    }

    /**
     * Returns a format detector that's based on this configuration but
     * ignores matches weaker than the specified strength.
     *
     * @param strength
     *   The minimal match strength for a format to be accepted.
     */
    public Detector withMinMatch(MatchStrength strength) {
        if (strength == minMatch) {
            return this;
        }
        return new Detector(formats, earlyMatch, strength, bufferSize);
    }

    /**
     * Returns a format detector that's based on this configuration but
     * stops auto-detection at the first format that matches with at least
     * the specified strength.
     * <p/>
     * By default, detection stops at the first match of
     * {@link MatchStrength#SOLID_MATCH} or better.
     *
     * @param strength
     *   The required match strength for getting an early match.
     *
     * @see #withMinMatch(MatchStrength)
     */
    public Detector withEarlyMatch(MatchStrength strength) {
        if (strength == earlyMatch) {
            return this;
        }
        return new Detector(formats, strength, minMatch, bufferSize);
    }

    @Override
    public String toString() {
        // Joins x() of each format with ", " inside brackets. An empty array gives "[]".
        StringBuilder buf = new StringBuilder("[");
        int len = formats.length;

        if (len > 0) {
            buf.append(formats[0].x());
            for (int i = 1; i < len; ++i) {
                buf.append(", ").append(formats[i].x());
            }
        }
        return buf.append(']').toString();
    }
}
