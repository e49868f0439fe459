package app.contacts9;

/**
 * Shows toasts, as toast.ToastUtils does.
 */
public class ToastUtils extends toast.ToastUtils {
}
