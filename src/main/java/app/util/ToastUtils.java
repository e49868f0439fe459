package app.util;

import android.widget.Toast;

import com.dravenex.sl2_valritor.CTAppExtension;

/** Shows a short message over whatever screen is open. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(int resId, int duration) {
        Toast.makeText(CTAppExtension.getAppContext(), resId, duration).show();
    }
}
