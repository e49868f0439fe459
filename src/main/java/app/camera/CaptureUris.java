/*
 * Holds the target URI, captured URI and orientation for one camera capture. Either URI can be
 * turned into a File only when it has the file scheme and a path; otherwise a warning is logged
 * and null is returned.
 */
package app.camera;

import android.net.Uri;

import androidx.annotation.Nullable;

import app.log.LogHelper;

import java.io.File;

public class CaptureUris {

    @Nullable
    public Uri targetUri;

    @Nullable
    public Uri capturedUri;

    public int orientation = 0;
    @Nullable
    public File getCapturedFile() {
        LogHelper.debugCategorized(CaptureUris.class.getSimpleName(), null, "Getting captured file by uri=" + capturedUri);
        return uriToFile(capturedUri);
    }

    @Nullable
    public File getTargetFile() {
        LogHelper.debugCategorized(CaptureUris.class.getSimpleName(), null, "Getting target file by uri=" + targetUri);
        return uriToFile(targetUri);
    }

    @Nullable
    public final File uriToFile(@Nullable Uri uri) {
        if(uri == null) {
            LogHelper.warnCategorized(CaptureUris.class.getSimpleName(), null, "Error getting file:Uri is NULL.");
            return null;
        }
        // The scheme is compared ignoring case, so FILE: passes, while content or other schemes
        // return null because only file-scheme paths map directly to a File.
        if(uri.getScheme() == null || !uri.getScheme().equalsIgnoreCase("file")) {
            LogHelper.warnCategorized(CaptureUris.class.getSimpleName(), null, "Error getting file: Uri schema is null or not file=" + uri);
            return null;
        }
        if(uri.getPath() == null) {
            LogHelper.warnCategorized(CaptureUris.class.getSimpleName(), null, "Error getting file: Uri path is null=" + uri);
            return null;
        }
        return new File(uri.getPath());
    }

    /**
     * capturedUri is left null here, so getCapturedFile returns null until a caller assigns it.
     */
    public CaptureUris(@Nullable Uri targetUri, int orientation) {
        this.targetUri = targetUri;
        this.orientation = orientation;
    }
}
