/*
 * Loads bitmaps into ImageView widgets from five sources: an in-memory two-level cache, the
 * on-disk DocumentCache, a file server, local files or content URIs, and video frames. One shared
 * instance owns an LruCache measured in kilobytes and a weakly keyed map. cacheBitmap fills both
 * of them, and the id-based display methods check the weak map first, then the LRU cache, before
 * handing a Runnable to CachingExecutors' image-loader executor. The tasks post their results back
 * with View.post or a main-looper Handler. For id-based loads the id is stored as a view tag, and
 * a posted result is applied only while the tag still equals that id, so a rebound view keeps its
 * newer image.
 */
package app.imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.build.RuntimeFlags;
import app.bitmap.DownloadsStore;
import app.callrecord.DocumentCache;
import app.client.PermissionsManager;
import app.image.ImageUtils;
import app.image.MediaFileUtils;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.tls.ExceptionLogger;
import app.request.GetFileRequest;
import app.service.FileService;
import service.CachingExecutors;
import exif.ExifReader;

import androidx.annotation.UiThread;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
    /**
     * Log tag passed to every LogHelper and ExceptionLogger call in this class.
     */
    public static final String TAG = "d";

    /**
     * Floor for the initial LRU capacity, in kilobytes like every LruCache size here: 5 * 1024 KB,
     * that is 5 MB.
     */
    public static int MIN_CACHE_SIZE_KB = (5 * 1024);

    /**
     * Holds kilobytes, not bytes. The constructor derives it as heap / 1024 / 10, and sizeOf also
     * counts entries in KB.
     */
    public static int cacheSizeBytes = 0;
    /**
     * Upper bound used by setCacheSize: one fifth of the maximum heap, in kilobytes.
     */
    public static int maxCacheSizeKb = 0;

    /**
     * Declared after the static size fields, so their zero initializers run before this
     * constructor overwrites them. If it were declared above them, the values it computes would be
     * reset to 0 afterwards.
     */
    public static ImageLoader INSTANCE = new ImageLoader();

    /**
     * Capacity that clearCache restores after evicting. It is set by the constructor and later by
     * setCacheSize.
     */
    public int currentCacheSizeKb = 0;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Strong LRU cache keyed by the boxed image id. It uses a raw type, so reads cast to Bitmap,
     * and most accesses in this class synchronize on the cache object itself.
     */
    public LruCache memoryCache;

    public ImageLoader() {
        LogHelper.debugCategorized(
                TAG,
                null,
                "max memory size : " + (int) Runtime.getRuntime().maxMemory() / 1024 / 1024 +
                        "Mb"
        );

        // The int cast binds to maxMemory() before the divisions. For a 256 MB heap, 268435456 /
        // 1024 = 262144 KB, which gives cacheSizeBytes 26214 KB and maxCacheSizeKb 52428 KB; the
        // log line then reports 26214 / 1024 = 25 Mb.
        cacheSizeBytes = (int) Runtime.getRuntime().maxMemory() / 1024 / 10;
        maxCacheSizeKb = (int) Runtime.getRuntime().maxMemory() / 1024 / 5;

        // Copied before the 5 MB floor is applied. With a 32 MB heap the computed value is 3276
        // KB, so the cache starts at 5120 KB while clearCache would resize it to 3276 KB.
        currentCacheSizeKb = cacheSizeBytes;

        if (cacheSizeBytes < MIN_CACHE_SIZE_KB) {
            cacheSizeBytes = MIN_CACHE_SIZE_KB;
        }

        LogHelper.debugCategorized(TAG, null, "set cache size as : " + cacheSizeBytes / 1024 +
                "Mb");

        // Must run after cacheSizeBytes is final, because the LruCache fixes its capacity when it
        // is constructed.
        createMemoryCache();
    }

    /**
     * Stores a bitmap in both caches only when the id is absent, so the first bitmap stored for an
     * id wins. If a disk thumbnail is cached first, a later full-size decode for the same id does
     * not replace it. The check and the put happen under one lock, so two threads cannot both
     * insert.
     */
    public final void cacheBitmap(long imageId, Bitmap bitmap) {
        synchronized (memoryCache) {
            if (memoryCache.get(imageId) == null) {
                memoryCache.put(imageId, bitmap);
            }
        }

        // WeakHashMap holds the Long key weakly, so an entry can disappear after garbage
        // collection once nothing else strongly references that key object. This layer is
        // best-effort, and a miss is treated as normal.
        synchronized (weakCache) {
            if (weakCache.get(imageId) == null) {
                weakCache.put(imageId, bitmap);
            }
        }
    }

    /**
     * evictAll fires entryRemoved for each entry; resize then returns the capacity to
     * currentCacheSizeKb. The weak map is left untouched, so bitmaps can still be found there.
     */
    public void clearCache() {
        synchronized (memoryCache) {
            memoryCache.evictAll();
            memoryCache.resize(currentCacheSizeKb);
        }
    }

    /**
     * Each bitmap is weighed as getByteCount() / 1024. A 1000x750 ARGB_8888 bitmap is 3,000,000
     * bytes, which counts as 2929 KB. Values that are not bitmaps fall back to LruCache's default
     * weight of 1.
     */
    public final void createMemoryCache() {
        memoryCache = new LruCache(cacheSizeBytes) {
            // Size of a cached bitmap in kilobytes
            @Override
            public int sizeOf(Object key, Object value) {
                if (value instanceof Bitmap) {
                    // Integer division rounds down, so a bitmap under 1024 bytes weighs 0 and
                    // never pushes anything out.
                    return ((Bitmap) value).getByteCount() / 1024;
                }
                return super.sizeOf(key, value);
            }

            @Override
            public void entryRemoved(boolean evicted, Object key, Object oldValue,
                                     Object newValue) {
                // Runs for capacity evictions and for evictAll alike. The override only logs and
                // keeps no bookkeeping.
                super.entryRemoved(evicted, key, oldValue, newValue);

                LogHelper.debugCategorized(TAG, null, "Bitmap deleted from strong map");
            }
        };
    }

    /**
     * synchronizedMap guards single calls. The check-then-put and lookup code also locks on this
     * field, which works because the wrapper uses itself as its lock.
     */
    public final Map<Long, Bitmap> weakCache = Collections.synchronizedMap(new WeakHashMap<Long,
            Bitmap>());

    /**
     * Inner class, so it can reach the outer caches and showBitmap. The view and callback are held
     * weakly so that a queued task does not keep a closed screen alive.
     */
    public class ServerLoadTask implements Runnable {
        public WeakReference<ImageView> viewRef;

        public long imageId;

        /**
         * isVisible() true means the full image is wanted, because onlyThumbnail is sent as its
         * negation. getTimestampUs() keys both the disk cache and the server request.
         */
        public MediaInfo request;

        public WeakReference<CacheListener> callbackRef;

        public ServerLoadTask(ImageView view, long imageId, MediaInfo request, CacheListener callback) {
            this.viewRef = new WeakReference<>(view);
            this.imageId = imageId;
            this.request = request;
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void run() {
            // With isVisible() true, a disk thumbnail is shown first as a preview without the
            // callback, and the full image is always downloaded afterwards. Otherwise a disk
            // thumbnail ends the task, with the callback fired from the UI post, and only a miss
            // goes to the server.
            if (request.isVisible()) {
                boolean cacheSame = DocumentCache.getInstance()
                        .isSameAlbum(imageId, request.getTimestampUs());

                // First try to load cached bitmap
                if (cacheSame) {
                    postWeakCachedView(viewRef, request.getTimestampUs(), imageId, null);
                }

                deliverBitmap();
            } else {
                boolean cacheSame = DocumentCache.getInstance().isSameAlbum(imageId, request
                        .getTimestampUs());

                if (cacheSame) {
                    boolean callbackPassed = postWeakCachedView(viewRef, request.getTimestampUs
                            (), imageId, callbackRef);

                    // false means DocumentCache had no thumbnail, so the task falls back to the
                    // server.
                    if (!callbackPassed) {
                        deliverBitmap();
                    } else {
                        // The posted Runnable already holds the callback, and nothing later in
                        // this task reads this field.
                        callbackRef = null; // Callback will be passed to UI thread
                    }
                } else {
                    deliverBitmap();
                }
            }
        }

        /**
         * Loads the bitmap from the server, caches it and notifies the callback
         */
        public final void deliverBitmap() {
            // Everything depends on the view still existing. If it was collected, no download
            // happens and the callback is never notified.
            final ImageView view = viewRef.get();
            if (view != null) {
                // When offline, the callback receives only a localized message through onMessage;
                // neither onStart nor onStop is called.
                if (!NetworkUtils.INSTANCE.isNetworkAvailable(view.getContext())) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            CacheListener callback = callbackRef.get();
                            if (callback != null) {
                                callback.onMessage(CTAppExtension
                                        .getAppContext()
                                        .getResources()
                                        .getString(R.string.noNetworkConnectionToLoadImage));
                            }
                        }
                    });

                    return;
                }

                // Blocks this worker thread for both the download and the decode.
                final Bitmap bitmap = decodeBitmap();

                if (bitmap != null) {
                    // Cache file only if it is thumb
                    if (request.isCached() && !request.isVisible()) {
                        DocumentCache.getInstance().saveBitmap(
                                bitmap,
                                imageId,
                                request.getTimestampUs(),
                                false
                        );
                    }

                    // showBitmap runs on the UI thread. It caches the bitmap, then sets it only if
                    // the view's tag still equals imageId.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            final ImageView view = viewRef.get();

                            if (view != null) {
                                showBitmap(view, imageId, bitmap);
                            }
                        }
                    });
                } else {
                    // A null bitmap here also covers a failed download, an OutOfMemoryError during
                    // decoding, or bytes that could not be decoded.
                    LogHelper.warnCategorized(
                            TAG,
                            LogCategory.Network,
                            "Error loading image from server. Too big file.");
                }

                // Posted after the showBitmap Runnable, so on the main queue the callback runs
                // after the bitmap is set. Success is reported through onStop and failure through
                // onStart.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        CacheListener callback = callbackRef.get();
                        if (callback != null) {
                            if (bitmap != null) {
                                callback.onStop();
                            } else {
                                callback.onStart();
                            }
                        }

                    }
                });
            }
        }

        /**
         * Returns null when the view is gone before the download, when the download throws
         * IOException, or on OutOfMemoryError. Other unchecked exceptions are not caught here.
         */
        @Nullable
        public final Bitmap decodeBitmap() {
            Bitmap bitmap = null;
            InputStream inputStream = null;
            ByteArrayOutputStream baos = null;

            try {
                final long currentSyncStateTime = PrefsStore.getSyncStateTime(
                        CTAppExtension.getAppContext());

                GetFileRequest serverRequest = new GetFileRequest();

                serverRequest.memberId = currentSyncStateTime;
                serverRequest.conversationId = request.getTimestampUs();
                serverRequest.fileId = imageId;

                // Set "onlyThumbnail" flag as true if we don't need to make a full image loading
                serverRequest.onlyThumbnail = !request.isVisible();

                ImageView imageView = viewRef.get();

                // Checked just before the network call, so no download starts for a view that has
                // already been collected.
                if (imageView != null) {
                    try {
                        baos = FileService.getInstance().downloadFile(serverRequest);
                    } catch (IOException e) {
                        LogHelper.warnCategorized(TAG, null, "IOException getBitmapFromServer():" + e.getMessage());
                    }

                    if (baos != null) {
                        Integer rotation = null;

                        // Read exif orientation
                        try {
                            // toByteArray copies the buffer on each call. A full image is copied
                            // three times (EXIF, bounds, decode) and a thumbnail twice.
                            inputStream = new ByteArrayInputStream(baos.toByteArray());
                            rotation = ImageUtils.readExifOrientation(inputStream);
                        } catch (IOException e) {
                            LogHelper.warnCategorized(TAG, null, "IOException getRotation(IS):" + e.getMessage());
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    LogHelper.warnCategorized(TAG, null, "IOException inputStream close():" + e
                                            .getMessage());
                                }
                            }
                        }

                        // A null options value marks a thumbnail, which is decoded at its stored
                        // size without sampling.
                        BitmapFactory.Options options = null;

                        // Do not render bitmap options for thumbnail image type
                        if (!serverRequest.onlyThumbnail) {
                            inputStream = new ByteArrayInputStream(baos.toByteArray());

                            options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // The bounds-only pass fills in outWidth and outHeight without
                            // allocating pixels. ImageUtils.calculateInSampleSize then uses them
                            // against a 1680x1680 target before the real decode.
                            BitmapFactory.decodeStream(inputStream, null, options);

                            options.inSampleSize = ImageUtils.calculateInSampleSize
                                    (options, 1680, 1680);
                            options.inJustDecodeBounds = false;
                            options.inPreferQualityOverSpeed = true;

                            try {
                                inputStream.close();
                                inputStream = null;
                            } catch (IOException e) {
                                LogHelper.warnCategorized(TAG, null, "IOException inputStream close():" + e
                                        .getMessage());
                            }
                        }

                        // Render bitmap from original byte array
                        inputStream = new ByteArrayInputStream(baos.toByteArray());

                        if (options != null) {
                            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        } else {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        }

                        // Set bitmap as rotated if we got rotation
                        if (rotation != null) {
                            // rotation stays null when reading the EXIF data threw, and the
                            // decoded bitmap is then returned unrotated.
                            bitmap = ImageUtils.applyExifRotation(bitmap, rotation);
                        } else {
                            LogHelper.warnCategorized(TAG, null, "orientationValue = null");
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                LogHelper.warnCategorized(TAG, null, "OOMError: scale():" + e.getMessage());
                bitmap = null;
            } finally {
                // Both streams are in-memory, so closing them releases nothing external. The
                // catches only log.
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        LogHelper.warnCategorized(TAG, null, "baos close():" + e.getMessage());
                    }
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogHelper.warnCategorized(TAG, null, "inputstream close():" + e.getMessage());
                    }
                }
            }

            return bitmap;
        }
    }

    /**
     * Unlike ServerLoadTask, this task holds the view strongly. It reads a DocumentCache thumbnail
     * using key as the second argument. A hit is posted with the tag check and cached; a miss does
     * nothing.
     */
    public class CacheLookupTask implements Runnable {
        public ImageView imageView;

        public long imageId;

        public long key;

        public CacheLookupTask(ImageView imageView, long key, long imageId) {
            this.imageView = imageView;
            this.key = key;
            this.imageId = imageId;
        }

        @Override
        public void run() {
            final Bitmap bitmap = DocumentCache.getInstance().loadThumbnail(imageId, key);
            if (bitmap != null) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageView.getTag(R.string.imageLoaderIdTagKey).equals(imageId)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });

                cacheBitmap(imageId, bitmap);
            }
        }
    }

    /**
     * Caches the bitmap even when the tag no longer matches, so the next bind of that id can still
     * hit memory.
     */
    @UiThread
    public final void showBitmap(ImageView imageView, long imageId, Bitmap bitmap) {
        if (bitmap != null) {
            cacheBitmap(imageId, bitmap);

            if (imageView.getTag(R.string.imageLoaderIdTagKey).equals(imageId)) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public void displayImage(ImageView imageView, long imageId, MediaInfo request) {
        displayImageWithCallback(imageView, imageId, request, null);
    }

    /**
     * Order of work: set the tag, set the placeholders, try the weak map, try the LRU cache, then
     * queue a ServerLoadTask. On a cache hit when only a thumbnail is wanted, onStop runs
     * synchronously on the caller's thread. When the full image is wanted, a hit only gives an
     * interim picture, and the server task still runs.
     */
    public void displayImageWithCallback(ImageView imageView, long imageId, MediaInfo request, final
    CacheListener callback) {
        // Set first so that any task still running for this view's previous id fails its equals
        // check and leaves the view alone.
        imageView.setTag(R.string.imageLoaderIdTagKey, imageId);

        // The value of getRotation(), when present, is used as a drawable resource id.
        if (request.getRotation() != null) {
            imageView.setImageResource(request.getRotation());
        }

        if (request.getThumbnail() != null) {
            imageView.setImageBitmap(request.getThumbnail());
        }

        // First trying to get view bitmap from memory cache
        synchronized (weakCache) {
            // Trying to get bitmap from weak cache
            Bitmap cachedBitmap = weakCache.get(imageId);

            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                imageView.setImageBitmap(cachedBitmap);

                // Done unless the full image is needed
                if (!request.isVisible()) {
                    if (callback != null) {
                        callback.onStop();
                    }

                    return;
                }
            }
        }

        synchronized (memoryCache) {
            Bitmap cachedBitmap = (Bitmap) memoryCache.get(imageId);

            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                imageView.setImageBitmap(cachedBitmap);

                // Done unless the full image is needed
                if (!request.isVisible()) {
                    if (callback != null) {
                        callback.onStop();
                    }
                    return;
                }
            }
        }

        // Trying to get view bitmap from save filesystem cache or server on background thread
        CachingExecutors.getInstance().executeOnImageLoader(new ServerLoadTask(imageView,
                imageId, request, callback));
    }

    /**
     * The FileLoadTask-based methods set no tag and bypass both memory caches. Their results are
     * neither cached nor tag-checked.
     */
    public void displayUri(ImageView imageView, Uri uri, final CacheListener callback) {
        CachingExecutors.getInstance().executeOnImageLoader(new FileLoadTask(imageView, null,
                uri, null, null, callback));
    }

    /**
     * In FileLoadTask, scale is passed to ImageUtils.rotateBitmap after the EXIF correction.
     */
    public void displayImageScaled(ImageView imageView, String path, @Nullable Float scale,
                                   final CacheListener callback) {
        CachingExecutors.getInstance().executeOnImageLoader(new FileLoadTask(imageView, path,
                null, scale, null, callback));
    }

    /**
     * size replaces the default 1680 square target used to choose the sample size.
     */
    public void displayImageResized(ImageView imageView, String path, @Nullable Integer size,
                                    final CacheListener callback) {
        CachingExecutors.getInstance().executeOnImageLoader(new FileLoadTask(imageView, path,
                null, null, size, callback));
    }

    public void displayFile(ImageView imageView, String path, final CacheListener callback) {
        CachingExecutors.getInstance().executeOnImageLoader(new FileLoadTask(imageView, path,
                null, null, null, callback));
    }

    /**
     * Reads the thumbnail from DocumentCache, not from weakCache. It returns true whenever a
     * thumbnail exists, even if the view was collected and nothing gets posted. In that case a
     * callback passed in never fires, while the caller still skips the download.
     */
    public final boolean postWeakCachedView(WeakReference<ImageView> viewWeakReference, final long
            currentConversationId, final long imageId, @Nullable final WeakReference<CacheListener> weakCallback) {
        // Get view reference from the weak reference
        // If it is destroyed then just skip
        WeakReference<ImageView> viewRef = viewWeakReference;

        final Bitmap bitmap = DocumentCache.getInstance().loadThumbnail(imageId,
                currentConversationId);

        if (bitmap != null) {
            ImageView view = viewRef.get();

            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Get view reference from the weak reference
                        // If it is destroyed then just skip
                        WeakReference<ImageView> viewRef = viewWeakReference;

                        // Re-read inside the Runnable, because the view can be collected between
                        // posting and running.
                        ImageView view = viewRef.get();

                        if (view != null) {
                            // Check document ID
                            if (view.getTag(R.string.imageLoaderIdTagKey).equals(imageId)) {
                                view.setImageBitmap(bitmap);
                            }

                            // Pass callback to the UI thread
                            if (weakCallback != null) {
                                CacheListener callback = weakCallback.get();

                                if (callback != null) {
                                    callback.onStop();
                                }
                            }
                        }
                    }
                });
            }

            // Cached whether or not the view still exists.
            cacheBitmap(imageId, bitmap);

            return true;
        }

        return false;
    }

    /**
     * Strong-reference variant of postWeakCachedView. Here onStop fires on the UI thread even when
     * the tag has changed.
     */
    public final boolean showCachedOnView(ImageView view, long conversationId, long imageId, final
    CacheListener callback) {
        final Bitmap bitmap = DocumentCache.getInstance().loadThumbnail(imageId, conversationId);

        if (bitmap != null) {
            final ImageView finalView = view;
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (finalView.getTag(R.string.imageLoaderIdTagKey).equals(imageId)) {
                        finalView.setImageBitmap(bitmap);
                    }

                    // Pass callback to the UI thread
                    if (callback != null) {
                        callback.onStop();
                    }
                }
            });

            cacheBitmap(imageId, bitmap);


            return true;
        }

        return false;
    }

    /**
     * Static nested class with no access to the outer caches. Its own showBitmap and notifyLoaded
     * use a main-looper Handler, because no View.post target is guaranteed.
     */
    public static class FileLoadTask implements Runnable {
        public WeakReference<ImageView> viewRef;

        public WeakReference<CacheListener> callbackRef;

        @Nullable
        public Integer size;

        public String path;

        @Nullable
        public Float scale;

        public Uri uri;

        public FileLoadTask(ImageView imageView, String path, Uri uri, @Nullable Float
                scale, @Nullable Integer size, final CacheListener callback) {
            this.viewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);
            this.path = path;
            this.scale = scale;
            this.uri = uri;
            this.size = size;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            InputStream bitmapStream = null;
            try {
                // path takes precedence when both path and uri are set.
                if (path != null) {
                    File file = new File(path);
                    inputStream = new FileInputStream(file);
                } else {
                    inputStream = MAMContentResolverManagement.openInputStream(
                            CTAppExtension.getAppContext().getContentResolver(), uri);
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The bounds-only decode consumes this stream, so a second stream is opened below
                // for the real decode.
                BitmapFactory.decodeStream(inputStream, null, options);

                if (size != null) {
                    options.inSampleSize = ImageUtils.calculateInSampleSize(options, size, size);
                } else {
                    options.inSampleSize = ImageUtils.calculateInSampleSize(options, 1680, 1680);
                }

                options.inJustDecodeBounds = false;
                options.inPreferQualityOverSpeed = true;

                if (path != null) {
                    File file = new File(path);
                    bitmapStream = new FileInputStream(file);
                } else {
                    bitmapStream = MAMContentResolverManagement.openInputStream(
                            CTAppExtension.getAppContext().getContentResolver(), uri);
                }

                Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);

                //1 = no rotation, 3 = 180, 6 = 90, 8 = 270
                ExifReader exif = null;

                // For a uri, the first stream has already been read by the bounds pass, so it is
                // closed and reopened from the start for ExifReader. It is reassigned so that
                // finally closes the new one.
                if (path != null) {
                    exif = new ExifReader(path);
                } else {
                    inputStream.close();
                    inputStream = MAMContentResolverManagement.openInputStream(
                            CTAppExtension.getAppContext().getContentResolver(), uri);
                    exif = new ExifReader(inputStream, 0);
                }

                // Any value other than 3, 6 or 8, including the default 0, leaves the bitmap as
                // decoded.
                int orientation = exif.p("Orientation", 0);

                switch (orientation) {
                    case 1:
                        break;
                    case 3:
                        bitmap = ImageUtils.rotateBitmap(bitmap, 180.0f);
                        break;
                    case 6:
                        bitmap = ImageUtils.rotateBitmap(bitmap, 90.0f);
                        break;
                    case 8:
                        bitmap = ImageUtils.rotateBitmap(bitmap, 270.0f);
                        break;
                }

                if (scale != null) {
                    bitmap = ImageUtils.rotateBitmap(bitmap, scale);
                }

                final ImageView imageView = viewRef.get();

                // If the view is gone, the bitmap is dropped and the callback is not told.
                if (imageView != null) {
                    final Bitmap finalBitmap = bitmap;
                    // showBitmap and notifyLoaded both post to the main looper in this order, so
                    // the image is set before onStop runs.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showBitmap(finalBitmap);
                        }
                    });
                    notifyLoaded(true);
                }
            } catch (OutOfMemoryError e) {
                LogHelper.debugCategorized(TAG, null, "Error displaying Storage Image OOM -> " + e
                        .getMessage());
                notifyLoaded(false);
            } catch (Exception e) {
                LogHelper.debugCategorized(TAG, null, "Error displaying Storage Image -> " + e
                        .getMessage());
                notifyLoaded(false);
            } finally {
                // Both streams are closed here whichever step failed; a stream that was never
                // opened is still null and is skipped.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        ExceptionLogger.logIoException(e, new StringBuilder("Error closing stream -> "), TAG, null);
                    }
                }
                if (bitmapStream != null) {
                    try {
                        bitmapStream.close();
                    } catch (IOException e) {
                        ExceptionLogger.logIoException(e, new StringBuilder("Error closing stream -> "), TAG, null);
                    }
                }
            }

        }

        /**
         * Performs no tag check. The catch only logs when setImageBitmap throws.
         */
        public final void showBitmap(Bitmap bitmap) {
            ImageView imageView = viewRef.get();

            if (imageView != null) {
                try {
                    imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    LogHelper.errorCategorized(TAG, null, "Can't display file. May be it is " +
                            "corrupted.");
                }
            }
        }

        /**
         * Skipped entirely once the view is collected. true maps to onStop and false to onStart.
         */
        public final void notifyLoaded(final boolean result) {
            ImageView imageView = viewRef.get();

            if (imageView != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CacheListener callback = callbackRef.get();
                        if (callback != null) {
                            if (result) {
                                callback.onStop();
                            } else {
                                callback.onStart();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * conversationId is both the view tag and the cache key. errorImage is shown before lookup and
     * stays if nothing loads. Any cached hit returns without fetching, and no callback is
     * involved.
     */
    public void displayNetworkImage(ImageView imageView, long conversationId, @DrawableRes int errorImage, String imageUrl, boolean fullSize) {
        imageView.setTag(R.string.imageLoaderIdTagKey, conversationId);

        imageView.setImageResource(errorImage);

        // First trying to get view bitmap from memory cache
        synchronized (weakCache) {
            // Trying to get bitmap from weak cache
            Bitmap cachedBitmap = weakCache.get(conversationId);

            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                imageView.setImageBitmap(cachedBitmap);
                return;
            }
        }

        synchronized (memoryCache) {
            Bitmap cachedBitmap = (Bitmap) memoryCache.get(conversationId);

            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                imageView.setImageBitmap(cachedBitmap);
                return;
            }
        }

        // Show thumbnail
        CachingExecutors.getInstance().executeOnImageLoader(new NetworkLoadTask(imageView,
                conversationId, imageUrl, fullSize));
    }

    public class NetworkLoadTask implements Runnable {
        /**
         * Counts total attempts, not retries, so 2 means one retry.
         */
        public final int MAX_ATTEMPTS = 2;

        /**
         * Milliseconds slept before each retry.
         */
        public final int RETRY_DELAY_MS = 2000;

        public WeakReference<ImageView> viewRef;

        public long imageId;

        public String url;

        public boolean largeSize;

        public NetworkLoadTask(ImageView imageView, long imageId, String url, boolean
                largeSize) {
            this.viewRef = new WeakReference<>(imageView);
            this.imageId = imageId;
            this.url = url;
            this.largeSize = largeSize;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            final ImageView view = viewRef.get();

            if (view != null) {
                final Bitmap bitmap;

                boolean scopedStorage = DownloadsStore.isScopedStorageAvailable();

                boolean hasStoragePermission = true;

                // Storage permission is checked only when neither scoped storage nor the wrapped
                // flag applies. If it is missing, nothing loads and the placeholder remains.
                if (scopedStorage || RuntimeFlags.isWrapped()) {
                    hasStoragePermission = true;
                } else {
                    hasStoragePermission = PermissionsManager.getMissingStoragePermissions(view
                            .getContext()).isEmpty();
                }

                if (hasStoragePermission) {
                    int attemptCount = 1;

                    Bitmap bitmapAttempt;

                    // Trace: the first attempt returns null and attemptCount becomes 2. Since 2 <=
                    // 2, the task sleeps and tries again, and attemptCount becomes 3, which ends
                    // the loop.
                    do {
                        if (attemptCount > 1) {
                            // An interrupt is swallowed, and the retry then runs without the full
                            // delay.
                            try {
                                Thread.sleep(RETRY_DELAY_MS);
                            } catch (InterruptedException ignored) {
                            }
                        }

                        // Passed unchanged to whichever MediaFileUtils call runs.
                        int requestedSize = largeSize ? 3 : 1;

                        // Scoped storage is tested first, so when both flags are true the
                        // URI-based call is used.
                        if (scopedStorage) {
                            bitmapAttempt = MediaFileUtils.getScaledVideoFrameFromUri(
                                    view.getContext(),
                                    Uri.parse(url),
                                    requestedSize
                            );
                        } else if (RuntimeFlags.isWrapped()) {
                            bitmapAttempt = MediaFileUtils.getVideoFrame(url,
                                    requestedSize);
                        } else {
                            bitmapAttempt = MediaFileUtils.getVideoThumbnail(
                                    view.getContext(),
                                    url,
                                    requestedSize
                            );
                        }

                        attemptCount++;
                    } while (bitmapAttempt == null && attemptCount <= MAX_ATTEMPTS);

                    bitmap = bitmapAttempt;

                    if (bitmapAttempt != null) {
                        view.post(() -> {
                            if (view.getTag(R.string.imageLoaderIdTagKey).equals(imageId)) {
                                view.setImageBitmap(bitmap);
                            }
                        });

                        // Cached under imageId, which is the conversation id from
                        // displayNetworkImage, even when the tag has since changed.
                        cacheBitmap(imageId, bitmap);
                    }
                }
            }
        }
    }

    /**
     * Returns the same instance when no shrinking is needed; otherwise it returns a new ARGB_8888
     * bitmap. newMaxSize must be positive: with 0 the dimensions round to 0, and
     * Bitmap.createBitmap rejects them. Example: 4000x3000 with newMaxSize 1000 gives scale 4 and
     * a 1000x750 result.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newMaxSize) throws OutOfMemoryError {
        int bitWidth = bitmap.getWidth();

        int bitHeight = bitmap.getHeight();

        int max = Math.max(bitWidth, bitHeight);

        float scale = max / (float) newMaxSize;

        if (scale <= 1.0f) {
            // Already within the requested size
            return bitmap;
        }

        int newBitHeight = Math.round(bitHeight / scale);

        int newBitWidth = Math.round(bitWidth / scale);

        Bitmap scaledBitmap = Bitmap.createBitmap(newBitWidth, newBitHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newBitWidth / (float) bitmap.getWidth();

        float ratioY = newBitHeight / (float) bitmap.getHeight();

        float middleX = newBitWidth / 2.0f;

        float middleY = newBitHeight / 2.0f;

        // Scale around the center of the new bitmap
        Matrix scaleMatrix = new Matrix();

        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);

        canvas.setMatrix(scaleMatrix);

        // For the example, the draw origin is (500 - 2000, 375 - 1500) = (-1500, -1125). Scaling
        // by 0.25 about (500, 375) maps the source corners to (0, 0) and (1000, 750), which fills
        // the new bitmap exactly.
        canvas.drawBitmap(bitmap,
                          middleX - bitmap.getWidth() / 2,
                          middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    public final Bitmap scaleIfNeeded(Bitmap bitmap, @Nullable Integer maxSize) {
        // A null maxSize means no limit.
        if (maxSize == null) return bitmap;

        return scaleBitmap(bitmap, maxSize);
    }

    /**
     * Converts MB to KB and caps the result at maxCacheSizeKb, with no floor. With a 256 MB heap,
     * a request for 100 MB gives 102400 KB, capped to 52428. LruCache.resize evicts at once and
     * rejects a size of 0 or less. It runs without the outer lock, relying on LruCache's internal
     * synchronization.
     */
    public void setCacheSize(int cacheSizeMb) {
        int sizeInKb = cacheSizeMb * 1024;

        if (sizeInKb > maxCacheSizeKb) {
            sizeInKb = maxCacheSizeKb;
        }

        memoryCache.resize(sizeInKb);

        // Recorded so that clearCache restores this capacity.
        currentCacheSizeKb = sizeInKb;
    }
}
