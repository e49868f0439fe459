package j10;

import android.app.Activity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/** An activity's Hilt component manager: its component (k4) and its view-model extras holder (b). */
public class a_2 extends ActivityComponentManager {
    private final n_2 holder = new n_2();

    public a_2(Activity activity) {
        super(activity);
    }

    public n_2 b() {
        return holder;
    }

    public Object k4() {
        return generatedComponent();
    }
}
