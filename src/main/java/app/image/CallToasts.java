package app.image;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/** The call screens' short messages about why a call or registration did not go through. */
public final class CallToasts {

    private CallToasts() {
    }

    /**
     * Shows the message as a toast (duration 0 short, 1 long) and returns the log tag the caller
     * logs the same event under.
     */
    @NonNull
    public static String show(@StringRes int message, @NonNull Context context, int duration) {
        Toast.makeText(context, message, duration).show();
        return CallHelper.getTag();
    }
}
