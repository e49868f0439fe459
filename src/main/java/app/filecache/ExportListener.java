package app.filecache;

import app.bitmap.MediaFile;

import j.o0_2;

public interface ExportListener {
    void onProgress(@o0_2 MediaFile file);
    /**
     * Carries no data; file details reach the listener only through onProgress.
     */
    void onComplete();
}
