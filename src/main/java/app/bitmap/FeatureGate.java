// Folder operations behind MediaFile: size, deleting the files in a folder, and listing its files as MediaFiles.
package app.bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FeatureGate {
    private FeatureGate() {
    }

    /** The size in bytes of every file under the folder, sub-folders included. */
    public static long getFolderSize(@NonNull File folder) {
        long size = 0L;
        File[] children = folder.listFiles();
        if (children == null) {
            return 0L;
        }
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * Deletes everything in the folder except the entries whose names are in exclusion; the folder
     * itself stays. True only if every deletion succeeded.
     */
    public static boolean deleteFiles(@NonNull File folder, @Nullable List<String> exclusion) {
        File[] children = folder.listFiles();
        if (children == null) {
            return false;
        }
        boolean allDeleted = true;
        for (File child : children) {
            if (exclusion != null && exclusion.contains(child.getName())) {
                continue;
            }
            if (child.isDirectory()) {
                allDeleted &= deleteFiles(child, null);
            }
            allDeleted &= child.delete();
        }
        return allDeleted;
    }

    /** The folder's direct children, each as a MediaFile for the given action. */
    @NonNull
    public static ArrayList<MediaFileOps> listFiles(@NonNull File folder, @Nullable MediaFile.StorageAction action) {
        ArrayList<MediaFileOps> result = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children == null) {
            return result;
        }
        for (File child : children) {
            result.add(MediaFile.fromPath(child.getAbsolutePath(), action));
        }
        return result;
    }
}
