/*
 * Builds a dialog with one phone-type text field, seeded from the argument, and turns its two
 * buttons into calls on the host activity's Listener. The dialog cannot be cancelled by the back
 * key or an outside tap, so the buttons are the only way out and every answer goes through them.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dravenex.sl2_valritor.R;

import app.image.PhoneNumbers;

/**
 * Tells that a received phone number is not valid and lets the user correct it. OK hands the
 * corrected number (and whether it is now a valid number) to the host {@link Listener}; cancel
 * tells the host that the request is dropped.
 */
public class InvalidNumberDialog extends DialogFragment {
    public static final String TAG = "InvalidNumberDialog";
    private static final String NUMBER_ARG = "INVALID_NUMBER";

    /** The host of the dialog. */
    public interface Listener {
        void onPhoneResolved(boolean normalizeStatus, @NonNull String phoneNumber);

        void onCancel();
    }

    public static InvalidNumberDialog newInstance(@NonNull String invalidNumber) {
        InvalidNumberDialog dialog = new InvalidNumberDialog();
        Bundle args = new Bundle();
        args.putString(NUMBER_ARG, invalidNumber);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Activity activity = getActivity();
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        Bundle args = getArguments();
        // A missing argument leaves the field empty rather than null.
        input.setText(args != null ? args.getString(NUMBER_ARG, "") : "");
        setCancelable(false);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.invalidNumber)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Clearing the field and pressing OK counts as cancelling. Otherwise the
                    // trimmed text is passed on even when it is still not valid, with the validity
                    // check's answer as the flag.
                    String number = input.getText().toString().trim();
                    Listener listener = findListener();
                    // Without a listener, the button still closes the dialog and nothing is
                    // reported.
                    if (listener == null) return;
                    if (number.isEmpty()) {
                        listener.onCancel();
                    } else {
                        listener.onPhoneResolved(PhoneNumbers.isValidPhoneNumber(number), number);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    Listener listener = findListener();
                    if (listener != null) listener.onCancel();
                })
                .create();
    }

    @Nullable
    private Listener findListener() {
        // Only the activity is checked, so a parent fragment cannot receive the answer even if it
        // implements Listener.
        Activity activity = getActivity();
        return activity instanceof Listener ? (Listener) activity : null;
    }
}
