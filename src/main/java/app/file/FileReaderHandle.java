package app.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * An open stream for reading a file of the secure storage (see FileLocation). The caller closes it.
 */
public class FileReaderHandle {
    public final InputStream stream;
    public final InputStream inputStream;

    public FileReaderHandle(File file) throws FileNotFoundException {
        this.stream = new FileInputStream(new FileLocation(file).file);
        this.inputStream = stream;
    }

    public FileReaderHandle(String path) throws FileNotFoundException {
        this(new File(path));
    }
}
