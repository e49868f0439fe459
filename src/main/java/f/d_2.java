package f;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

/** Told once an activity has its context; a() is the app's name for onContextAvailable(). */
public interface d_2 extends OnContextAvailableListener {
    void a(Context context);

    @Override
    default void onContextAvailable(Context context) {
        a(context);
    }
}
