package files;

import java.io.File;
import java.io.IOException;

import app.files.FileCopier;

/**
 * File helpers of the camera screens.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Copies source's bytes into target, replacing what it held. */
    public static void copyFile(File source, File target) throws IOException {
        FileCopier.copyFile(source, target);
    }

    public static void copy(File source, File target) throws IOException {
        FileCopier.copyFile(source, target);
    }
}
