/*
 * Lets camera code reach the host's executor and capture URIs, and stop its preview.
 */
package app.camera;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;

public interface CameraHost {
    @NonNull
    public ExecutorService getExecutor();

    @NonNull
    public CaptureUris getCaptureState();

    public void stopPreview();
}
