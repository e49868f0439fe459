/*
 * Resolves the folders where the app keeps images, videos, audio, documents and ringtones, plus
 * the platform's public picture, movie and document folders. getDirectory picks between two path
 * sets by RuntimeFlags.isWrapped. One is the legacy set under the Downloads folder of external
 * storage, the other a set under Downloads inside the app's external cache directory. Both sets
 * are built once at class load, while ringtone and public paths are looked up on each call.
 */
package app.bitmap;

import android.os.Environment;

import app.build.RuntimeFlags;

import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.Nullable;

import java.io.File;

public class MediaPaths
{
    public static final String IMAGE_FOLDER = "DraveNexImages";
    public static final String VIDEO_FOLDER = "DraveNexVideos";
    public static final String AUDIO_FOLDER = "DraveNexAudios";
    public static final String DOCUMENT_FOLDER = "DraveNexDocuments";
    public static final String RINGTONE_FOLDER = "custom_tones";

    /**
     * Paths in the shared Downloads directory
     */
    public static String legacyImageDir = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DOWNLOADS
            + File.separator + IMAGE_FOLDER;
    /**
     * Each legacy path follows one layout: external storage root, then the Downloads folder, then
     * one folder per media type.
     */
    public static String legacyVideoDir = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DOWNLOADS
            + File.separator + VIDEO_FOLDER;
    public static String legacyAudioDir = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DOWNLOADS
            + File.separator + AUDIO_FOLDER;
    public static String legacyDocumentDir = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DOWNLOADS
            + File.separator + DOCUMENT_FOLDER;
    /**
     * These paths reuse the Downloads and per-type folder names but sit inside the app's external
     * cache directory as it was read when the class loaded.
     */
    public static String imageDir = CTAppExtension.getAppContext().getExternalCacheDir()+ File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + IMAGE_FOLDER;

    public static String videoDir = CTAppExtension.getAppContext().getExternalCacheDir() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + VIDEO_FOLDER;

    public static String audioDir = CTAppExtension.getAppContext().getExternalCacheDir() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + AUDIO_FOLDER;
    public static String documentDir = CTAppExtension.getAppContext().getExternalCacheDir() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + DOCUMENT_FOLDER;

    /**
     * Returns the absolute path of the app's external cache directory, or null if there is none.
     *
     * See {@link android.content.Context#getExternalCacheDir()}.
     */
    @Nullable
    public static String getExternalCacheRoot()
    {
        // getExternalCacheDir can return null when external storage is unavailable, so that case
        // returns null instead of dereferencing it.
        if (CTAppExtension.getAppContext().getExternalCacheDir() != null)
        {
            return CTAppExtension.getAppContext().getExternalCacheDir().getAbsolutePath();
        }
        else
        {
            return null;
        }
    }

    public static String getDirectory(MediaFile.MediaType type)
    {
        // Ringtone handling is identical in both branches; only the image, video, audio and
        // document paths differ between the two sets.
        if (RuntimeFlags.isWrapped())
        {
            switch (type)
            {
                case IMAGE:
                    return imageDir;
                case VIDEO:
                    return videoDir;
                case AUDIO:
                    return audioDir;
                case RINGTONE:
                    // Ringtones go to custom_tones under the app's external files directory; when
                    // that directory is null, break leads to the empty-string result below.
                    File ringtoneDir = CTAppExtension.getAppContext().getExternalFilesDir(null);
                    if (ringtoneDir != null)
                    {
                        return ringtoneDir + File.separator + RINGTONE_FOLDER;
                    }
                    break;
                case DOCUMENT:
                    return documentDir;
            }
        }
        else
        {
            switch (type)
            {
                case IMAGE:
                    return legacyImageDir;
                case VIDEO:
                    return legacyVideoDir;
                case AUDIO:
                    return legacyAudioDir;
                case RINGTONE:
                    File ringtoneDir = CTAppExtension.getAppContext().getExternalFilesDir(null);
                    if (ringtoneDir != null)
                    {
                        return ringtoneDir + File.separator + RINGTONE_FOLDER;
                    }
                    break;
                case DOCUMENT:
                    return legacyDocumentDir;
            }
        }

        // Reached for types without a case, such as SHARE or WALLPAPER, and for a ringtone when
        // there is no external files directory.
        return "";
    }

    /**
     * Returns the path of the shared (public) directory for the given type.
     * See {@link android.os.Environment#getExternalStoragePublicDirectory(String)}.
     */
    public static String getPublicDirectory(MediaFile.MediaType type)
    {
        // Only image, video and document types map to public folders (Pictures, Movies,
        // Documents); audio, ringtone and every other type return an empty string.
        switch (type)
        {
            case IMAGE:
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            case VIDEO:
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
            case DOCUMENT:
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();

            default:
                return "";
        }
    }
}
