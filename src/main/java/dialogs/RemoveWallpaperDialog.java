/*
 * A warning dialog fixed to REMOVE_BACKGROUND_WALLPAPER that offers Remove and Cancel and passes
 * the choice to the host activity as a ConfirmListener. newInstance stores the warning type
 * ordinal and a singular flag, and readArguments restores both. setupButtons labels and wires the
 * first two buttons and hides the third. Each click calls the listener first and then b2().
 */
package dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;

public class RemoveWallpaperDialog extends WarningDialogFragment2 {
    public static final String TAG = "v4";
    public static final String TARGET_DIALOG_EXTRA = "target_dialog_extra";

    public ConfirmListener listener;

    private void onConfirmClick(View view) {
        listener.onConfirm();
        b2();
    }

    private void onCancelClick(View view) {
        listener.onCancel();
        b2();
    }

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }

    public static RemoveWallpaperDialog newInstance() {
        RemoveWallpaperDialog instance = new RemoveWallpaperDialog();

        Bundle args = new Bundle();
        // The warning type is always the same, so readArguments always restores
        // REMOVE_BACKGROUND_WALLPAPER when the key is present.
        args.putInt(TARGET_DIALOG_EXTRA, WarningType.REMOVE_BACKGROUND_WALLPAPER.ordinal());
        args.putBoolean("IS_PLURAL_ITEMS_BOOL_EXTRA", false);

        instance.setArguments(args);

        return instance;
    }

    /**
     * The stored ordinal indexes WarningType.values(), so it depends on the enum keeping the same
     * order.
     */
    @Override
    public void readArguments(@NonNull Bundle args) {
        if (args.containsKey(TARGET_DIALOG_EXTRA)) {
            this.alertType = WarningType.values()[args.getInt(TARGET_DIALOG_EXTRA)];
        }
        restorePluralItems(args);
    }

    @Override
    public void releaseListener() {
        this.listener = null;
    }

    /**
     * The fourth button is left as it is.
     */
    @Override
    public void setupButtons(Button firstButton, Button secondButton, Button thirdButton, Button fourthButton) {
        // Setup first button
        firstButton.setText(R.string.remove);
        firstButton.setOnClickListener(this::onConfirmClick);

        // Setup second button
        secondButton.setText(R.string.cancel);
        secondButton.setOnClickListener(this::onCancelClick);

        // Hide third button only
        thirdButton.setVisibility(View.GONE);
    }

    /**
     * The activity must implement ConfirmListener, or the cast throws ClassCastException.
     */
    @Override
    public void attachListener(Activity activity) {
        this.listener = (ConfirmListener) activity;
    }
}
