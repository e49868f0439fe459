/*
 * Builds absolute directory paths for cached media, shared-file staging, problem reports and
 * wallpapers, and maps a media type to its folder. Every path field is computed once, when the
 * class is first loaded, from the application context, so that context must already be available
 * then; getCacheRoot instead reads the cache directory on each call.
 */
package app.bitmap;

import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains cache paths of media files
 */
public class CachePaths
{
    public static final String WALLPAPER_FOLDER = "ct_wallpapers";
    public static final String FILES_FOLDER = "ct_files";
    public static final String SHARED_FILES_FOLDER = "ct_files";
    public static final String SHARE_FILES_FOLDER = "ct_files";
    public static final String TMP_SHARE_FOLDER = "ct_tmp_share_files";
    public static final String REPORT_PROBLEM_FOLDER = "reportProblemFiles";

    /**
     * Image, video and document paths all resolve to the same ct_files folder under the internal
     * cache directory, so files of those types share one location.
     */
    public static String imageCacheDir = CTAppExtension.getAppContext().getCacheDir().getAbsolutePath()
            + File.separator + FILES_FOLDER;

    public static String videoCacheDir = CTAppExtension.getAppContext().getCacheDir().getAbsolutePath()
            + File.separator + FILES_FOLDER;
    public static String documentCacheDir = CTAppExtension.getAppContext().getCacheDir().getAbsolutePath()
            + File.separator + FILES_FOLDER;

    public static String shareCacheDir = CTAppExtension.getAppContext().getCacheDir().getAbsolutePath()
            + File.separator + TMP_SHARE_FOLDER;

    public static String reportProblemDir = CTAppExtension.getAppContext().getCacheDir().getAbsolutePath()
            + File.separator + REPORT_PROBLEM_FOLDER;

    /**
     * Wallpapers sit under the files directory rather than the cache directory, so the system does
     * not remove them when it trims cache space.
     */
    public static String wallpaperDir = CTAppExtension.getAppContext().getFilesDir().getAbsolutePath()
            + File.separator + WALLPAPER_FOLDER;

    public static String getCacheRoot()
    {
        return CTAppExtension.getAppContext().getCacheDir().getAbsolutePath();
    }

    public static String getCacheDirectory(MediaFile.MediaType type)
    {
        // AUDIO falls through to the document folder; any type without a case, such as WALLPAPER,
        // yields an empty string, and a null type throws NullPointerException from the switch.
        switch (type)
        {
            case IMAGE:
                return imageCacheDir;
            case VIDEO:
                return videoCacheDir;
            case DOCUMENT:
            case AUDIO:
                return documentCacheDir;
            case SHARE:
                return shareCacheDir;
        }

        return "";
    }

    public static String getWallpaperDirectory(MediaFile.MediaType type)
    {
        // Only WALLPAPER has a path here; every other type returns an empty string.
        switch (type)
        {
            case WALLPAPER:
                return wallpaperDir;
        }

        return "";
    }

    @NonNull
    public static List<String> getCacheFolderNames()
    {
        // Returns bare folder names, not full paths, in a new list on each call, so callers may
        // modify it freely.
        List<String> folders = new ArrayList<>();
        folders.add(FILES_FOLDER);
        folders.add(SHARED_FILES_FOLDER);
        folders.add(SHARE_FILES_FOLDER);
        folders.add(TMP_SHARE_FOLDER);
        folders.add(REPORT_PROBLEM_FOLDER);

        return folders;
    }
}
