/*
 * Static Android helpers for media files: building picker intents, turning content URIs into file
 * paths, reading display names and sizes, making thumbnails and video frames, and building or
 * cleaning file names. To resolve a path, getFilePath matches the document provider's authority
 * and then reads the "_data" column through getDataColumn; getVideoThumbnail first finds the
 * MediaStore video id with getVideoIdFromPath. Every cursor query goes through
 * MAMContentResolverManagement and closes its cursor in a finally block. Most lookups log their
 * exceptions and return null instead of throwing.
 */
package app.image;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;

import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;
import com.microsoft.intune.mam.client.media.MAMMediaMetadataRetriever;

import app.build.FeatureFlags;
import app.data.DatabaseUtils2;
import voice.ExceptionLogger;
import app.log.LogHelper;
import app.util2.Pair2;
import voice.ExceptionLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class MediaFileUtils {
    /**
     * Downloads document ids that start with this prefix already hold a file path; getFilePath
     * strips the prefix and returns what remains.
     */
    public static final String RAW_PREFIX = "raw:";

    public static String sentFilesSummary(@NonNull Context context, @NonNull List<String> fileNames) {
        // Names are joined with a comma and a newline, so ["a.jpg","b.pdf"] becomes "a.jpg," then
        // "b.pdf" on the next line. The list size picks the plural form of the resource.
        var fileNamesString = fileNames.stream().collect(Collectors.joining(",\n"));

        return context.getResources().getQuantityString(
            R.plurals.sentFilesPluralWithFileNamesParam,
            fileNames.size(),
            fileNamesString);
    }

    @SuppressLint("MissingPermission")
    @RequiresPermission(allOf = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @Nullable
    public static Bitmap getVideoThumbnail(Context context, String videoPath, int kind) {
        Bitmap bitmap = null;
        // Without a MediaStore id there is nothing to look up, so a path that MediaStore does not
        // know returns null before the thumbnail table is queried.
        Long videoID = getVideoIdFromPath(context, videoPath);

        if (videoID != null) {

            //: thumbnail cached
            MediaStore.Video.Thumbnails.getThumbnail(
                context.getContentResolver(),
                videoID,
                kind,
                null);
        } else {
            return null;
        }

        InputStream stream = null;
        Cursor thumbnailCursor = null;
        try {
            // The video id is placed directly into the selection text; because it is a Long, that
            // text holds only digits.
            thumbnailCursor = MAMContentResolverManagement.query(
                context.getContentResolver(),
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA},
                MediaStore.Video.Thumbnails.VIDEO_ID + " = " + videoID,
                null,
                null);

            if (thumbnailCursor != null && thumbnailCursor.moveToFirst()) {
                String thumbPath = null;

                // A negative index means the DATA column is absent. thumbPath then stays null, and
                // no file is opened.
                int thumbPathColumIndex = thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
                if (thumbPathColumIndex >= 0) {
                    thumbPath = thumbnailCursor.getString(thumbPathColumIndex);
                }

                if (!TextUtils.isEmpty(thumbPath)) {
                    stream = new FileInputStream(thumbPath);
                    bitmap = BitmapFactory.decodeStream(stream);
                }
            }
        } catch (Exception e) {
            // Any failure in the query, the file open or the decode is logged and gives a null
            // result.
            LogHelper.warnCategorized(MediaFileUtils.class.getSimpleName(),
                null,
                "Exception getting video thumbnail: " + e.getMessage());
            bitmap = null;
        } finally {
            // Both resources are closed on every path. An error while closing the stream is only
            // logged, so a bitmap that was already decoded is still returned.
            if (thumbnailCursor != null) {
                thumbnailCursor.close();
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    app.net.tls.ExceptionLogger.logIoException(ex,
                        new StringBuilder("Error closing stream -> "),
                        MediaFileUtils.class.getSimpleName(),
                        null
                    );
                }
            }
        }

        return bitmap;
    }

    /**
     * Returns the "_data" value of the first row matching the selection. It returns null when
     * there is no cursor, no row or no such column, or when the query throws; each of those
     * failures is logged.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = MAMContentResolverManagement.query(context.getContentResolver(),
                uri, projection, selection, selectionArgs,
                null);

            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(column);
                if (index != -1)
                    return cursor.getString(index);
                else {
                    LogHelper.debugCategorized(MediaFileUtils.class.getSimpleName(),
                        null,
                        "_data column is not exists for URI=" +
                            StringUtils.normalizeWithDefaults(uri.toString())
                    );
                }
            }
        } catch (Exception e) {
            LogHelper.warnCategorized(MediaFileUtils.class.getSimpleName(),
                null,
                "data column wasn't found=" +
                    "....Msg=" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Finds the MediaStore id of the first external video whose DATA column matches the path;
     * returns null when no row matches or the query fails.
     */
    @Nullable
    public static Long getVideoIdFromPath(Context context, String videoPath) {
        Long videoID;
        Cursor cursor = null;
        try {
            final String[] proj = {MediaStore.Video.Media._ID};
            final Uri vids = MediaStore.Video.Media.getContentUri("external");

            // The path is bound as a selection argument instead of being concatenated into the
            // text, and no wildcards are added around it.
            String selectionClause = MediaStore.Video.Media.DATA + " LIKE ?";

            cursor = MAMContentResolverManagement.query(
                context.getContentResolver(),
                vids,
                proj,
                selectionClause,
                new String[]{videoPath},
                null,
                null
            );

            // getColumnIndexOrThrow throws if _ID is missing; the catch below logs that error and
            // the method returns null.
            if (cursor != null && cursor.moveToFirst()) {
                videoID = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                return videoID;
            }
        } catch (Exception e) {
            LogHelper.warnCategorized(MediaFileUtils.class.getSimpleName(),
                null,
                "Exception getting file id: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Multiple selection is allowed only when more than one file is requested. EXTRA_LOCAL_ONLY
     * limits the chooser to content already on the device.
     */
    public static Intent createGetContentIntent(String type, int amountOfFiles) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, amountOfFiles > 1);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        return intent;
    }

    /**
     * Builds a system photo picker intent. The type filter is applied only for a non-empty MIME
     * type, and a selection limit is applied only for multi-select.
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static Intent createPickImagesIntent(@Nullable String mimeType, int maxResults) {
        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);

        if (mimeType != null && !mimeType.isEmpty()) {
            intent.setType(mimeType);
        }

        // When maxResults is 1 or less, EXTRA_PICK_IMAGES_MAX is never put in the intent. A larger
        // request is lowered to MediaStore.getPickImagesMaxLimit() when it goes over that limit.
        if (maxResults > 1) {
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX,
                Math.min(maxResults, Math.min(maxResults, MediaStore.getPickImagesMaxLimit())));
        }
        return intent;
    }

    @NonNull
    public static Intent createMediaPickIntent(@Nullable String mimeType, int maxCount) {
        // When FeatureFlags.isAndroid14OrHigher is set, the photo picker is used; otherwise the
        // generic GET_CONTENT chooser with the same type and count is used.
        if (FeatureFlags.isAndroid14OrHigher) {
            return createPickImagesIntent(mimeType, maxCount);
        } else {
            return createGetContentIntent(mimeType, maxCount);
        }
    }

    /**
     * The name is "MOV_", then the local date as year-month-day, an underscore, the time as
     * hour-minute-second, and then ".mp4".
     */
    public static String createVideoFileName() {
        String timeStamp =
            DatabaseUtils2.createUsDateFormat("yyyyMMdd_HHmmss").format(new Date());

        return "MOV_" + timeStamp + ".mp4";
    }

    /**
     * A mutable holder that getFileInfo fills. A new instance has a null name and a size of 0.
     */
    public static class FileInfo {
        private String displayName;
        private long    size;

        public FileInfo() {
            this.displayName = null;
            this.size = 0L;
        }

        @Nullable
        public String getDisplayName() {
            return displayName;
        }

        public long getSize() {
            return size;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }

    /**
     * Resolves a URI to a filesystem path. For document URIs, the provider authority picks one of
     * three branches; other content URIs are queried for "_data", and file URIs return their path.
     * Unmatched cases and exceptions give null.
     */
    @Nullable
    public static String getFilePath(Context context, Uri uri) {
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // A document id such as "primary:DCIM/a.jpg" splits into the volume "primary"
                    // and the relative path "DCIM/a.jpg", which is appended to the external
                    // storage directory.
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    // Only the primary volume is handled; other volumes fall through to the final
                    // return null.
                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if (isDownloadsDocument(uri)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    // A "raw:" id already holds the path: "raw:/storage/x.pdf" gives
                    // "/storage/x.pdf".
                    if (id.startsWith(RAW_PREFIX)) {
                        return id.replace(RAW_PREFIX, "");
                    }
                    // Any id that is not numeric makes Long.valueOf throw NumberFormatException;
                    // the outer catch logs it and the method returns null.
                    Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    String filePath = getDataColumn(context, contentUri, null, null);
                    if (filePath != null) {
                        return filePath;
                    }
                    // The public downloads lookup is tried first, and this my_downloads lookup
                    // runs only when that one found no path.
                    contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/my_downloads"), Long.valueOf(id));
                    return getDataColumn(context, contentUri, null, null);
                } else if (isMediaDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    // Media document ids look like "image:42"; the prefix picks the MediaStore
                    // table and the number becomes the _id selection argument.
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    Uri mediaContentUri = null;
                    if ("image".equals(type)) {
                        mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        mediaContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        mediaContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    // An id with no ':' makes split[1] throw; the outer catch then logs the error
                    // and the method returns null.
                    return getDataColumn(context, mediaContentUri, "_id=?", new String[]{split[1]});
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // A content URI that is not a document is queried directly for "_data" with no
                // selection.
                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception e) {
            // Every exception in the branches above ends here: it is logged with the class name,
            // and the method returns null.
            ExceptionLogger.logException(e,
                new StringBuilder("Exc getting real path="),
                MediaFileUtils.class.getName(),
                null);
        }
        return null;
    }

    /**
     * Reads the display name and size from the first row. It returns null when the cursor is null
     * or empty. There is no catch, so a missing column throws from getColumnIndexOrThrow to the
     * caller once the cursor is closed.
     */
    @Nullable
    public static FileInfo getFileInfo(@NonNull Context context, @NonNull Uri uri) {
        Cursor cursor = null;
        FileInfo result = null;

        String[] projection = {
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE
        };

        try {
            cursor = MAMContentResolverManagement.query(context.getContentResolver(), uri,
                projection, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int nameColumnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);

                result = new FileInfo();
                result.setDisplayName(cursor.getString(nameColumnIndex));
                result.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    @NonNull
    public static Intent createSingleMediaPickIntent(@Nullable String mimeType) {
        // This is the same choice as createMediaPickIntent with a count of 1, so neither intent
        // allows multiple selection.
        int MEDIA_PICK_COUNT = 1;

        if (FeatureFlags.isAndroid14OrHigher) {
            return createPickImagesIntent(mimeType, MEDIA_PICK_COUNT);
        } else {
            return createGetContentIntent(mimeType, MEDIA_PICK_COUNT);
        }
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static Intent createPickImagesLauncherIntent(@Nullable String mimeType, int maxResults) {
        // Delegates unchanged to createPickImagesIntent, so the same type and limit rules apply.
        return createPickImagesIntent(mimeType, maxResults);
    }

    public static boolean isDownloadsDocument(Uri uri) {
        // Each check compares the URI authority to a fixed provider authority; a null authority
        // returns false.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /** A file name from a display name and a time in milliseconds, e.g. "Ann-Lee_1700000000000". */
    public static String buildFileName(@NonNull String name, long timeMillis) {
        // The class [^\\d\\w] keeps letters, digits and underscores, and each run of any other
        // characters becomes one hyphen.
        return name.replaceAll("[^\\d\\w]+", "-") + "_" + timeMillis;
    }

    /** The bytes of base64 text, or null when the text is not valid base64. */
    @Nullable
    public static byte[] decodeBase64(@NonNull String data) {
        try {
            return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Builds "prefix_name_timestamp.ext". The contact name is preferred, then the phone number,
     * then the localized "unknown" string; the extension comes from the MIME type.
     */
    public static String buildFileName(
        @NonNull Context context,
        long contextUserId,
        @NonNull String contactPrefix,
        @Nullable String contactName,
        @Nullable String phoneNumber,
        boolean isConversationFile,
        @Nullable String fileMimeType
    ) {
        // Runs of non-word characters in the formatted date become hyphens, and "-" plus
        // SearchListener.getSuffix() is appended.
        String timeStamp =
            app.image.SearchListener.formatDateTime(context, contextUserId, 7).replaceAll("[^\\d\\w]+", "-");
        timeStamp += "-" + app.image.SearchListener.getSuffix();

        String friendlyName = "";
        // A non-empty contact name wins over the phone number. Conversation files clean it with
        // StringUtils.replaceNonAlphanumeric, and other files use the regex, so "Main Office"
        // becomes "Main-Office".
        if (contactName != null && !contactName.isEmpty()) {
            friendlyName = isConversationFile ?
                StringUtils.replaceNonAlphanumeric(contactName, "-") :
                contactName.replaceAll("[^\\d\\w]+", "-");
        } else if (phoneNumber != null && !phoneNumber.isEmpty()) {
            // A number that CallHelper reports as voicemail or anonymous leaves friendlyName
            // empty, which leads to the "unknown" fallback below.
            if (!CallHelper.isVoicemailOrAnonymous(phoneNumber)) {
                friendlyName = StringUtils.replaceAllSymbols(phoneNumber);

                if (isConversationFile)
                    friendlyName = StringUtils.toAlphanumericOnly(friendlyName);
            }
        }

        String fileName;
        if (friendlyName == null || friendlyName.isEmpty()) {
            fileName = context.getString(R.string.unknown);
        } else {
            fileName = friendlyName;
        }

        // A missing MIME type is treated as "audio/mp3". If MimeTypes gives no extension for the
        // type, "mp3" is used.
        String ownMimeType = (fileMimeType == null || fileMimeType.isEmpty()) ?
            "audio/mp3" : fileMimeType;

        String fileExt = MimeTypes.getExtension(ownMimeType);
        fileExt = (fileExt == null || fileExt.isEmpty()) ? "mp3" : fileExt;

        // For example, prefix "Call", name "Main-Office" and extension "mp3" give
        // "Call_Main-Office_<timestamp>.mp3".
        return String.format("%s_%s_%s.%s", contactPrefix, fileName, timeStamp, fileExt);
    }

    /**
     * Loads a thumbnail sized 96x96 for MICRO_KIND and 512x384 for any other kind; an IOException
     * is logged and gives null.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Bitmap getImageThumbnail(Context context, Uri imgUri, int kind) {

        Size size;
        if (kind == MediaStore.Video.Thumbnails.MICRO_KIND) {
            size = new Size(96, 96);
        } else {
            size = new Size(512, 384);
        }
        Bitmap thumbBitmap;
        try {
            thumbBitmap = MAMContentResolverManagement.loadThumbnail(context.getContentResolver(), imgUri, size, null);
        } catch (IOException ex) {
            app.net.tls.ExceptionLogger.logIoException(ex,
                new StringBuilder("IOExc loading thumbnail="),
                MediaFileUtils.class.getSimpleName(),
                null
            );
            return null;
        }
        return thumbBitmap;
    }

    /**
     * Decodes a single frame from the file at videoPath. Any exception from opening or decoding is
     * logged and gives null.
     */
    @Nullable
    public static Bitmap getVideoFrame(String videoPath, int kind) {

        Size size;
        if (kind == MediaStore.Video.Thumbnails.MICRO_KIND) {
            size = new Size(96, 96);
        } else {
            size = new Size(512, 384);
        }

        Bitmap thumbBitmap = null;
        MAMMediaMetadataRetriever retriever = new MAMMediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            thumbBitmap = retriever.getFrameAtTime(
                1L, // first sec.
                MAMMediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception ex) {
            ExceptionLogger.logException(ex,
                new StringBuilder("IOExc getting video frame="),
                MediaFileUtils.class.getSimpleName(),
                null
            );
            return null;
        } finally {
            // The retriever is released on every path, and a failure during release is logged
            // instead of thrown, so a frame that was already read is still returned.
            try {
                retriever.release();
            } catch (Exception releaseEx) {
                ExceptionLogger.logException(releaseEx,
                    new StringBuilder("Error releasing retriever="),
                    MediaFileUtils.class.getSimpleName(),
                    null
                );
            }
        }
        return thumbBitmap;
    }

    /**
     * Like getVideoFrame, but the frame is scaled to fit 96x96 for MICRO_KIND or 512x384
     * otherwise, and try-with-resources closes the retriever.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Bitmap getScaledVideoFrame(String videoPath, int kind) {

        Size size;
        if (kind == MediaStore.Video.Thumbnails.MICRO_KIND) {
            size = new Size(96, 96);
        } else {
            size = new Size(512, 384);
        }

        Bitmap thumbBitmap = null;
        try (MAMMediaMetadataRetriever retriever = new MAMMediaMetadataRetriever();) {
            retriever.setDataSource(videoPath);
            thumbBitmap = retriever.getScaledFrameAtTime(
                1L, // first sec.
                MAMMediaMetadataRetriever.OPTION_CLOSEST,
                size.getWidth(),
                size.getHeight());
        } catch (Exception ex) {
            ExceptionLogger.logException(ex,
                new StringBuilder("IOExc getting video frame="),
                MediaFileUtils.class.getSimpleName(),
                null
            );
            // If decoding succeeded but closing the retriever threw, this returns the frame that
            // was already decoded; if decoding failed, it returns null.
            return thumbBitmap;
        }
        return thumbBitmap;
    }

    /**
     * Same as getScaledVideoFrame except that the retriever reads from a content URI through the
     * given Context instead of a path.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Bitmap getScaledVideoFrameFromUri(
        Context context,
        Uri videoUri,
        int kind
    ) {

        Size size;
        if (kind == MediaStore.Video.Thumbnails.MICRO_KIND) {
            size = new Size(96, 96);
        } else {
            size = new Size(512, 384);
        }

        Bitmap thumbBitmap = null;
        try (MAMMediaMetadataRetriever retriever = new MAMMediaMetadataRetriever();) {
            retriever.setDataSource(context, videoUri);
            thumbBitmap = retriever.getScaledFrameAtTime(
                1L, // first sec.
                MAMMediaMetadataRetriever.OPTION_CLOSEST,
                size.getWidth(),
                size.getHeight());
        } catch (Exception ex) {
            ExceptionLogger.logException(ex,
                new StringBuilder("IOExc getting video frame="),
                MediaFileUtils.class.getSimpleName(),
                null
            );
            return thumbBitmap;
        }
        return thumbBitmap;
    }

    /**
     * Replaces characters that are not allowed in file names with '_'. A blank name, or a name
     * that is only underscores after that replacement, gets the fallback built from contextUserId.
     */
    @NonNull
    public static String sanitizeFileName(@NonNull String fileName, long contextUserId) {
        if (fileName.isBlank()) {
            return app.audio.SqlWhereBuilder.concat("", contextUserId);
        }

        // Each of \ / : * ? " < > | ' ~ becomes one '_', so "a:b?.txt" gives "a_b_.txt".
        String result = fileName.replaceAll("[\\\\/:*?\"<>|'~]", "_");
        // a name made only of '_' falls back to the default name
        for (int i = 0; i < result.length(); i++) {
            // The first character that is not '_' decides the result: the name is returned unless
            // it is blank. "__" runs off the end of the loop and reaches the fallback.
            if (result.charAt(i) == '_') {
                continue;
            } else if (!result.isBlank()) {
                return result;
            } else {
                break;
            }
        }
        return app.audio.SqlWhereBuilder.concat("", contextUserId);
    }

    /**
     * Checks a stream's leading bytes for a known image type. It returns the flag first and the
     * guessed type second; the type can be null.
     */
    @NonNull
    public static Pair2<Boolean, String> validateImageContent(@NonNull InputStream inputStream) {
        String fileType;
        try {
            // guessContentTypeFromStream returns null for a stream without mark support; otherwise
            // it marks, reads the header bytes, and resets the stream.
            fileType = URLConnection.guessContentTypeFromStream(inputStream);
        } catch (IOException e) {
            app.net.tls.ExceptionLogger.logIoException(e,
                new StringBuilder("Error guessing mime type (validateFileContentImage)="),
                MediaFileUtils.class.getSimpleName(),
                null
            );
            fileType = null;
        }

        var imageMimeTypes = Arrays.asList(
            "image/jpeg",
            "image/jpg",
            "image/gif",
            "image/png",
            "image/webp");

        // A null or unlisted type is not in the list, so the flag is false for it.
        boolean isImage = imageMimeTypes.contains(fileType);

        return new Pair2<>(isImage, fileType);
    }
}
