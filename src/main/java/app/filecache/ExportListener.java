/*
 * Receives a non-null MediaFile for each progress step, then a completion call.
 */
package app.filecache;

import app.bitmap.MediaFile;

import androidx.annotation.NonNull;

public interface ExportListener {
    void onProgress(@NonNull MediaFile file);
    void onComplete();
}
