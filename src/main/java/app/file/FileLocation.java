package app.file;

import com.dravenex.sl2_valritor.CTAppExtension;

import java.io.File;

/**
 * A file in the app's secure storage. An absolute path is used as it is; a relative one is taken
 * under the app's private files folder, which only this app can read.
 */
public class FileLocation {
    public final File file;

    public FileLocation(String path) {
        File given = new File(path);
        this.file = given.isAbsolute() ? given : new File(CTAppExtension.getAppContext().getFilesDir(), path);
    }

    public FileLocation(File file) {
        this(file.getPath());
    }

    public FileLocation(File folder, String name) {
        this(new File(folder, name).getPath());
    }

    public FileLocation(String folder, String name) {
        this(new File(folder, name).getPath());
    }
}
