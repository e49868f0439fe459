package gesture;

import java.io.File;
import java.util.function.Function;

import app.bitmap.MediaFile;

/** Maps a media file to the file that holds it. */
public final class HResultExtractor implements Function<MediaFile, File> {
    /** The argument is not used. */
    public HResultExtractor(int unused) {
    }

    @Override
    public File apply(MediaFile mediaFile) {
        return mediaFile.getFile();
    }
}
