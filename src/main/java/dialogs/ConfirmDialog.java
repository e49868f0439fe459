package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A plain message dialog built from a DialogConfig: its title, icon, message and positive button.
 * The listener, when given, hears the positive button; the button always closes the dialog.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(@NonNull Context context, @NonNull DialogConfig config,
                         @Nullable DialogInterface.OnClickListener listener) {
        super(context);
        if (config.getTitleResId() != null) setTitle(config.getTitleResId());
        if (config.getIconResId() != null) setIcon(config.getIconResId());
        setMessage(config.getMessageResId() != 0 ? context.getString(config.getMessageResId()) : config.getMessage());
        int positive = config.getPositiveButtonResId() != null ? config.getPositiveButtonResId() : android.R.string.ok;
        setButton(BUTTON_POSITIVE, context.getString(positive), (dialog, which) -> {
            if (listener != null) listener.onClick(dialog, which);
            dialog.dismiss();
        });
        setCancelable(config.isCancelable());
    }
}
