/*
 * Every overload ends in showText, and the resource-id overloads resolve their string first. The
 * static lastToast is shared by all callers, so a call with replacePrevious true cancels whatever
 * toast any earlier call showed.
 */
package toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dravenex.sl2_valritor.CTAppExtension;

/**
 * Shows toasts with the application context, on the main thread from any thread. When
 * replacePrevious is true, the toast shown last through this class is cancelled first.
 */
public class ToastUtils {
    /**
     * Runnables posted here run on the main thread, so toasts from background threads are still
     * created there.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside the runnable, which always runs on the main thread.
     */
    @Nullable
    private static Toast lastToast;

    public static void showText(@Nullable CharSequence text, int duration, boolean replacePrevious) {
        // A null text returns before anything is posted, so the earlier toast stays up even when
        // replacePrevious is true.
        if (text == null) return;
        Runnable show = () -> {
            if (replacePrevious && lastToast != null) lastToast.cancel();
            lastToast = Toast.makeText(CTAppExtension.getAppContext(), text, duration);
            lastToast.show();
        };
        // On the main thread the toast shows before this returns; from elsewhere it shows later,
        // after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run(); else MAIN.post(show);
    }

    public static void show(@StringRes int resId, int duration, boolean replacePrevious) {
        // The string is looked up on the calling thread, before any switch to the main thread.
        showText(CTAppExtension.getAppContext().getString(resId), duration, replacePrevious);
    }

    public static void show(@StringRes int resId, int duration) {
        // Passes false, so this never cancels an earlier toast.
        show(resId, duration, false);
    }

    public static void show(@Nullable CharSequence text, int duration, boolean replacePrevious) {
        showText(text, duration, replacePrevious);
    }

    public static void showToast(@StringRes int resId, int duration) {
        show(resId, duration, false);
    }

    public static void showToast(@StringRes int resId, int duration, boolean replacePrevious) {
        show(resId, duration, replacePrevious);
    }

    public static void showToast(@Nullable CharSequence text, int duration, boolean replacePrevious) {
        showText(text, duration, replacePrevious);
    }

    public static void showMessage(@StringRes int resId, int duration) {
        show(resId, duration, false);
    }

    public static void showMessageWithFlag(@Nullable CharSequence text, int duration, boolean replacePrevious) {
        showText(text, duration, replacePrevious);
    }
}
