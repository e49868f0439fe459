package toast;

/**
 * Shows toasts, as ToastUtils does.
 */
public class ToastHelper extends ToastUtils {
}
