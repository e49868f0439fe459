package n7;

import android.view.View;
import androidx.viewbinding.ViewBindings;

/** Finds a bound view by id (the app's name for androidx.viewbinding.ViewBindings). */
public final class c_2 {
    private c_2() {
    }

    public static <T extends View> T a(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
