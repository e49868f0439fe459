/*
 * Loads image files into Bitmaps and writes bitmaps, byte arrays, byte streams, input streams and
 * strings out to files, plus one helper that puts an index into a file name. Every file method
 * picks its stream by StorageAccess: SECURE goes through FileReaderHandle or FileWriterHandle, and
 * any other value through a plain FileInputStream or FileOutputStream. I/O errors are caught and
 * logged under TAG rather than thrown, so callers learn of failure only from a null bitmap or a
 * false result. The methods are static and share no state besides TAG, so no call order is needed.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.file.FileReaderHandle;
import app.file.FileWriterHandle;
import app.image.ImageUtils;
import app.logging.ErrorLogger;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.tls.ExceptionLogger;
import app.net.UrlBuilder;
import app.text.StringBuilderHelper;
import exif.ExifReader;

public class FileUtils {

    /**
     * Log tag passed to every logging call in this class.
     */
    public static final String TAG = "h";

    /**
     * Puts "(index)" just before the last extension. For example, "photo.final.jpg" with index 2
     * splits into photo, final and jpg; the middle part becomes final(2), and the parts are
     * rejoined into photo.final(2).jpg. A name with no dot, such as notes, becomes notes(2).
     */
    public static String appendIndexToName(String filename, int index) {
        // split takes a regex, so the dot is escaped, since a bare dot would match every
        // character. Trailing empty parts are dropped, so "name." gives one part and returns
        // "name.(2)", while ".hidden" gives an empty first part and becomes "(2).hidden".
        String[] parts = filename.split("\\.");
        int length = parts.length;
        if (length <= 1) {
            return filename + "(" + index + ")";
        }
        // length - 2 is the part right before the final extension; with exactly two parts it is
        // the base name.
        parts[length - 2] = parts[length - 2] + "(" + index + ")";
        String newFilename = "";
        // Rejoins the parts, adding a dot after every part but the last.
        for (int i = 0; i < length; i++) {
            newFilename = StringBuilderHelper.newBuilder(newFilename).append(parts[i]).toString();
            if (i < length - 1) {
                newFilename = UrlBuilder.concat(newFilename, ".");
            }
        }
        return newFilename;
    }

    /**
     * Decodes the whole file at full resolution, with no sampling and no EXIF rotation. Returns
     * null when opening fails with FileNotFoundException, which is logged, or when BitmapFactory
     * cannot decode the data. A failure to close the stream is only logged, and the decoded bitmap
     * is still returned.
     */
    @Nullable
    public static Bitmap readBitmap(File file, MediaFile.StorageAccess storageAccess) {
        Bitmap bitmap = null;
        InputStream fileInputStream = null;
        try {
            // The inner finally closes the stream before the outer catch runs; if opening threw,
            // the stream is still null and nothing is closed.
            try {
                if (storageAccess.equals(MediaFile.StorageAccess.SECURE)) {
                    fileInputStream = new FileReaderHandle(file).inputStream;
                } else {
                    fileInputStream = new FileInputStream(file);
                }
                bitmap = BitmapFactory.decodeStream(fileInputStream);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        ErrorLogger.logException(e, new StringBuilder("getBitmapFromFile() fis.close() exception: "), TAG, LogCategory.General);
                    }
                }
            }
        } catch (FileNotFoundException e2) {
            LogHelper.errorCategorized(TAG, LogCategory.General, "getBitmapFromFile() FileNotFoundException: " + e2.getMessage());
        }
        return bitmap;
    }

    /**
     * Decodes a downsampled bitmap sized for reqWidth by reqHeight, then, for non-SECURE files,
     * rotates it by the EXIF orientation. Returns null at once when the file does not exist, and
     * also when decoding fails.
     */
    @Nullable
    public static Bitmap readSampledBitmap(File file, MediaFile.StorageAccess storageAccess, int reqWidth, int reqHeight) {
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream optionsStream = null;
        InputStream inputStream = null;
        try {
            if (storageAccess.equals(MediaFile.StorageAccess.SECURE)) {
                optionsStream = new BufferedInputStream(new FileReaderHandle(file).inputStream);
            } else {
                optionsStream = new BufferedInputStream(new FileInputStream(file));
            }
            // First pass decodes only the bounds to pick the sample size
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills the
            // options' outWidth and outHeight, which calculateInSampleSize then reads.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(optionsStream, null, options);
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, reqWidth, reqHeight);
            // Cleared so that the second pass returns real pixels, decoded at the chosen
            // inSampleSize.
            options.inJustDecodeBounds = false;
            options.inPreferQualityOverSpeed = true;
            // A second stream is opened because the bounds pass has already read through the
            // first.
            if (storageAccess.equals(MediaFile.StorageAccess.SECURE)) {
                inputStream = new BufferedInputStream(new FileReaderHandle(file).inputStream);
            } else {
                inputStream = new BufferedInputStream(new FileInputStream(file));
            }
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            // ExifReader takes the file path, so only non-SECURE files are rotated, and SECURE
            // files come back as decoded. A missing Orientation tag gives the default 0, which
            // falls to the default branch and leaves the bitmap unchanged.
            if (!storageAccess.equals(MediaFile.StorageAccess.SECURE)) {
                // Rotate according to the EXIF orientation tag
                switch (new ExifReader(file.getAbsolutePath()).getAttributeInt("Orientation", 0)) {
                    // Orientations are paired, 1 with 2, 3 with 4, 5 with 6 and 7 with 8, and each
                    // pair gets one turn with no flip; for example, 6 turns the bitmap 90 degrees.
                    case 1:
                    case 2:
                        bitmap = ImageUtils.rotateBitmap(bitmap, 0.0f);
                        break;
                    case 3:
                    case 4:
                        bitmap = ImageUtils.rotateBitmap(bitmap, 180.0f);
                        break;
                    case 5:
                    case 6:
                        bitmap = ImageUtils.rotateBitmap(bitmap, 90.0f);
                        break;
                    case 7:
                    case 8:
                        bitmap = ImageUtils.rotateBitmap(bitmap, 270.0f);
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // An IOException from opening a stream or from reading EXIF ends here; if it comes
            // after the second decode, the bitmap already decoded is returned unrotated.
            LogHelper.logErrorWithException(TAG, null, "Caching file in native cache", e);
        } finally {
            // Each stream is closed in its own try, so a failed close of one still lets the other
            // close.
            if (optionsStream != null) {
                try {
                    optionsStream.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e, new StringBuilder("inputStreamForOptions.close() exception: "), TAG, LogCategory.General);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e, new StringBuilder("inputStream.close() exception: "), TAG, LogCategory.General);
                }
            }
        }
        return bitmap;
    }

    /**
     * Encodes the bitmap as PNG into the file. A failure to open the file is logged and leaves the
     * result false.
     */
    public static boolean writeBitmap(Bitmap bitmap, File file, MediaFile.StorageAccess storageAccess) {
        boolean written = false;
        OutputStream outputStream = null;
        try {
            if (storageAccess.equals(MediaFile.StorageAccess.SECURE)) {
                outputStream = new FileWriterHandle(file).outputStream;
            } else {
                outputStream = new FileOutputStream(file);
            }
            // PNG is lossless, so the quality value 100 is ignored. The result is compress's own
            // boolean, and false if an IOException is thrown.
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, null, "Write File From Bitmap=", e);
        } finally {
            // A flush failure is only logged; a close failure turns the result to false, as the
            // file may then be truncated.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    ErrorLogger.logException(e, new StringBuilder("Write File From Bitmap fos.flush() exception: "), TAG, LogCategory.General);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    written = false;
                    ErrorLogger.logException(e, new StringBuilder("Write File From Bitmap fos.close() exception: "), TAG, LogCategory.General);
                }
            }
        }
        return written;
    }

    /**
     * Copies the array into the file 1024 bytes at a time through a ByteArrayInputStream. Any
     * Exception, not only IOException, is caught and gives false. With plain access an existing
     * file is overwritten, and an empty array leaves an empty file with a true result.
     */
    public static boolean writeBytes(@NonNull byte[] bytes, @NonNull MediaFile.StorageAccess storageAccess, @NonNull File file) {
        boolean written = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new ByteArrayInputStream(bytes);
            if (storageAccess.equals(MediaFile.StorageAccess.SECURE)) {
                outputStream = new FileWriterHandle(file).outputStream;
            } else {
                outputStream = new FileOutputStream(file);
            }
            byte[] buffer = new byte[1024];
            int read;
            // Each pass writes only the count just read, so a short last chunk adds no stray
            // bytes.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            // Set only once the whole array is written; later flush or close failures are logged
            // without changing the result, unlike in writeBitmap and writeString.
            written = true;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "Error writing to file", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    LogHelper.logErrorWithException(TAG, null, "Error flushing OutputStream", e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogHelper.logErrorWithException(TAG, null, "Error closing OutputStream", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogHelper.logErrorWithException(TAG, null, "Error closing InputStream", e);
                }
            }
        }
        return written;
    }

    /**
     * Same copy as writeBytes, but the data is a snapshot taken by toByteArray, and only
     * IOException is caught.
     */
    public static boolean writeByteArrayStream(@NonNull ByteArrayOutputStream byteStream, MediaFile.StorageAccess storageAccess, File file) {
        boolean written = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new ByteArrayInputStream(byteStream.toByteArray());
            if (storageAccess.equals(MediaFile.StorageAccess.SECURE)) {
                outputStream = new FileWriterHandle(file).outputStream;
            } else {
                outputStream = new FileOutputStream(file);
            }
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            written = true;
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, null, "Error writing to file", e);
        } finally {
            if (byteStream != null) {
                try {
                    // Closing a ByteArrayOutputStream has no effect, so the caller can still read
                    // it or write to it afterwards.
                    byteStream.close();
                } catch (IOException e) {
                    LogHelper.logErrorWithException(TAG, null, "Error closing ByteArrayOutputStream", e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    LogHelper.logErrorWithException(TAG, null, "Error flushing OutputStream", e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogHelper.logErrorWithException(TAG, null, "Error closing OutputStream", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogHelper.logErrorWithException(TAG, null, "Error closing InputStream", e);
                }
            }
        }
        return written;
    }

    /**
     * Copies the caller's stream from its current position to its end into the file, then closes
     * it, so the caller must not reuse the stream after this call. A read failure midway is logged
     * and returns false, and the part already copied may remain in the file.
     */
    public static boolean writeInputStream(@NonNull InputStream inputStream, MediaFile.StorageAccess storageAccess, File file) {
        boolean written = false;
        OutputStream outputStream = null;
        try {
            if (storageAccess.equals(MediaFile.StorageAccess.SECURE)) {
                outputStream = new FileWriterHandle(file).outputStream;
            } else {
                outputStream = new FileOutputStream(file);
            }
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            written = true;
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, null, "Error writing to file", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    LogHelper.logErrorWithException(TAG, null, "Error flushing OutputStream", e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogHelper.logErrorWithException(TAG, null, "Error closing OutputStream", e);
                }
            }
            // The caller's stream is closed here even when copying failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogHelper.logErrorWithException(TAG, null, "Error closing InputStream", e);
                }
            }
        }
        return written;
    }

    /**
     * Writes the string with OutputStreamWriter's default charset, which on Android is UTF-8; with
     * plain access the file's old contents are replaced.
     */
    public static boolean writeString(String content, MediaFile.StorageAccess storageAccess, File file) {
        boolean written = false;
        OutputStream outputStream = null;
        OutputStreamWriter writer = null;
        try {
            if (storageAccess.equals(MediaFile.StorageAccess.SECURE)) {
                outputStream = new FileWriterHandle(file).outputStream;
            } else {
                outputStream = new FileOutputStream(file);
            }
            writer = new OutputStreamWriter(outputStream);
            writer.append(content);
            // Set before the writer is closed. Characters still buffered in the writer reach the
            // file only when it is closed below, and an error there turns the result to false.
            written = true;
        } catch (IOException e) {
            // An open or append failure is logged and the result stays false.
            LogHelper.errorCategorized(TAG, null, "File write failed: " + e.toString());
        } finally {
            if (writer != null) {
                try {
                    // Closing the writer pushes out its buffered characters and closes the stream
                    // under it.
                    writer.close();
                } catch (IOException e) {
                    written = false;
                    ExceptionLogger.logIoException(e, new StringBuilder("Error closing OSW: "), TAG, null);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    ExceptionLogger.logIoException(e, new StringBuilder("Error closing FOS: "), TAG, null);
                }
            }
        }
        // True only when both the append and the writer's close succeeded; a failure in the final
        // flush or close of the output stream is only logged.
        return written;
    }
}
