/*
 * Contract for a store of MediaFile items addressed by album id and item id, covering import,
 * export, copying, bitmap decoding, thumbnails, downloads and sync. Several methods report results
 * through ListListener, ErrorListener, BitmapCallback or consumer callbacks, either instead of a
 * return value or as well as one. A caller must therefore handle both paths where both exist.
 */
package app.callrecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import app.bitmap.MediaFile;

import api.AttachedFile;

import app.files.DownloadRecordedCallFileParam;

import dialogs.ClickTarget;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public interface PhotoRepository {
    boolean deleteAll(ArrayList<String> list);

    /**
     * Returns a nullable String and also reports MediaFile lists to the listener, so callers must
     * null-check the return value.
     */
    @Nullable
    String exportToGallery(@NonNull DownloadRecordedCallFileParam downloadRecordedCallFileParam, @NonNull ClickTarget.SourceType sourceType, @NonNull String str, @NonNull ListListener listListener);

    @Nullable
    String exportImage(Context context, Uri uri, String str, ListListener listListener);

    @Nullable
    String copyImage(Context context, @NonNull String str, @Nullable String str2, @NonNull ListListener listListener);

    String computeHash(File file);

    boolean isSameAlbum(long albumId, long otherAlbumId);

    Bitmap decodeBitmap(String path);

    void init(Context context);
    boolean hasPermission();
    void cancelAll();
    void release();

    /**
     * Looks up an item by album id and item id; null is a possible result.
     */
    @Nullable
    MediaFile findPhoto(long albumId, long itemId);

    void saveBitmap(Bitmap bitmap, long albumId, long photoId, boolean isProfile);

    void updateThumbnail(Bitmap bitmap, long albumId, long photoId);

    void requestDownload(Context context, long albumId, long photoId, ErrorListener listener);

    /**
     * The result callback receives two lists, MediaFile and AttachedFile, while errorCallback is
     * nullable so callers may leave it out.
     */
    void loadPhotosAsync(long albumId, @NonNull List<AttachedFile> attachedFiles,
                         @NonNull BiConsumer<List<MediaFile>, List<AttachedFile>> callback,
                         @Nullable Consumer<String> errorCallback);

    @Keep
    @Nullable
    Bitmap loadThumbnail(long albumId, long itemId);

    void fetchBitmap(String path, @NonNull BitmapCallback callback);

    boolean isCached(long itemId);
    boolean isHidden(long itemId);
    boolean isLocked(long itemId);
    boolean isFavorite(long albumId, long itemId);
    boolean isVideo(long itemId);

    /**
     * Each input pairs a Uri with a String, and the returned list of strings is never null.
     */
    @NonNull
    List<String> importPhotos(@NonNull Context context, @NonNull List<Pair<Uri, String>> mediaList,
                              @NonNull ListListener callback);

    String getCurrentPath();

    /**
     * isSyncing may be null; when one is given, the same AtomicBoolean object is visible to both
     * caller and implementation.
     */
    void startSync(Context context, long albumId, ErrorListener listener,
                   @Nullable AtomicBoolean isSyncing);
}
