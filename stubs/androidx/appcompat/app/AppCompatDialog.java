// Stand-in for androidx.appcompat's AppCompatDialog: a platform Dialog.
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain Dialog: no AppCompat delegate or dialogTheme lookup.
 */
public class AppCompatDialog extends Dialog {
    public AppCompatDialog(Context context) {
        super(context);
    }

    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }

    protected AppCompatDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
