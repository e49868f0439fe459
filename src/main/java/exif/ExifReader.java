package exif;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** Reads the EXIF tags of an image file or stream. */
public class ExifReader extends ExifInterface {
    public ExifReader(String path) throws IOException {
        super(path);
    }

    /** Reads from the stream; the int argument is not used. */
    public ExifReader(InputStream stream, int unused) throws IOException {
        super(stream);
    }

    /** The tag's value as an int, or defaultValue when the tag is missing or not a number. */
    public int p(String tag, int defaultValue) {
        return getAttributeInt(tag, defaultValue);
    }
}
