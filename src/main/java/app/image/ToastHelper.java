package app.image;

/**
 * Shows toasts, as toast.ToastUtils does, and names itself in logs.
 */
public class ToastHelper extends toast.ToastUtils {
    public static final String TAG = "ToastHelper";

    public static String getTag() {
        return TAG;
    }
}
