package app.files;

import androidx.annotation.Nullable;

/**
 * Parts of file names.
 */
public final class FileNames {
    private FileNames() {
    }

    /** The text after the last dot of the path's file name, without the dot; null when it has none. */
    @Nullable
    public static String getExtension(@Nullable String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : null;
    }
}
