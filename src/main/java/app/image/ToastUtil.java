package app.image;

import android.content.Context;
import android.widget.Toast;

import com.dravenex.sl2_valritor.CTAppExtension;

/**
 * Creates and shows a Toast from a {@link Context} with a duration
 */
public final class ToastUtil {

    public static String showToast(int v, Context ctx, int duration) {
        // v is a string resource id resolved through the application context; ctx only hosts the
        // toast.
        Toast toast = Toast.makeText(ctx, CTAppExtension.getAppContext().getString(v), duration);
        toast.show();
        return ToastHelper.getTag();
    }
}
