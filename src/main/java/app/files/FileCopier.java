/*
 * Streams the source file's bytes into the target in 8 KiB chunks, so memory use stays the same
 * whatever the file's size.
 */
package app.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file's bytes into another file, replacing what the target held.
 */
public final class FileCopier {
    private FileCopier() {
    }

    public static void copyFile(File source, File target) throws IOException {
        // FileOutputStream creates or truncates the target, and try-with-resources closes both
        // streams even when a read or write throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }
}
