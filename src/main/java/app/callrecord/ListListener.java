/*
 * Listener that receives non-null MediaFile lists, with separate hooks for an initial load and for
 * later updates.
 */
package app.callrecord;

import app.bitmap.MediaFile;

import androidx.annotation.NonNull;

import java.util.List;

public interface ListListener {
    void onItemsLoaded(@NonNull List<MediaFile> list);
    void onItemsUpdated(@NonNull List<MediaFile> list);
}
