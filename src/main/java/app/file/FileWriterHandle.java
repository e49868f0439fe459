package app.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * An open stream for writing a file of the secure storage (see FileLocation), replacing what it
 * held. The caller closes it.
 */
public class FileWriterHandle {
    public final OutputStream stream;
    public final OutputStream outputStream;

    public FileWriterHandle(File file) throws FileNotFoundException {
        this.stream = new FileOutputStream(new FileLocation(file).file);
        this.outputStream = stream;
    }

    public FileWriterHandle(String path) throws FileNotFoundException {
        this(new File(path));
    }
}
