/*
 * Navigation listener that hands every destination change, with its NavController, NavDestination
 * and argument Bundle, to the static AddNumberToMbnActivity.handleDestinationChanged; the int
 * constructor ignores its argument.
 */
package app.mbn;

import android.os.Bundle;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.comfirm_number.AddNumberToMbnActivity;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public final class AddNumberToMbnCallback implements NavController.OnDestinationChangedListener {
    public AddNumberToMbnCallback() {
    }

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination navDestination, Bundle bundle) {
        AddNumberToMbnActivity.handleDestinationChanged(navController, navDestination, bundle);
    }

    public AddNumberToMbnCallback(int i) {
    }
}
