package dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A progress dialog set up from a LogEntry: its text (the string resource or the message),
 * whether it spins or shows a bar, whether the bar shows a percentage, and whether the user
 * may cancel it.
 */
public class PreparingDialog extends ProgressDialog {

    public PreparingDialog(@NonNull Context context, @Nullable LogEntry params) {
        super(context);
        if (params == null) return;
        String text = params.code != 0 ? context.getString(params.code) : params.message;
        if (text != null) {
            if (params.showMessage) setMessage(text); else setTitle(text);
        }
        setIndeterminate(params.indeterminate);
        setProgressStyle(params.indeterminate ? STYLE_SPINNER : STYLE_HORIZONTAL);
        if (!params.showPercentage) setProgressPercentFormat(null);
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.cancelable);
    }

    /** Shows this text as the dialog's message. */
    public void updateMessage(@Nullable String message) {
        setMessage(message);
    }
}
