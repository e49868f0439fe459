package j10;

import android.content.Context;
import androidx.fragment.app.Fragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/** A fragment's Hilt component manager: its component (k4). */
public class i_2 extends FragmentComponentManager {
    public i_2(Fragment fragment) {
        super(fragment);
    }

    /** The activity under the given context's wrappers. */
    public static Context d(Context context) {
        return findActivity(context);
    }

    public Object k4() {
        return generatedComponent();
    }
}
