package format;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import parsing.ParserFactory;

/**
 * Detects the format of given input by asking each of the
 * {@link ParserFactory} instances passed to the constructor.
 */
public class FormatDetector {
    /**
     * Default size of the buffer that stream input is read into for matching.
     */
    public static final int DEFAULT_BUFFER_SIZE = 64;
    public final ParserFactory[] matchers;
    public final MatchStrength earlyExitThreshold;
    public final MatchStrength minimumThreshold;
    public final int bufferSize;
    /**
     * Defaults stop at SOLID_MATCH, ignore anything below WEAK_MATCH, and read up to 64 bytes from
     * streams.
     */
    public FormatDetector(ParserFactory... format) {
        this(format, MatchStrength.SOLID_MATCH, MatchStrength.WEAK_MATCH,
                DEFAULT_BUFFER_SIZE);
    }
    public FormatDetector(Collection<ParserFactory> format) {
        // Matchers are tried in the collection's iteration order, which decides ties.
        this(format.toArray(new ParserFactory[]{ }));
    }
    public FormatDetector(ParserFactory[] matchers, MatchStrength solidThreshold,
            MatchStrength minimumThreshold, int bufferSize) {
        this.matchers = matchers;
        this.earlyExitThreshold = solidThreshold;
        this.minimumThreshold = minimumThreshold;
        this.bufferSize = bufferSize;
    }
    /*
    /**********************************************************************
    /* Public API, detection methods
    /**********************************************************************
     */
    /**
     * Reads from the given stream into a buffer of {@code bufferSize} bytes
     * and returns the detected format, if any.
     * The stream is not closed here.
     *
     * @param in {@link InputStream} to use for detection
     */
    public DetectionResult detectStream(InputStream in) throws IOException {
        // Bytes read from the stream stay in this buffer and pass to the result, so nothing
        // consumed for detection is lost.
        return detectInternal(new PeekableInput.BufferedPeekableInput(in, new byte[bufferSize]));
    }
    public DetectionResult detectBytes(byte[] input) throws IOException {
        return detectInternal(new PeekableInput.BufferedPeekableInput(input));
    }
    public DetectionResult detectRange(byte[] input, int offset, int len) throws IOException {
        return detectInternal(new PeekableInput.BufferedPeekableInput(input, offset, len));
    }
    /*
    /**********************************************************************
    /* Internal methods
    /**********************************************************************
     */
    public final DetectionResult detectInternal(PeekableInput.BufferedPeekableInput in) throws IOException {
        ParserFactory bestMatch = null;
        MatchStrength bestMatchStrength = null; 

        for (ParserFactory m : matchers) {
            // important: reset in between heuristics detector calls
            in.reset();
            // Each matcher reads from the mark, and bytes already buffered are reused, so each
            // stream byte is read only once.
            MatchStrength strength = m.hasFormat(in);
            // A null strength or one below minimumThreshold is skipped; with the defaults,
            // NO_MATCH and INCONCLUSIVE never win.
            if (strength == null || (strength.ordinal() < minimumThreshold.ordinal())) {
                continue;
            }
            // A strictly greater strength is needed, so on a tie the earlier matcher wins.
            if (bestMatch == null
                    || (bestMatchStrength.ordinal() < strength.ordinal())) {
                bestMatch = m;
                bestMatchStrength = strength;
                // stop checking once a match reaches the early exit threshold
                if (strength.ordinal() >= earlyExitThreshold.ordinal()) {
                    break;
                }
            }
        } 

        // With no match both arguments are null; the result still carries the buffered bytes for
        // the caller to reuse.
        return in.toResult(bestMatch, bestMatchStrength);
    }
    /*
    /**********************************************************************
    /* Fluent factory methods
    /**********************************************************************
     */
    public FormatDetector withBufferSize(int bytes) {
        // These methods return this when the value is unchanged, else a new detector sharing the
        // same matchers array.
        if (bytes == bufferSize) {
            return this;
        }
        return new FormatDetector(matchers, earlyExitThreshold, minimumThreshold, bytes);
    }
    public FormatDetector withMinimumMatch(MatchStrength minStrength) {
        if (minStrength == minimumThreshold) {
            return this;
        }
        return new FormatDetector(matchers, earlyExitThreshold, minStrength, bufferSize);
    }
    public FormatDetector withSolidThreshold(MatchStrength solidThreshold) {
        if (solidThreshold == earlyExitThreshold) {
            return this;
        }
        return new FormatDetector(matchers, solidThreshold, minimumThreshold, bufferSize);
    }
    /*
    /**********************************************************************
    /* Overridden toString()
    /**********************************************************************
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        final int len = matchers.length;
        // An empty matchers array gives "[]".
        if (len > 0) {
            sb.append(matchers[0].getFormatName());
            for (int i = 1; i < len; ++i) {
                sb.append(", ").append(matchers[i].getFormatName());
            }
        }
        sb.append(']');
        return sb.toString();
    }
}
