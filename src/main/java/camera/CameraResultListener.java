// Rotation listener of the camera image result screen: forwards each rotation change to the fragment.
package camera;

import app.camera.OrientationTracker;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.camera.CTCameraImageResultFragment;

public final class CameraResultListener implements OrientationTracker.RotationListener {
    public final CTCameraImageResultFragment fragment;

    public CameraResultListener(CTCameraImageResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRotationChanged(float previous, float current, int ord) {
        fragment.onOrientationChanged(previous, current, ord);
    }
}
