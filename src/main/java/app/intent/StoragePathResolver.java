/*
 * Maps a memory type, and for most lookups a media type, to a directory path by delegating to
 * MediaPaths for external storage and CachePaths for internal locations. A lazily created
 * singleton is shared through getInstance.
 */
package app.intent;

import app.bitmap.CachePaths;
import app.bitmap.MediaFile;
import app.bitmap.MediaPaths;

import androidx.annotation.Nullable;

public class StoragePathResolver {

    public static StoragePathResolver instance;

    public StoragePathResolver() {
    }

    @Nullable
    public String resolveOptionalPath(final MediaFile.MemoryType memoryType, final MediaFile.MediaType mediaType) {
        // Only EXTERNAL_STORAGE has an optional public directory; every other memory type yields
        // null.
        switch (memoryType) {
            case EXTERNAL_STORAGE:
                return MediaPaths.getPublicDirectory(mediaType);
        }
        return null;
    }

    public String getRootDirectory(final MediaFile.MemoryType memoryType) {
        String result = "";
        switch (memoryType) {
            case EXTERNAL_STORAGE:
                result = MediaPaths.getExternalCacheRoot();
                break;
            case INTERNAL_CACHE:
                result = CachePaths.getCacheRoot();
                break;
        }
        // A null root from either helper and any memory type other than the two cases both give an
        // empty string, so this method never returns null.
        return result != null ? result : "";
    }

    public String resolvePath(final MediaFile.MemoryType memoryType, final MediaFile.MediaType mediaType) {
        // INTERNAL_STORAGE resolves to the wallpaper directory for the media type; memory types
        // not listed fall through to an empty string.
        switch (memoryType) {
            case EXTERNAL_STORAGE:
                return MediaPaths.getDirectory(mediaType);
            case INTERNAL_CACHE:
                return CachePaths.getCacheDirectory(mediaType);
            case INTERNAL_STORAGE:
                return CachePaths.getWallpaperDirectory(mediaType);
        }
        return "";
    }

    public synchronized static StoragePathResolver getInstance() {
        if (instance == null) {
            instance = new StoragePathResolver(0);
        }
        return instance;
    }

    public StoragePathResolver(int ignored) {
    }
}
