/*
 * Forwards each navigation destination change to a static handler on the second camera activity,
 * so a NavController can hold a listener object for it. Both constructors do nothing, and the int
 * argument is ignored.
 */
package app.camera;

import android.os.Bundle;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.camera.CTCamera2Activity;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public final class CameraActivityResultListener implements NavController.OnDestinationChangedListener {

    public CameraActivityResultListener() {}

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle bundle) {
        CTCamera2Activity.onNavDestinationChanged(navController, destination, bundle);
    }

    public CameraActivityResultListener(int i) {}
}
