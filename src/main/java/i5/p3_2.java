package i5;

import android.app.Activity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/** Finds navigation controllers (the app's short name for Navigation). */
public final class p3_2 {
    private p3_2() {
    }

    /** The controller of the navigation host view with the given id in the activity. */
    public static NavController k(Activity activity, int viewId) {
        return Navigation.findNavController(activity, viewId);
    }
}
