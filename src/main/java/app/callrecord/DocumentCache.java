/*
 * Caches, exports and shares attachment files and bitmaps on device storage, with each cached file
 * tied to an attachment record in MessageRepository. Public methods look up the record, do quick
 * checks or deletions inline, and hand downloads, copies and bitmap writes to CachingExecutors as
 * the Runnable tasks declared at the bottom. Those tasks report back by posting to the main
 * looper, so listeners run on the main thread after the worker finishes. Many methods return a
 * destination path at once, before the background copy has written it, while size thresholds
 * trigger trimming of the oldest cached entry or of the cache folder.
 */
package app.callrecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import app.bitmap.MediaFile;
import app.bitmap.MediaFileOps;
import app.build.PrefsStore;
import app.data2.MessageRepository;
import app.files.DownloadRecordedCallFileParam;
import app.image.ImageUtils;
import app.image.StringUtils;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.request.GetFileRequest;
import app.service.FileService;
import api.AttachedFile;
import dbmigration.MigrationLogger;
import dialogs.ClickTarget;
import service.CachingExecutors;

import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

public class DocumentCache implements PhotoRepository {
    public static final String TAG = "j";
    /**
     * Compared in trimIfOverLimit with the value MessageRepository.getLatestId returns; 20 * 1024
     * is 20480.
     */
    public static final int CLEANUP_THRESHOLD = 20 * 1024;
    /**
     * Folder-size goal for OverflowCleanupTask, 5120 in the same units it logs as kb.
     */
    public static final int OVERFLOW_TARGET = 5 * 1024;
    /**
     * isHidden adds an entry's contentLength / 1024 to the cached total and checks it stays below
     * this 30720.
     */
    public static final int MAX_SIZE = 30 * 1024;
    /**
     * isVideo checks whether an entry's contentLength / 1024 is under this 10240.
     */
    public static final int SMALL_FILE_SIZE = 10 * 1024;
    /**
     * Joins the two ids in BitmapCacheTask file names, for example 12 and 34 give "12_34".
     */
    public static final String SEPARATOR = "_";
    /**
     * Prefixed to the source file's name for thumbnails written by computeHash.
     */
    public static final String THUMB_PREFIX = "thumb-";
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    public static DocumentCache instance;

    public static DocumentCache getInstance() {
        if (instance == null) {
            instance = new DocumentCache();
        }
        return instance;
    }

    /**
     * Removes one entry, the one getLatestMessage returns for the same flag, when the repository
     * value exceeds CLEANUP_THRESHOLD; a value of 20481 triggers it and 20480 does not.
     */
    public final void trimIfOverLimit(boolean cache) {
        long globalSize = MessageRepository.getInstance().getLatestId(cache);
        if (globalSize > CLEANUP_THRESHOLD) {
            removeCacheEntry(MessageRepository.getInstance().getLatestMessage(cache));
        }
    }

    /**
     * Returns false when there is no record, otherwise whatever removeFile reports for the
     * record's cached path and ids.
     */
    public final boolean removeCacheEntry(@Nullable AttachedFile message) {
        return message != null && removeFile(message.getCachedPath(), message.getConversationId(), message.getFileId());
    }

    /**
     * A null path counts as success because nothing needs deleting; an unavailable or missing file
     * returns false.
     */
    public final boolean removeFile(@Nullable String path, long conversationId, long fileId) {
        if (path == null) return true;

        MediaFile file = MediaFile.fromPath(path, MediaFile.StorageAction.CACHE);
        boolean result = false;

        if (file.available && file.exists()) {
            if (file.exists()) {
                result = file.delete();
            }

            // The repository link is cleared only after a successful delete, so a failed delete
            // leaves the record pointing at the file.
            if (result) {
                MessageRepository.getInstance().clearAttachment(conversationId, fileId);
            }
        }

        return result;
    }

    /**
     * Decodes on the calling thread, which is the file loader when reached through fetchBitmap,
     * then hands the bitmap, possibly null, to the callback on the main looper.
     */
    public final void deliverBitmap(String path, BitmapCallback callback) {
        Bitmap bitmap = decodeBitmap(path);
        (new Handler(Looper.getMainLooper())).post(() -> callback.onBitmapReady(bitmap));
    }

    /**
     * Maps a pair to the absolute path of its MediaFile; importPhotos uses it to turn prepared
     * destinations into returned paths.
     */
    private static class PairSecondMapper implements Function<Pair<Uri, MediaFile>, String> {
        private PairSecondMapper() {
        }

        @Override
        public String apply(Pair<Uri, MediaFile> input) {
            return getPairPath(input);
        }
    }

    public static String getPairPath(Pair<Uri, MediaFile> input) {
        return input.second.getAbsolutePath();
    }

    /**
     * Keeps only the last path segment so a supplied name cannot point outside the target folder:
     * "a/b/c.txt" gives "c.txt", while "." and ".." give "" and are rejected by callers through
     * TextUtils.isEmpty.
     */
    @Nullable
    private static String baseFileName(@Nullable String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        return ".".equals(base) || "..".equals(base) ? "" : base;
    }

    /**
     * Builds the share-storage destination for one incoming Uri, returning null when share storage
     * is not available.
     */
    public static Pair<Uri, MediaFile> createShareFile(Pair<Uri, String> pair) {
        final Uri uri = pair.first;
        final String sharedName = baseFileName(pair.second);
        // With no usable name, millisecond and nanosecond clock values make the fallback name
        // unlikely to repeat between calls.
        final String fileName = TextUtils.isEmpty(sharedName) ? "shared_file_" + System.currentTimeMillis() + ":" + System.nanoTime() : sharedName;

        final MediaFile f = MediaFile.create(MediaFile.StorageAction.SHARE, MediaFile.MediaType.SHARE, fileName);
        if (!f.available) {
            return null;
        }

        // The file is placed in its storage folder and any old file of the same name is deleted,
        // so the later copy writes from scratch.
        f.setFileInStorageDir();
        if (f.exists()) {
            f.delete();
        }

        return new Pair<>(uri, f);
    }

    @Override
    @Nullable
    public String exportImage(Context context, Uri data, String number, ListListener listener) {
        List<Pair<Uri, String>> uris = new ArrayList<>();
        uris.add(new Pair<>(data, number));
        List<String> imported = importPhotos(context, uris, listener);

        return imported.isEmpty() ? null : imported.get(0);
    }

    @Override
    public void requestDownload(Context context, long conversationId, long memberId, ErrorListener listener) {
        AttachedFile entry = MessageRepository.getInstance().getMessageByKey(memberId, conversationId);
        CachingExecutors.getInstance().executeOnFileLoaderImmediate(new DocumentCacheTask(context, entry, listener, null));
    }

    @Override
    public void loadPhotosAsync(long memberId, @NonNull List<AttachedFile> entries,
            @NonNull BiConsumer<List<MediaFile>, List<AttachedFile>> loaded, @Nullable Consumer<String> errorListener) {
        CachingExecutors.getInstance().executeOnFileLoaderImmediate(new CallbackCacheTask(memberId, entries, loaded,
                errorListener));
    }

    @Override
    public void startSync(Context context, long messageId, ErrorListener listener, @Nullable AtomicBoolean cancelFlag) {
        AttachedFile entry = MessageRepository.getInstance().getMessage(messageId);
        CachingExecutors.getInstance().executeOnFileLoaderImmediate(new DocumentCacheTask(context, entry, listener,
                cancelFlag));
    }

    @Override
    public boolean isLocked(long messageId) {
        return removeCacheEntry(MessageRepository.getInstance().getMessage(messageId));
    }

    @Override
    public boolean isFavorite(long conversationId, long messageId) {
        return removeCacheEntry(MessageRepository.getInstance().getMessageByKey(messageId, conversationId));
    }

    @Override
    public boolean isSameAlbum(long conversationId, long messageId) {
        AttachedFile f = MessageRepository.getInstance().getMessageByKey(messageId, conversationId);
        if (f != null && f.hasCachedPath()) {
            MediaFile file = MediaFile.fromPath(f.cachedPath, MediaFile.StorageAction.CACHE);
            return file.available && file.exists();
        }
        return false;
    }

    @Override
    public boolean hasPermission() {
        return removeCacheEntry(MessageRepository.getInstance().getLatestMessage(true));
    }

    @Override
    public boolean isVideo(long memberId) {
        AttachedFile entry = MessageRepository.getInstance().getMessage(memberId);
        // Integer division rounds down: 5,242,880 gives 5120, which is under 10240, so the result
        // is true; a missing record gives false.
        return entry != null && entry.contentLength / 1024 < SMALL_FILE_SIZE;
    }

    @Override
    public boolean isHidden(long memberId) {
        long cachedSize = MessageRepository.getInstance().getLatestId(true);
        AttachedFile entry = MessageRepository.getInstance().getMessage(memberId);
        // A missing record gives true; with contentLength 2,097,152 (2048 after division) and a
        // cached total of 28000 the sum 30048 is below 30720, so the result is true.
        return entry == null || entry.contentLength / 1024 + cachedSize < MAX_SIZE;
    }

    @Override
    public void fetchBitmap(String path, @NonNull BitmapCallback callback) {
        CachingExecutors.getInstance().executeOnFileLoaderImmediate(() -> deliverBitmap(path, callback));
    }

    @Override
    public void saveBitmap(Bitmap data, long conversationId, long memberId, boolean buffer) {
        // Runs on the caching executor; the flag is stored as the task's temporary value and
        // passed to updateAttachment.
        CachingExecutors.getInstance().executeOnCaching(new DocumentCache.BitmapCacheTask(data, conversationId, memberId, buffer));
    }

    @Override
    public void updateThumbnail(Bitmap bm, long chatId, long memberId) {
        // Uses the constructor that sets temporary to false.
        CachingExecutors.getInstance().executeOnCaching(new DocumentCache.BitmapCacheTask(bm, chatId, memberId));
    }

    @Override
    public boolean isCached(long userId) {
        MediaFile sharedStorage = MediaFile.createShare();
        sharedStorage.resetToShare();
        long current = System.currentTimeMillis();
        // An empty match gives true, and because allMatch stops at the first false, files after a
        // failed delete stay in place.
        return sharedStorage.listFiles().stream()
                .filter(f -> f.exists() && f.getCreationDate() < current - userId)
                .map(MediaFileOps::delete)
                .allMatch(Boolean::booleanValue);
    }

    @Override
    public Bitmap loadThumbnail(long chatId, long memberId) {
        AttachedFile entry = MessageRepository.getInstance().getMessageByKey(memberId, chatId);

        if (entry != null && entry.hasCachedPath()) {
            MediaFile file = MediaFile.fromPath(entry.cachedPath, MediaFile.StorageAction.CACHE);
            if (file.available && file.exists()) {
                return file.getBitmap();
            }
        }

        return null;
    }

    @Override
    public MediaFile findPhoto(long chatId, long memberId) {
        AttachedFile entry = MessageRepository.getInstance().getMessageByKey(memberId, chatId);

        if (entry != null && entry.hasCachedPath()) {
            MediaFile file = MediaFile.fromPath(entry.cachedPath, MediaFile.StorageAction.CACHE);
            if (file.available && file.exists()) {
                return file;
            }
        }

        return null;
    }

    @Override
    public Bitmap decodeBitmap(String path) {
        MediaFile file = MediaFile.fromPath(path, MediaFile.StorageAction.CACHE);
        if (file.available && file.exists()) {
            return file.getBitmap();
        }
        return null;
    }

    @Override
    public String getCurrentPath() {
        AttachedFile f = MessageRepository.getInstance().getLatestMessage(true);
        if (f != null) {
            return f.fileName;
        }

        LogHelper.debugCategorized(TAG, null, "File info not found for first cached document");

        return "";
    }

    @Override
    public boolean deleteAll(@NonNull ArrayList<String> data) {
        int removeCount = data.size();
        boolean result = true;
        LogHelper.debugCategorized(TAG, null, "clear cached files: Total Items to remove count = " + removeCount);
        for (String filePath : data) {
            if (filePath != null) {
                MediaFile file = MediaFile.fromPath(filePath,
                        MediaFile.StorageAction.CACHE);
                if (file.available && file.exists()) {
                    boolean isRemoved = file.delete();
                    LogHelper.debugCategorized(TAG, null, "clear cached files: File '" + filePath + "' is removed=" + isRemoved);
                    // Combines every attempted delete with AND, so one failure makes the result
                    // false while the loop still tries the rest; an empty list returns true.
                    result &= isRemoved;
                }
            }
        }

        return result;
    }

    @Override
    public String computeHash(File camInit) {
        boolean exists = camInit.exists();
        String hash = null;

        if (exists) {
            MediaFile file = MediaFile.create(MediaFile.StorageAction.CACHE, MediaFile.MediaType.IMAGE, THUMB_PREFIX + camInit.getName());
            // This early return is the one path that skips scheduling the overflow cleanup below.
            if (!file.available) {
                return null;
            }

            Bitmap bm = ImageUtils.decodeSampledFile(camInit.getAbsolutePath(),
                    300, 300);
            if (bm != null) {
                // Any earlier thumbnail of the same name is removed first so writeBitmap starts on
                // an empty file.
                file.setFileInStorageDir();
                if (file.exists()) {
                    file.delete();
                }
                file.writeBitmap(bm);

                hash = file.getExistingPath();
            } else {
                LogHelper.warnCategorized(TAG, null, "Caching file in native cache failed on creating thumb");
            }
        }

        // Scheduled whether or not a thumbnail was written, so each call can shrink the cache
        // folder back toward OVERFLOW_TARGET.
        CachingExecutors.getInstance().executeOnCaching(new DocumentCache.OverflowCleanupTask());

        return hash;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {
        // Clears the whole cache folder; the boolean is the clear result, passed to the migration
        // log.
        boolean count = MediaFile.createCache().clearCache();
        MigrationLogger.logMigration("All files are removed from cache : ", count, TAG, null);
    }

    @Override
    public void cancelAll() {
        // Clears the share folder rather than the cache folder.
        boolean removeCount = MediaFile.createShare().clearShareFolder();
        MigrationLogger.logMigration("All files are removed from cache : ", removeCount, TAG, null);
    }

    @Nullable
    @Override
    public String exportToGallery(@NonNull DownloadRecordedCallFileParam downloadParam, @NonNull ClickTarget.SourceType action, @NonNull String fileName, @NonNull ListListener listener) {
        String name = baseFileName(fileName);
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        MediaFile file = null;
        if (action.equals(ClickTarget.SourceType.SHARE)) {
            file = MediaFile.create(MediaFile.StorageAction.SHARE, MediaFile.MediaType.SHARE, name);
        } else if (action.equals(ClickTarget.SourceType.SAVE_TO_BB_CONTAINER)) {
            file = MediaFile.create(MediaFile.StorageAction.SHARE_TO_BB, MediaFile.MediaType.SHARE, name);
        }

        if (file == null || !file.isAvailable()) {
            return null;
        }

        // Any file of the same name is deleted so the copier writes a fresh file.
        file.reset();
        if (file.exists()) {
            file.delete();
        }

        String path = file.getAbsolutePath();

        // The copy runs in CallRecordCopier after this method has already returned the path, and
        // the listener receives the outcome.
        new CallRecordCopier(downloadParam, file, listener).start();

        return path;
    }


    /**
     * Inner rather than static because run calls the outer instance's trimIfOverLimit after
     * writing.
     */
    public class BitmapCacheTask implements Runnable {
        /**
         * Holds the conversation id from saveBitmap or the chat id from updateThumbnail.
         */
        public long entryId;
        /**
         * Holds the member id; lookups pass it first, as getMessageByKey(sourceId, entryId).
         */
        public long sourceId;
        public Bitmap bitmap;
        public MediaFile cacheFile;
        /**
         * Records whether the target file was already on disk when prepared; run skips the write
         * and repository update in that case.
         */
        public boolean exists;
        public boolean temporary;

        public BitmapCacheTask(Bitmap bitmap, long entryId, long sourceId) {
            this.entryId = entryId;
            this.sourceId = sourceId;
            this.bitmap = bitmap;
            temporary = false;
        }

        public BitmapCacheTask(Bitmap bitmap, long entryId, long sourceId, boolean temporary) {
            this.entryId = entryId;
            this.sourceId = sourceId;
            this.bitmap = bitmap;
            this.temporary = temporary;
        }

        /**
         * Builds "entryId_sourceId" plus the record's extension, such as "12_34.jpg", or returns
         * null when there is no record.
         */
        public final String buildFileName() {
            AttachedFile f = MessageRepository.getInstance().getMessageByKey(sourceId, entryId);
            if (f != null) {
                String suffix = f.getFileExtension();
                return baseFileName(entryId + SEPARATOR + sourceId + (TextUtils.isEmpty(suffix) ? "" : "." + suffix));
            }

            return null;
        }

        /**
         * Despite its name this only prepares cacheFile and sets exists; it returns true when the
         * repository reports no stored entry for the pair and storage is available.
         */
        public final boolean writeToFile() {
            if (!MessageRepository.getInstance().exists(sourceId, entryId)) {
                String filename = buildFileName();
                if (!TextUtils.isEmpty(filename)) {
                    cacheFile = MediaFile.create(MediaFile.StorageAction.CACHE, MediaFile.MediaType.IMAGE, filename);
                    if (!cacheFile.available) {
                        bitmap = null;
                        return false;
                    }

                    cacheFile.reset();
                    exists = cacheFile.exists();

                    return true;
                }
            }

            return false;
        }

        @Override
        public void run() {
            // A false result drops the bitmap reference and skips trimming.
            if (!writeToFile()) {
                bitmap = null;
                return;
            }

            if (!exists) {
                try {
                    boolean result = cacheFile.writeBitmap(bitmap);
                    if (!result) {
                        LogHelper.errorCategorized(TAG, LogCategory.General, "CacheImageFileRunnable.run() write Bitmap to file is failed!");
                    } else if (!MessageRepository.getInstance().updateAttachment(sourceId, entryId, cacheFile.getExistingPath(),
                            cacheFile.getLength(), System.currentTimeMillis(), temporary)) {
                        cacheFile.delete();
                    }
                } finally {
                    // The bitmap reference is released whether the write succeeded, failed or
                    // threw.
                    bitmap = null;
                }
            }

            // Runs after every prepared write, including when the file already existed.
            trimIfOverLimit(false);
        }
    }

    /**
     * Downloads one attachment into cache storage and reports success or failure to an
     * ErrorListener on the main thread.
     */
    public static class DocumentCacheTask implements Runnable {
        public AttachedFile entry;
        public Context context;
        public ErrorListener listener;
        public Handler handler;
        public AtomicBoolean cancelFlag;

        public DocumentCacheTask(Context context, AttachedFile entry, ErrorListener listener, @Nullable AtomicBoolean cancelFlag) {
            this.listener = listener;
            this.entry = entry;
            this.context = context;
            // Needs a non-null context here, since the handler is bound to its main looper at
            // construction.
            handler = new Handler(this.context.getMainLooper());
            this.cancelFlag = cancelFlag;
        }

        /**
         * Returns false for a missing record, an IOException, no data, an unusable file name or
         * unavailable storage.
         */
        public final boolean loadDocument() {
            if (entry == null) {
                return false;
            }
            ByteArrayOutputStream data;
            try {
                // The request's memberId is filled from the stored value
                // PrefsStore.getSyncStateTime returns.
                long id = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
                GetFileRequest attachedFileDTO = new GetFileRequest();
                attachedFileDTO.memberId = id;
                attachedFileDTO.conversationId = entry.getConversationId();
                attachedFileDTO.fileId = entry.getFileId();
                attachedFileDTO.cancelFlag = cancelFlag;
                data = FileService.getInstance().downloadFile(attachedFileDTO);
            } catch (IOException e) {
                LogHelper.logErrorWithException(TAG, null, "Error loading file", e);
                return false;
            }

            if (data != null) {
                String fileName = baseFileName(entry.getFileName());
                if (TextUtils.isEmpty(fileName)) {
                    return false;
                }
                MediaFile mediaFile = MediaFile.create(MediaFile.StorageAction.CACHE, MediaFile.MediaType.DOCUMENT, fileName);
                if (!mediaFile.available) {
                    return false;
                }
                // Replaces any existing cached file of the same name before writing the downloaded
                // bytes.
                mediaFile.setFileInStorageDir();
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }
                boolean success = mediaFile.writeOutputStream(data);
                // Only a successful write is recorded in the repository, marked temporary; if
                // recording fails the file is deleted and false is returned.
                if (success && !MessageRepository.getInstance().updateAttachment(entry.getConversationId(), entry.getFileId(),
                        mediaFile.getExistingPath(), mediaFile.getLength(), System.currentTimeMillis(), true)) {
                    mediaFile.delete();
                    return false;
                }

                return success;
            }

            return false;
        }

        @Override
        public void run() {
            boolean result = loadDocument();
            // Keep local references: the fields are cleared before the posted callback runs
            Handler handler = this.handler;
            ErrorListener listener = this.listener;

            handler.post(() -> {
                if (result) {
                    listener.onComplete();
                } else {
                    listener.onError(null);
                }
            });

            // Fields are cleared after posting so the task holds no context or listener once it is
            // done.
            this.handler = null;
            context = null;
            this.listener = null;
        }
    }

    /**
     * Deletes files from the cache folder, in the order listFiles returns them, until the folder
     * total is at or under OVERFLOW_TARGET.
     */
    public static class OverflowCleanupTask implements Runnable {
        public MediaFile cacheFile = null;

        public OverflowCleanupTask() {
            // The folder handle is created when the task is built, on the scheduling thread, and
            // run later on the caching executor.
            cacheFile = MediaFile.createCache();
            cacheFile.resetToCache();
        }

        @Override
        public void run() {
            if (!cacheFile.isAvailable()) {
                LogHelper.errorCategorized(TAG, null, "File operation is not allowed for check native cache on overflow.");
            }

            long size = cacheFile.getFolderSize();
            LogHelper.debugCategorized(TAG, null, size + " kb");
            // Example: a total of 6000 with files of 500, 400 and 300 deletes the first two, since
            // 6000 - 900 = 5100 is within 5120, and stops before the third.
            if (size > OVERFLOW_TARGET) {
                List<MediaFileOps> files = cacheFile.listFiles();

                long removed = 0;
                for (MediaFileOps file : files) {
                    // Lengths are divided by 1024 to match the folder total and round down.
                    long length = file.getLength() / 1024;
                    if (size - removed <= OVERFLOW_TARGET) {
                        break;
                    }
                    file.delete();
                    removed += length;
                }
            }
        }
    }

    @Keep
    public static class CallbackCacheTask implements Runnable {
        /**
         * Set from the memberId passed to loadPhotosAsync and sent as the memberId of each
         * download request.
         */
        public final long timestamp;
        @NonNull
        public final List<AttachedFile> entries;
        @Nullable
        public SoftReference<BiConsumer<List<MediaFile>, List<AttachedFile>>> documentsCallbackRef;
        @Nullable
        public SoftReference<Consumer<String>> errorCallbackRef;

        public CallbackCacheTask(
                long timestamp,
                @NonNull List<AttachedFile> entries,
                @Nullable BiConsumer<List<MediaFile>, List<AttachedFile>> loaded,
                @Nullable Consumer<String> errorListener) {
            this.timestamp = timestamp;
            this.entries = entries;
            this.documentsCallbackRef = new SoftReference<>(loaded);
            this.errorCallbackRef = new SoftReference<>(errorListener);
        }

        public final void notifyCompleted(List<MediaFile> files, List<AttachedFile> failed) {
            invokeDocumentsCallback(files, failed);
        }

        /**
         * After one delivery both references are dropped, so later posts to either callback do
         * nothing.
         */
        @MainThread
        public final void invokeDocumentsCallback(
                @NonNull List<MediaFile> files,
                @NonNull List<AttachedFile> failed
        ) {
            if (documentsCallbackRef == null) return;
            BiConsumer<List<MediaFile>, List<AttachedFile>> consumer = documentsCallbackRef.get();
            if (consumer == null) return;
            consumer.accept(files, failed);

            documentsCallbackRef = null;
            errorCallbackRef = null;
        }

        @MainThread
        public final void invokeErrorCallback(@NonNull String name) {
            if (errorCallbackRef == null) return;
            Consumer<String> errorListener = errorCallbackRef.get();
            if (errorListener == null) return;

            errorListener.accept(name);
        }

        @Keep
        public final boolean cacheEntry(@NonNull AttachedFile entry, @NonNull MediaFile file) {
            ByteArrayOutputStream data;
            try {
                GetFileRequest attachedFileDTO = new GetFileRequest();
                attachedFileDTO.memberId = timestamp;
                attachedFileDTO.conversationId = entry.getConversationId();
                attachedFileDTO.fileId = entry.getFileId();
                // Each request gets its own unset flag that this task does not keep, so the batch
                // has no cancel path here.
                attachedFileDTO.cancelFlag = new AtomicBoolean(false);

                data = FileService.getInstance().downloadFile(attachedFileDTO);
            } catch (IOException e) {
                LogHelper.logErrorWithException(TAG, null, "Error loading file", e);
                return false;
            }
            if (data == null) {
                return false;
            }
            return file.writeOutputStream(data);
        }


        @Override
        public void run() {
            final List<MediaFile> files = new ArrayList<>();
            final List<AttachedFile> failed = new ArrayList<>();

            Handler handler = new Handler(Looper.getMainLooper());
            for (AttachedFile entry : entries) {
                handler.post(() -> invokeErrorCallback(entry.getFileName()));
                // Entries with an unusable name or unavailable share storage go to the failed list
                // without a download.
                final String fileName = baseFileName(entry.getFileName());
                if (TextUtils.isEmpty(fileName)) {
                    failed.add(entry);
                    continue;
                }
                final MediaFile file = MediaFile.create(MediaFile.StorageAction.SHARE, MediaFile.MediaType.SHARE, fileName);
                if (!file.available) {
                    failed.add(entry);
                    continue;
                }

                // Replaces any existing file of the same name before downloading into it.
                file.setFileInStorageDir();
                if (file.exists()) {
                    file.delete();
                }

                boolean cached = cacheEntry(entry, file);
                if (cached) {
                    files.add(file);
                } else {
                    failed.add(entry);
                }
            }
            // Posted last, so on the main looper it runs after the posts made inside the loop.
            handler.post(() -> notifyCompleted(files, failed));
        }
    }

    /**
     * Copies either a list of content Uris or one URL into prepared files on the file loader
     * thread, then reports the written files on the main thread.
     */
    public static class FileCopyTask implements Runnable {
        public List<Pair<Uri, MediaFile>> uriFiles;
        public Pair<URL, MediaFile> urlFile;

        public ListListener callback;
        public Context context;
        public Handler handler;
        /**
         * Chooses between copyUrlToFile and copyUrisToFiles in run; set by whichever constructor
         * was used.
         */
        public boolean isUrl;

        public FileCopyTask(Context context, List<Pair<Uri, MediaFile>> uriFiles, @NonNull ListListener callback) {
            this.uriFiles = uriFiles;
            isUrl = false;
            this.context = context;
            handler = new Handler(this.context.getMainLooper());
            this.callback = callback;
        }

        public FileCopyTask(Context context, URL url, MediaFile file, @NonNull ListListener callback) {
            urlFile = new Pair<>(url, file);
            isUrl = true;
            this.context = context;
            handler = new Handler(this.context.getMainLooper());
            this.callback = callback;
        }

        /**
         * Any exception while opening or writing is logged and gives false; the stream is closed
         * in every case.
         */
        public final boolean copyUriToFile(@NonNull Uri uri, @NonNull MediaFile file) {
            boolean result = false;
            InputStream is = null;
            try {
                is = com.microsoft.intune.mam.client.content.MAMContentResolverManagement.openInputStream(context.getContentResolver(), uri);
                result = file.writeStream(is);
            } catch (Exception e) {
                LogHelper.warnCategorized(TAG, LogCategory.Message, "Error copying file from URI to temporary file: " + e.getClass().getSimpleName() + ".Message=" + e.getMessage());
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    LogHelper.warnCategorized(TAG, LogCategory.Message, "Error closing input stream on copying file from URI: " + e.getMessage());
                }
            }

            return result;
        }

        /**
         * Returns a one-item list with the target file on success and an empty list on any
         * failure.
         */
        public final List<MediaFile> copyUrlToFile() {
            try {
                ByteArrayOutputStream stream = FileService.getInstance().readFileBytes(urlFile.first.toString());
                if (urlFile.second.writeOutputStream(stream)) {
                    List<MediaFile> newList = new ArrayList<>();
                    newList.add(urlFile.second);
                    return newList;
                }
            } catch (Exception e) {
                LogHelper.warnCategorized(TAG, LogCategory.Message, "Error copying file from URL to temporary file: " + e.getClass().getSimpleName() + ".Message=" + e.getMessage());
            }

            return new ArrayList<>();
        }

        /**
         * Keeps only Uris whose copy succeeded, in their original order.
         */
        public final List<MediaFile> copyUrisToFiles() {
            List<MediaFile> list = new ArrayList<>();

            for (Pair<Uri, MediaFile> uriFile : uriFiles) {
                boolean copy = copyUriToFile(uriFile.first, uriFile.second);
                if (copy) {
                    list.add(uriFile.second);
                }
            }

            return list;
        }

        @Override
        public void run() {
            List<MediaFile> files = isUrl ? copyUrlToFile() : copyUrisToFiles();
            // Keep local references: the fields are cleared before the posted callback runs
            Handler handler = this.handler;
            ListListener callback = this.callback;

            // A non-empty result goes to onItemsUpdated; when every copy failed, onItemsLoaded
            // receives the empty list.
            handler.post(() ->
            {
                if (!files.isEmpty()) {
                    callback.onItemsUpdated(files);
                } else {
                    callback.onItemsLoaded(files);
                }
            });

            this.handler = null;
            context = null;
            this.callback = null;
        }
    }

    @NonNull
    @Override
    public List<String> importPhotos(@NonNull Context context, @NonNull List<Pair<Uri, String>> uris, @NonNull ListListener listener) {
        List<Pair<Uri, MediaFile>> uriList = uris.stream()
                .map(DocumentCache::createShareFile)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        CachingExecutors.getInstance().executeOnFileLoaderImmediate(new FileCopyTask(context, uriList, listener));
        return uriList.stream()
                .map(new PairSecondMapper())
                .collect(Collectors.toList());
    }

    @Nullable
    @Override
    public String copyImage(@NonNull Context context, @NonNull String url, @Nullable String name, @NonNull ListListener listener) {
        URL obj = null;

        try {
            obj = new URL(url);
        } catch (MalformedURLException e) {
            LogHelper.debugCategorized(TAG, null, "Error creating URL obj for caching.");
        }

        // A malformed URL reports an empty list to the listener synchronously and returns null.
        if (obj == null) {
            listener.onItemsLoaded(new ArrayList<>());
            return null;
        }

        String fileName;
        if (name == null || name.isEmpty()) {
            fileName = StringUtils.getFileName2(obj);

            if (TextUtils.isEmpty(fileName)) {
                fileName = "shared_file_" + System.currentTimeMillis() + ":" + System.nanoTime();
            } else {
                // Inserting clock values before the extension keeps a name taken from the URL
                // unique across repeated copies.
                fileName = StringUtils.insertBeforeExtension(fileName, System.currentTimeMillis() + ":" + System.nanoTime());
            }
        } else {
            fileName = name;
        }

        // A caller-supplied name is also cut to its last segment, so "x/../y.png" gives "y.png".
        fileName = baseFileName(fileName);
        if (TextUtils.isEmpty(fileName)) {
            listener.onItemsLoaded(new ArrayList<>());
            return null;
        }

        final MediaFile f = MediaFile.create(MediaFile.StorageAction.CACHE, MediaFile.MediaType.SHARE, fileName);
        // Unlike the failures above, this return gives null without calling the listener.
        if (!f.available) {
            return null;
        }

        f.setFileInStorageDir();
        if (f.exists()) {
            f.delete();
        }

        String path = f.getAbsolutePath();

        CachingExecutors.getInstance().executeOnFileLoaderImmediate(new FileCopyTask(context, obj, f, listener));

        return path;
    }
}
