/*
 * Static file helpers for an Android app: create and fill files in cache folders, log a directory
 * tree with readable sizes, decode a bitmap from a path, format a timestamp, and decide whether a
 * Uri's content or a file name is an image from its guessed MIME type. File access goes through
 * FileLocation, FileReaderHandle and FileWriterHandle, and the methods use their file and stream
 * fields directly. Most failures are logged and turned into null or false; saveAvatar can still
 * throw IOException from folder and file creation.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.image.NetComMigration;

import app.util.PathValidator;

import app.model3.LogCategory;

import app.net.tls.ExceptionLogger;

import app.file.FileLocation;
import app.file.FileReaderHandle;
import app.file.FileWriterHandle;

import app.bitmap.CachePaths;

import app.data.DatabaseUtils2;

import app.log.LogHelper;

import app.logging.ErrorLogger;

public class FileUtils {
    public static final String LOG_TAG = "c";

    public static final String DOCUMENTS_DIR = "DraveNexDocuments";

    public static final String IMAGES_DIR = "DraveNexImages";

    /**
     * Escaped so that String.split treats the dot literally, e.g. "a.jpg" splits into "a" and
     * "jpg".
     */
    public static final String DOT_REGEX = "\\.";

    /**
     * Only the source file's name is used, e.g. filePath "/cache" and source "/x/a.png" give
     * "/cache/a.png"; no content is copied. An existing file is returned as is, because
     * createNewFile just returns false for it.
     */
    public static File createCacheFile(String filePath, File sourceFile){
        File cacheFile = null;
        try {
            cacheFile = new File(filePath + File.separator + sourceFile.getName());
            cacheFile.createNewFile();
        } catch(IOException fex){
            // Only IOException is caught; any other exception escapes to the caller.
            LogHelper.logErrorWithException(LOG_TAG, null, "Caching file in native cache", fex);
            return null;
        }

        return cacheFile;
    }

    public static void logCacheFiles(Context context){
        // Logs from the folder that contains the cache directory, so the folders beside the cache
        // are walked too.
        logDirectoryContents(context.getCacheDir().getParent());
    }

    public static void logDirectoryContents(String dir) {
        // listFiles gives null when the path is not a readable directory, which ends this branch
        // quietly.
        File[] files = new File(dir).listFiles();
        if(files == null){
            return;
        }
        for (File file : files)
        {
            if (file.isDirectory())
            {
                // Walks depth first, so a directory's own log line comes after the lines for its
                // contents.
                logDirectoryContents(file.getAbsolutePath());
                LogHelper.debugCategorized("INTERNALFILES", null, "Dir :" + file.getAbsoluteFile());
            }
            else
            {
                long bytes = file.length();
                String returnValue = "";
                // Sizes under 1024 are shown in bytes, sizes under 1024*1024 in Kb, and larger
                // ones in Mb, each with two decimals; e.g. 1536 bytes gives "1.50 Kb". Locale.US
                // fixes the separators as "." and ",".
                if (bytes < 1024)
                    returnValue = bytes + " bytes";
                else if (bytes < 1024 * 1024) {
                    returnValue = String.format(Locale.US, "%1$,.2f", bytes / 1024d) + " Kb";
                }
                else {
                    returnValue = String.format(Locale.US, "%1$,.2f", bytes / (1024d * 1024d)) + " Mb";
                }

                LogHelper.debugCategorized("INTERNALFILES", null, "File:" + file.getAbsoluteFile() + ". Size=" + returnValue);
            }
        }
    }


    /**
     * Returns null when the file is missing; BitmapFactory also returns null for data it cannot
     * decode. A failure while closing the stream is only logged, and the decoded bitmap is still
     * returned.
     */
    public static Bitmap getBitmapForCachedFile2(String filePath) {
        Bitmap bm = null;
        File bitmap_file = (new FileLocation(filePath)).file;
        InputStream fis = null;
        try {
            fis = new FileReaderHandle(bitmap_file).stream;
            bm = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            return null;
        }  finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e, new StringBuilder("getBitmapForCachedFile() fis.close() exception: "), LOG_TAG, LogCategory.General);
                }
            }
        }
        return bm;
    }

    public static String getFormattedTimestamp(){
        Calendar mCalendar = Calendar.getInstance();
        // The underscore-separated, 24-hour, year-first pattern sorts correctly as text and
        // contains no characters that are unsafe in file names.
        SimpleDateFormat mDateFormat = DatabaseUtils2.createUsDateFormat("yyyy_MM_dd_HH_mm_ss");
        return mDateFormat.format(mCalendar.getTime());
    }

    /**
     * Saves an avatar to a temp location.
     * Returns null if copying the content fails.
     */
    @Nullable
    public static String saveAvatar(Context context, InputStream in, String fileName) throws IOException {
        File avatarFolder = (new FileLocation(CachePaths.shareCacheDir)).file;
        // Creates any missing parent folders before the avatar file is placed inside.
        if(!avatarFolder.exists()) avatarFolder.mkdirs();
        File avatar = (new FileLocation(avatarFolder, fileName)).file;
        String pathName = avatar.getAbsolutePath();
        // An existing file is deleted and recreated. If the delete fails, the failure is only
        // logged and the copy below writes to the existing file.
        if(avatar.exists()){
            boolean fileDeleted = avatar.delete();
            if(fileDeleted){
                avatar.createNewFile();
            } else {
                LogHelper.debugCategorized(LOG_TAG, null, "Error in deleting avatar");
            }
        } else{
            avatar.createNewFile();
        }
        try {
            OutputStream out = new FileWriterHandle(avatar).stream;
            // Copies in 1024-byte chunks until read signals end of stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e){
            LogHelper.warnCategorized(NetComMigration.class.getSimpleName(), null, "Error copy file to temporary folder");
            return null;
        }

        return pathName;
    }

    /**
     * Checks whether the content behind the given Uri is an image, judged by its mime type.
     *
     * @return true if the guessed mime type is of the "image" type. false otherwise.
     */
    public static boolean isImageUri(@NonNull Context context, @NonNull Uri mediaUri) {
        String mimeType = null;
        try (InputStream inputStream = MAMContentResolverManagement.openInputStream(context.getContentResolver(), mediaUri);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {

            mimeType = URLConnection.guessContentTypeFromStream(bufferedInputStream);
        } catch (IOException ioe) {
            // A read error leaves mimeType null, which results in false below.
            ExceptionLogger.logIoException(ioe, new StringBuilder("Error getting mime type (isFileImage)="), LOG_TAG, null);
        }

        if (mimeType == null) {
            return false;
        } else {
            // Only the top-level type is compared, without regard to case, e.g. "image/png" gives
            // "image".
            String[] splitMimeType = mimeType.split("/");
            if (splitMimeType.length > 0) {
                return splitMimeType[0].equalsIgnoreCase("image");
            } else {
                return false;
            }
        }
    }


    /**
     * Guesses the type from the file name's extension, e.g. "photo.jpg" maps to "image/jpeg" and
     * gives true. A null or empty name, or an unknown extension, gives false, and the top-level
     * type must match "image" exactly.
     */
    public static boolean isImageFileName(String fileName) {
        boolean result = false;
        if (!TextUtils.isEmpty(fileName)) {
            String mimeType = URLConnection.guessContentTypeFromName(fileName);
            if (mimeType != null) {
                String[] splitMimeType = mimeType.split("/");
                if (splitMimeType.length > 0) {
                    result = splitMimeType[0].equals("image");
                }
            }
        }
        return result;
    }

    public static File getFileForPath(Context context, String remoteFilePath, Uri mediaUri) {
        // The path goes through PathValidator before use; the returned File only holds the path,
        // and no file is created on disk.
        PathValidator.validate(remoteFilePath);
        File rootDir = Environment.getExternalStorageDirectory();
        String rootDirPath = rootDir.getAbsolutePath();
        String now = Calendar.getInstance().toString();
        return new File(remoteFilePath);
    }

}
