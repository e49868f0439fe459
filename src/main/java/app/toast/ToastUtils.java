package app.toast;

/**
 * Shows toasts, as toast.ToastUtils does.
 */
public class ToastUtils extends toast.ToastUtils {
}
