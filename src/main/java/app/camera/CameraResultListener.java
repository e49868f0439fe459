/*
 * Passes each navigation destination change straight to the camera activity's static handler. The
 * int constructor ignores its argument and behaves like the no-argument one.
 */
package app.camera;

import android.os.Bundle;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.camera.CTCameraActivity;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public final class CameraResultListener implements NavController.OnDestinationChangedListener {
    public CameraResultListener() {}

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle bundle) {
        CTCameraActivity.onNavDestinationChanged(navController, destination, bundle);
    }

    public CameraResultListener(int i) {}
}
