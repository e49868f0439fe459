package h1;

import android.app.Activity;

/** Activity helpers under the app's short name. */
public final class b_2 {
    private b_2() {
    }

    /** Asks the user for the permissions; the answer comes to the activity with the request code. */
    public static void M(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
