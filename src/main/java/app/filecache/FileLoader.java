/*
 * Finds attachment files already on the device and runs background tasks that fetch, copy or cache
 * files, then report back on the main thread. The static helpers build a download MediaFile for an
 * AttachedFile. They then either check its storage-dir path or, on API 29+, look the name up
 * through DownloadsStore. The instance methods choose a Runnable and hand it to CachingExecutors:
 * SecureDownloadTask when scoped storage is available and LocalFileTask otherwise,
 * RecordingDownloader for online-only loads, StreamLoadTask for raw bytes, and UriCacheTask for
 * copying a content Uri into a wallpaper file. The tasks do their I/O on the executor thread and
 * post results through a Handler on the context's main looper.
 */
package app.filecache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;

import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.background.Background;
import app.bitmap.DownloadsStore;
import app.bitmap.MediaFile;
import app.bitmap.MediaFileRef;
import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.build.RuntimeFlags;
import app.callrecord.DocumentCache;
import app.file.FileReaderHandle;
import app.image.MimeTypes;
import app.log.LogHelper;
import app.net.tls.ExceptionLogger;
import app.net.tls.NetworkMonitor;
import app.request.GetFileRequest;
import app.server.ConcatWarningLogger;
import app.service.FileService;
import api.AttachedFile;
import dbmigration.MigrationLogger;
import dialogs.ClickTarget;
import logging.ValueLogger;
import service.CachingExecutors;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class FileLoader {
    /**
     * Log tag passed to the log calls in this file and its nested tasks.
     */
    public static final String TAG = "f";
    /**
     * Shared instance. It is not final, so getInstance returns whatever is assigned here at the
     * time of the call.
     */
    public static FileLoader INSTANCE = new FileLoader();

    public static FileLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the path of an already downloaded audio attachment. It returns null for a null
     * attachment, when MediaFile reports the download location unavailable, or when no file of
     * that name exists there. Only the attachment's file name is used, and the media type is fixed
     * to AUDIO, so any same-named file in that location counts.
     */
    @Nullable
    public static String getDownloadedAudioPath(AttachedFile attachedFile) {
        String path = null;
        if (attachedFile != null) {
            MediaFile audio = MediaFile.create(MediaFile.StorageAction.DOWNLOAD, MediaFile.MediaType.AUDIO,
                    attachedFile.getFileName());
            if (audio.available) {
                audio.setFileInStorageDir();
                if (audio.exists()) {
                    path = audio.getExistingPath();
                }
            }
        }
        return path;
    }

    @Nullable
    public static String getDownloadedFilePathByType(AttachedFile attachedFile) {
        String path = null;
        if (attachedFile != null) {
            String type = attachedFile.getContentType();
            MediaFile audio = MediaFile.create(MediaFile.StorageAction.DOWNLOAD, MimeTypes.getCategory(type),
                    attachedFile.getFileName());
            if (audio.available) {
                audio.setFileInStorageDir();
                if (audio.exists()) {
                    path = audio.getExistingPath();
                }
            }
        }
        return path;
    }

    @Nullable
    public static String getDownloadedVideoPath(AttachedFile attachedFile) {
        String path = null;
        if (attachedFile != null) {
            MediaFile video = MediaFile.create(MediaFile.StorageAction.DOWNLOAD, MediaFile.MediaType.VIDEO,
                    attachedFile.getFileName());
            if (video.available) {
                video.setFileInStorageDir();
                if (video.exists()) {
                    path = video.getExistingPath();
                }
            }
        }
        return path;
    }

    /**
     * API 29+ variant. MediaFile.create only serves as an availability check for the download
     * location. The actual lookup is DownloadsStore.findFileByName on the attachment's file name,
     * which returns a MediaFileRef or null.
     */
    @Nullable
    @RequiresApi(29)
    public static MediaFileRef getDownloadedAudioFile(Context context, AttachedFile attachedFile) {
        MediaFileRef path = null;
        if (attachedFile != null) {
            MediaFile audio = MediaFile.create(MediaFile.StorageAction.DOWNLOAD, MediaFile.MediaType.AUDIO,
                    attachedFile.getFileName());
            if (audio.available) {
                // The search is by name only, so the AUDIO type chosen above affects just the
                // availability check.
                path = DownloadsStore.findFileByName(context, attachedFile.getFileName());
            }
        }
        return path;
    }

    @Nullable
    @RequiresApi(29)
    public static MediaFileRef getDownloadedFileByType(Context context, AttachedFile attachedFile) {
        MediaFileRef path = null;
        if (attachedFile != null) {
            String type = attachedFile.getContentType();
            MediaFile audio = MediaFile.create(MediaFile.StorageAction.DOWNLOAD, MimeTypes.getCategory(type),
                    attachedFile.getFileName());
            if (audio.available) {
                path = DownloadsStore.findFileByName(context, attachedFile.getFileName());
            }
        }
        return path;
    }

    @Nullable
    @RequiresApi(29)
    public static MediaFileRef getDownloadedVideoFile(Context context, AttachedFile attachedFile) {
        MediaFileRef path = null;
        if (attachedFile != null) {
            MediaFile video = MediaFile.create(MediaFile.StorageAction.DOWNLOAD, MediaFile.MediaType.VIDEO,
                    attachedFile.getFileName());
            if (video.available) {
                path = DownloadsStore.findFileByName(context, attachedFile.getFileName());
            }
        }
        return path;
    }

    /**
     * Boolean form of getDownloadedVideoPath. It is true only when the video location is available
     * and a file with the attachment's name exists there, and false for a null attachment.
     */
    public static boolean isVideoDownloaded(AttachedFile attachedFile) {
        boolean result = false;
        if (attachedFile != null) {
            MediaFile video = MediaFile.create(MediaFile.StorageAction.DOWNLOAD, MediaFile.MediaType.VIDEO,
                    attachedFile.getFileName());
            if (video.available) {
                video.setFileInStorageDir();
                result = video.exists();
            }
        }
        return result;
    }

    /**
     * Exports a file that is already cached locally. DownloadsStore.isScopedStorageAvailable picks
     * the task type, and the task runs on the immediate file-loader executor.
     */
    public void loadFile(@NonNull Context context, @NonNull MediaFile file,
                         @NonNull FileDownloadInfo fileInfo, @NonNull ExportCallback callback) {
        CachingExecutors.getInstance().executeOnFileLoaderImmediate(
                DownloadsStore.isScopedStorageAvailable() ?
                        new SecureDownloadTask(context, file, fileInfo, callback) :
                        new LocalFileTask(context, file, fileInfo, callback));
    }

    /**
     * Starts RecordingDownloader only when NetworkMonitor reports a connection. Otherwise
     * onError(null) is called at once on the caller's thread. The downloader receives the callback
     * only through a SoftReference.
     */
    public void loadFileOnline(@NonNull Context context, @NonNull FileDownloadInfo fileInfo, @NonNull ExportCallback callback) {
        NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
        if (networkMonitor.queryConnected()) {
            CachingExecutors.getInstance().executeOnFileLoaderImmediate(
                    () -> new RecordingDownloader(context, fileInfo, new SoftReference<>(callback)).startDownload());
        } else {
            callback.onError(null);
        }
    }

    /**
     * Online, the chosen task downloads from the server with no existingFile. Offline,
     * DocumentCache is searched by file and conversation id; a cached copy found there is run
     * through the same task type as existingFile. Without a cached copy, the offline error string
     * is delivered synchronously. Connectivity here comes from NetworkUtils, not NetworkMonitor.
     */
    public void loadFileWithOfflineFallback(Context context, FileDownloadInfo fileInfo, @NonNull ExportCallback callback) {
        if (NetworkUtils.INSTANCE.isOnline(context)) {
            CachingExecutors.getInstance().executeOnFileLoaderImmediate(
                    DownloadsStore.isScopedStorageAvailable() ? new SecureDownloadTask(context, fileInfo, callback) :
                            new LocalFileTask(context, fileInfo, callback));
        } else {
            MediaFile file = DocumentCache.getInstance().findPhoto(fileInfo.getFileId(), fileInfo.getConversationId());

            if (file != null) {
                CachingExecutors.getInstance().executeOnFileLoaderImmediate(DownloadsStore.isScopedStorageAvailable() ?
                        new SecureDownloadTask(context, file, fileInfo, callback) :
                        new LocalFileTask(context, file, fileInfo, callback));
            } else {
                callback.onError(context.getString(R.string.fileIsNotAvailableOffline));
            }
        }
    }

    /**
     * Copies the content at intentUri into a wallpaper MediaFile named fileName. Passing a null
     * size makes UriCacheTask take the plain copy path. The application context is used instead of
     * a caller-supplied one.
     */
    public void cacheUri(@NonNull Uri intentUri, String fileName, @NonNull ExportListener callback) {
        CachingExecutors.getInstance().executeOnFileLoaderImmediate(new UriCacheTask(
                CTAppExtension.getAppContext(), intentUri, fileName, null, callback));
    }

    /**
     * With a size, UriCacheTask hands the Uri, the target file and the size's width and height to
     * Background.isValidRotatedImage instead of copying raw bytes.
     */
    public void cacheUriWithSize(@NonNull Uri intentUri, String fileName, @NonNull Size size,
                                 @NonNull ExportListener callback) {
        CachingExecutors.getInstance().executeOnFileLoaderImmediate(new UriCacheTask(CTAppExtension.getAppContext(),
                intentUri, fileName, size, callback));
    }

    /**
     * Unlike the other entry points this uses executeOnFileLoader, not
     * executeOnFileLoaderImmediate. The task holds its context and callback strongly until it
     * finishes.
     */
    public void loadFileBytes(Context context, FileDownloadInfo info, @NonNull TextExportCallback callback) {
        CachingExecutors.getInstance().executeOnFileLoader(new StreamLoadTask(context, info, callback));
    }

    /**
     * API 29+ task. Plain downloads end as DownloadsStore entries (MediaFileRef). The two
     * save-to-app targets write into a MediaFile in its storage dir. Context and callback are held
     * through SoftReference, so each step reads them again, and when they have been cleared the
     * step either stops or skips the callback.
     */
    @RequiresApi(29)
    public static class SecureDownloadTask implements Runnable {
        public SoftReference<Context> context;
        public SoftReference<ExportCallback> callback;
        public FileDownloadInfo request;
        /**
         * When set, a locally cached copy that DOWNLOAD requests copy from instead of fetching
         * from the server.
         */
        public MediaFile existingFile;

        public SecureDownloadTask(Context context, FileDownloadInfo request, ExportCallback callback) {
            this.request = request;
            this.callback = new SoftReference<>(callback);
            this.context = new SoftReference<>(context);
        }

        public SecureDownloadTask(Context context, MediaFile existingFile, FileDownloadInfo request, ExportCallback callback) {
            this.request = request;
            this.callback = new SoftReference<>(callback);
            this.existingFile = existingFile;
            this.context = new SoftReference<>(context);
        }

        @Override
        public void run() {
            // DOWNLOAD requests get the DOWNLOAD storage action. Every other source type, the two
            // save targets included, is created with SHARE.
            MediaFile file = MediaFile.create(
                    request.getSourceType().equals(ClickTarget.SourceType.DOWNLOAD) ?
                            MediaFile.StorageAction.DOWNLOAD : MediaFile.StorageAction.SHARE,
                            request.getMediaType(), request.getFileName());
            // An unavailable location is reported with the MediaFile's error message on the main
            // thread. If the context is already gone, no callback is made at all.
            if (!file.available) {
                ConcatWarningLogger.log(new StringBuilder("Downloading file failed because "), file.errorMessage,
                        TAG, null);
                Context context = this.context.get();
                if (context != null) {
                    new Handler(context.getMainLooper()).post(() -> {
                        ExportCallback callback = this.callback.get();
                        if (callback != null) {
                            callback.onError(file.getErrorMessage());
                        }
                    });
                }
                return;
            }
            // From here on a live context is required. If it has been cleared, the task ends with
            // no callback.
            Context context = this.context.get();
            if (context == null) {
                return;
            }
            // For SAVE_TO_BB_CONTAINER and SAVE_TO_MOBILE_IRON_APP the file is rebuilt from the
            // server. Any earlier copy at the storage-dir path is deleted first, then the stream
            // is written, and either exportFile or a fixed error message is posted.
            if (request.getSourceType().equals(ClickTarget.SourceType.SAVE_TO_BB_CONTAINER) ||
                    request.getSourceType().equals(ClickTarget.SourceType.SAVE_TO_MOBILE_IRON_APP)) {
                file.setFileInStorageDir();

                if (file.exists()) {
                    boolean res = file.delete();
                    LogHelper.debugCategorized(TAG, null, "Prev secure file is deleted=" + res);
                }

                // Runs on the executor thread, so the network fetch and file write stay off the
                // main looper.
                boolean result = saveStreamToFile(file);

                new Handler(context.getMainLooper()).post(() -> {
                    ExportCallback callback = this.callback.get();
                    if (callback != null) {
                        if (result) {
                            callback.exportFile(file.getFile(), request, file.getExistingPath());
                        } else {
                            callback.onError("Error getting file from server");
                        }
                    }
                });
            }
            // Plain DOWNLOAD requests end in a MediaFileRef. When a save is requested and a
            // same-named entry exists, that entry either goes to exportToMediaStore without any
            // download (replace not requested) or is deleted so that a new entry can be inserted.
            if (request.getSourceType().equals(ClickTarget.SourceType.DOWNLOAD)) {
                final MediaFileRef result;
                if (request.isSaveRequested()) {
                    MediaFileRef ref = DownloadsStore.findFileByName(context, request.getFileName());
                    if (ref != null) {
                        if (!request.isReplaceExisting()) {
                            new Handler(context.getMainLooper()).post(() -> {
                                ExportCallback callback = this.callback.get();
                                if (callback != null) {
                                    callback.exportToMediaStore(ref, request);
                                }
                            });
                            return;
                        } else {
                            ValueLogger.log("Old file is removed before creating new one (relace operation)=",
                                    DownloadsStore.deleteFile(context, Uri.parse(ref.uriString)), TAG, null);

                        }
                    }
                }
                // A cached existingFile that still exists is copied, which avoids a network fetch.
                // Otherwise the bytes are downloaded.
                if ((existingFile != null) && existingFile.exists()) {
                    result = copyCachedFileToMediaStore(context, existingFile,
                            request.getFileName(), request.getMimeType());
                } else {
                    result = downloadToMediaStore(request.getFileName(), request.getMimeType());
                }
                // A non-null ref goes to saveToMediaStore. A null ref, from failure or
                // cancellation alike, ends as onError(null).
                new Handler(context.getMainLooper()).post(() -> {
                    ExportCallback callback = this.callback.get();
                    if (callback != null) {
                        if (result != null) {
                            callback.saveToMediaStore(result, request);
                        }
                        if (result == null) {
                            if (request.isCancelled()) {
                                callback.onError(null);
                            } else {
                                callback.onError(null);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Downloads the whole file into memory through FileService and inserts it with
         * DownloadsStore.insertFromStream. Cancellation is checked twice. The check before insert
         * means nothing is created if the flag is already set. The check after deletes an entry
         * inserted while the flag was raised, and null is returned. An IOException is logged and
         * gives null, as does a cleared context.
         */
        @Nullable
        public final MediaFileRef downloadToMediaStore(@NonNull String fileName, @NonNull String mimeType) {
            // The server request carries the stored sync-state time as member id plus the
            // conversation and file ids. It shares the request's cancel flag object.
            long syncStateTime = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
            GetFileRequest getFileRequest = new GetFileRequest();
            getFileRequest.setMemberId(syncStateTime);
            getFileRequest.conversationId = request.getConversationId();
            getFileRequest.fileId = request.getFileId();
            getFileRequest.cancelFlag = request.getCancelFlag();

            MediaFileRef ref = null;
            Context context = this.context.get();
            if (context != null) {
                try (ByteArrayOutputStream outputStream =
                             FileService.getInstance().downloadFile(getFileRequest)) {
                    if (request.isCancelled()) {
                        LogHelper.debugCategorized(TAG, null,
                                "File loading is cancelled before creating file. File will not be created.");
                    } else {
                        ref = DownloadsStore.insertFromStream(outputStream, context, fileName, mimeType);
                    }
                } catch (IOException e) {
                    ExceptionLogger.logIoException(e, new StringBuilder("Error writing file from Network to Media file="),
                            TAG, null);
                }
            }

            if (request.isCancelled() && ref != null) {
                boolean removed = DownloadsStore.deleteFile(context, ref.getUri());
                LogHelper.debugCategorized(TAG, null,
                        "File loading is cancelled. File is removed from scoped storage=" + removed);
                ref = null;
            }
            return ref;
        }

        /**
         * Reads existingFile fully into memory in 4096-byte chunks and inserts the bytes as a new
         * entry. For example, a 10000-byte file is read as 4096, 4096 and 1808 bytes, then read
         * returns -1. SECURE-access files are read through FileReaderHandle's stream, others
         * through FileInputStream. A null or missing file gives null, and any exception, including
         * one from the insert, is logged and gives null.
         */
        @Nullable
        public final MediaFileRef copyCachedFileToMediaStore(@NonNull Context context, MediaFile existingFile,
                                                             @NonNull String fileName, @NonNull String mimeType) {
            MediaFileRef ref = null;
            try {
                if ((existingFile != null) && existingFile.exists()) {
                    try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                        try (InputStream inStream = existingFile.getAccess().equals(MediaFile.StorageAccess.SECURE) ?
                                new FileReaderHandle(existingFile.getFile()).stream : new FileInputStream(existingFile.getFile())) {
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = inStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            ref = DownloadsStore.insertFromStream(outputStream, context, fileName, mimeType);
                        }
                    }
                }
            } catch (Exception e) {
                app.audio.ExceptionLogger.log(e,
                        new StringBuilder("Error writing from internal cached file to new media file="), TAG, null);
                ref = null;
            }
            return ref;
        }

        /**
         * Downloads into memory and writes to file through writeOutputStream, returning that write
         * result. If the context has been cleared or the download throws, ostream stays null when
         * it reaches writeOutputStream. getCancelFlag must be non-null, since it is dereferenced
         * directly. The flag is checked before writing, which only logs, and after; if it is set
         * afterwards the file is deleted, yet the write result is still returned.
         */
        public final boolean saveStreamToFile(MediaFile file) {
            long syncStateTime = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
            GetFileRequest getFileRequest = new GetFileRequest();
            getFileRequest.setMemberId(syncStateTime);
            getFileRequest.conversationId = request.getConversationId();
            getFileRequest.fileId = request.getFileId();
            getFileRequest.cancelFlag = request.getCancelFlag();

            ByteArrayOutputStream ostream = null;
            try {
                if (context.get() != null) {
                    ostream = FileService.getInstance().downloadFile(getFileRequest);
                }
            } catch (IOException e) {
                LogHelper.errorCategorized(TAG, null, "Error loading file", e);
            }

            if (request.getCancelFlag().get()) {
                LogHelper.debugCategorized(TAG, null, "File loading is cancelled before creating file. File will not be created.");
            }

            boolean result = file.writeOutputStream(ostream);

            if (request.getCancelFlag().get()) {
                boolean res = file.delete();
                LogHelper.debugCategorized(TAG, null, "File loading is cancelled. File is removed from storage=" + res);
            }
            return result;
        }
    }

    /**
     * Task used when scoped storage is unavailable. It writes into a MediaFile in its storage dir,
     * either copying existingFile or downloading, and posts handleLoadResult to the main thread to
     * judge the outcome.
     */
    public static class LocalFileTask implements Runnable {
        public SoftReference<Context> context;
        public SoftReference<ExportCallback> callback;
        public FileDownloadInfo request;
        public MediaFile existingFile;

        public LocalFileTask(Context context, FileDownloadInfo request, ExportCallback callback) {
            this.request = request;
            this.callback = new SoftReference<>(callback);
            this.context = new SoftReference<>(context);
        }

        public LocalFileTask(Context context, MediaFile existingFile, FileDownloadInfo request, ExportCallback callback) {
            this.request = request;
            this.callback = new SoftReference<>(callback);
            this.existingFile = existingFile;
            this.context = new SoftReference<>(context);
        }

        /**
         * Runs on the main thread. Success needs the file to exist and a non-null cancel flag that
         * is not set; then exportFile is called and the file is passed to scanMedia with the
         * context, which may be null. Otherwise onError(null) is sent unless the flag is set, so a
         * cancelled load ends with no callback. A null flag counts as failure and still reports
         * the error.
         */
        public final void handleLoadResult(MediaFile file) {
            ExportCallback cb = callback.get();
            if (cb != null) {
                if (file.exists() && (request.getCancelFlag() != null) && !request.getCancelFlag().get()) {
                    cb.exportFile(file.getFile(), request, file.getExistingPath());
                    file.scanMedia(context.get());
                } else {
                    LogHelper.debugCategorized(TAG, null, "onFailure file loading");
                    if ((request.getCancelFlag() == null) ||
                            ((request.getCancelFlag() != null) && (!request.getCancelFlag().get()))) {
                        LogHelper.debugCategorized(TAG, null, "onFailure file loading is called to UI");
                        cb.onError(null);
                    }
                }
            }
        }

        /**
         * Same download, write and delete-on-cancel sequence as
         * SecureDownloadTask.saveStreamToFile. run ignores the returned flag and leaves the
         * verdict to handleLoadResult's exists check.
         */
        public final boolean saveStreamToFile(MediaFile file) {
            long syncStateTime = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
            GetFileRequest getFileRequest = new GetFileRequest();
            getFileRequest.setMemberId(syncStateTime);
            getFileRequest.conversationId = request.getConversationId();
            getFileRequest.fileId = request.getFileId();
            getFileRequest.cancelFlag = request.getCancelFlag();

            ByteArrayOutputStream ostream = null;
            try {
                if (context.get() != null) {
                    ostream = FileService.getInstance().downloadFile(getFileRequest);
                }
            } catch (IOException e) {
                LogHelper.errorCategorized(TAG, null, "Error loading file", e);
            }

            if (request.getCancelFlag().get()) {
                LogHelper.debugCategorized(TAG, null, "File loading is cancelled before creating file. File will not be created.");
            }

            boolean result = file.writeOutputStream(ostream);

            if (request.getCancelFlag().get()) {
                boolean res = file.delete();
                LogHelper.debugCategorized(TAG, null, "File loading is cancelled. File is removed from storage=" + res);
            }

            return result;
        }

        @Override
        public void run() {
            MediaFile file = MediaFile.create(request.getSourceType().equals(ClickTarget.SourceType.DOWNLOAD)
                    ? MediaFile.StorageAction.DOWNLOAD : MediaFile.StorageAction.SHARE, request.getMediaType(),
                    request.getFileName());
            // Same unavailable-location handling as SecureDownloadTask.run: the error message is
            // posted to the main thread only while the context is alive.
            if (!file.available) {
                ConcatWarningLogger.log(new StringBuilder("Downloading file failed because "), file.errorMessage,
                        TAG, null);
                Context context = this.context.get();
                if (context != null) {
                    new Handler(context.getMainLooper()).post(() -> {
                        ExportCallback callback = this.callback.get();
                        if (callback != null) {
                            callback.onError(file.getErrorMessage());
                        }
                    });
                }
                return;
            }

            // Placed before the save check because getExistingPath is read next.
            file.setFileInStorageDir();
            // Applies when a save is requested and a non-empty existing path is found. In a
            // wrapped build targeting SAVE_TO_MOBILE_IRON_APP, the request is first marked
            // pending. Then the existing file either goes to saveFile with no new download
            // (replace not requested) or is deleted so that a fresh file is written.
            if (request.isSaveRequested()) {
                String existingPath = file.getExistingPath();
                if (existingPath != null && !existingPath.isEmpty()) {
                    if (RuntimeFlags.isWrapped() &&
                            request.getSourceType().equals(ClickTarget.SourceType.SAVE_TO_MOBILE_IRON_APP)) {
                        request.setPending(true);
                    }
                    if (!request.isReplaceExisting()) {
                        Context context = this.context.get();
                        if (context != null) {
                            new Handler(context.getMainLooper()).post(() -> {
                                ExportCallback callback = this.callback.get();
                                if (callback != null) {
                                    callback.saveFile(file.getFile(), request, existingPath);
                                }
                            });
                        }
                        return;
                    } else {
                        file.delete();
                    }
                }
            }

            // Reached both for fresh loads and after a replace deletion; the new file is created
            // before the copy or download fills it.
            file.createUniqueFile();
            if (existingFile != null) {
                file.copyFileToStorage(existingFile.getFile(), existingFile.getAccess());
            } else {
                saveStreamToFile(file);
            }
            Context context = this.context.get();
            if (context != null) {
                // If the context is gone by now, no callback is made at all.
                new Handler(context.getMainLooper()).post(() -> handleLoadResult(file));
            }
        }
    }

    /**
     * Downloads the file into memory and hands the whole ByteArrayOutputStream to writeStream on
     * the main thread, or calls onError(null) if the download failed. The request built here
     * carries no cancel flag, unlike those of the other tasks.
     */
    public static class StreamLoadTask implements Runnable {
        public Context context;
        public TextExportCallback callback;
        public FileDownloadInfo request;

        public StreamLoadTask(Context context, FileDownloadInfo request, TextExportCallback callback) {
            this.request = request;
            this.callback = callback;
            this.context = context;
        }

        @Nullable
        public final ByteArrayOutputStream loadBytes() {
            ByteArrayOutputStream ostream = null;
            try {
                long syncStateTime = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
                GetFileRequest getFileRequest = new GetFileRequest();
                getFileRequest.setMemberId(syncStateTime);
                getFileRequest.conversationId = request.getConversationId();
                getFileRequest.fileId = request.getFileId();
                ostream = FileService.getInstance().downloadFile(getFileRequest);
            } catch (IOException e) {
                LogHelper.errorCategorized(TAG, null, "Error loading file", e);
            }
            return ostream;
        }

        @Override
        public void run() {
            // The Handler is built before loading, so the context must be non-null when run
            // starts.
            Handler handler = new Handler(context.getMainLooper());
            // Local copy used by the posted lambda, because the field is cleared below before the
            // lambda runs.
            final TextExportCallback callback = this.callback;
            final ByteArrayOutputStream stream = loadBytes();
            handler.post(() -> {
                if (stream != null) {
                    callback.writeStream(stream);
                } else {
                    callback.onError(null);
                }
            });
            // Fields are cleared after posting so that the finished task keeps no reference to the
            // context or callback.
            context = null;
            this.callback = null;
        }

    }

    /**
     * Copies or scales the image behind a content Uri into a wallpaper MediaFile, with size
     * choosing which. The listener's onProgress receives the finished file on success; onComplete
     * is called on failure.
     */
    public static class UriCacheTask implements Runnable {
        public Context context;
        public Uri uri;
        public ExportListener callback;
        @Nullable
        public Size size;
        public String fileName;

        public UriCacheTask(Context context, Uri uri, String fileName,
                            @Nullable Size size, ExportListener callback) {

            this.uri = uri;
            this.fileName = fileName;
            this.size = size;
            this.callback = callback;
            this.context = context;
        }

        /**
         * Any previous file of that name in the storage dir is deleted first, so each run starts
         * from an empty target. The delete result is not checked.
         */
        public final MediaFile createFileRecord() {
            final MediaFile file = MediaFile.createWallpaper(fileName);
            file.setFileInStorageDir();
            if (file.exists()) {
                file.delete();
            }
            return file;
        }

        @Nullable
        public final MediaFile cacheFromUri() {

            final MediaFile file = createFileRecord();
            boolean result;
            try {
                // The stream is opened through MAMContentResolverManagement instead of directly on
                // the ContentResolver. A FileNotFoundException from opening is logged and treated
                // as a failed write.
                result = file.writeStream(MAMContentResolverManagement.openInputStream(context.getContentResolver(), uri));
            } catch (FileNotFoundException e) {
                LogHelper.debugCategorized(TAG, null, "Error writing file from URI on wallpaper caching=" + e.getMessage());
                result = false;
            }
            return !result ? null : file;
        }

        @Nullable
        public final MediaFile cacheScaledImage() {
            final MediaFile file = createFileRecord();
            // Requires a non-null size; run calls this only in that case. Success is whatever
            // isValidRotatedImage returns for the target width and height.
            boolean result = Background.isValidRotatedImage(context, uri, file, size.getWidth(), size.getHeight());
            return !result ? null : file;
        }

        @Override
        public void run() {
            Handler handler = new Handler(context.getMainLooper());
            final ExportListener callback = this.callback;
            // For example, cacheUriWithSize with a 1080x1920 Size leads to cacheScaledImage, while
            // cacheUri passes a null size and leads to cacheFromUri.
            final MediaFile result = size != null ? cacheScaledImage() : cacheFromUri();
            handler.post(() -> {
                if (result != null) {
                    callback.onProgress(result);
                } else {
                    callback.onComplete();
                }
            });
            // Cleared after posting, as in StreamLoadTask; the lambda uses the local callback copy
            // taken above.
            context = null;
            this.callback = null;
        }
    }
}
