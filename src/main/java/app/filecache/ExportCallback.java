/*
 * Declares the callbacks an export task uses to report integer progress or an error, and to hand
 * media, text or a File, with a FileDownloadInfo, on to be saved or exported.
 */
package app.filecache;

import app.bitmap.MediaFileRef;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.File;

public interface ExportCallback {

    void reportProgress(Integer progress);

    void onError(@Nullable String error);

    /**
     * The three MediaStore methods need API level 29 or higher, so callers must check the SDK
     * version before using them.
     */
    @RequiresApi(29)
    void exportToMediaStore(MediaFileRef media, FileDownloadInfo listener);

    @RequiresApi(29)
    void saveToMediaStore(MediaFileRef media, FileDownloadInfo listener);

    @RequiresApi(29)
    void saveTextToMediaStore(String textContent, FileDownloadInfo listener);

    void saveFile(File sourceFile, FileDownloadInfo listener, String tag);

    void exportFile(File sourceFile, FileDownloadInfo listener, String tag);
}
