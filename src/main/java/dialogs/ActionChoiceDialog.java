/*
 * Shows a yes/no warning dialog whose WarningType travels in the arguments as an enum ordinal and
 * is restored into alertType by readArguments. The hosting Activity is cast to
 * ActionChoiceListener in attachListener and held until releaseListener clears it. Yes calls
 * onActionConfirmed and then b2, no only calls b2, and the cancel button is hidden.
 */
package dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

public class ActionChoiceDialog extends WarningDialogFragment2 {

    public static final String TAG = "j2";

    public static final String KEY_TARGET_DIALOG = "target_dialog_extra";

    public interface ActionChoiceListener {
        void onActionConfirmed();
    }

    public ActionChoiceListener confirmListener;
    public static ActionChoiceDialog newInstance(WarningType alertType){
        ActionChoiceDialog instance = new ActionChoiceDialog();
        Bundle bundle = new Bundle();
        // Only the ordinal is stored, so the value read back depends on WarningType keeping the
        // same constant order.
        bundle.putInt(KEY_TARGET_DIALOG, alertType.ordinal());
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void readArguments(@NonNull Bundle bundle){
        // With no such key, alertType keeps whatever value it already had.
        if (bundle.containsKey(KEY_TARGET_DIALOG)){
            int ordinal = bundle.getInt(KEY_TARGET_DIALOG);
            alertType = WarningType.values()[ordinal];
        }
    }


    @Override
    public void releaseListener() {
        confirmListener = null;
    }

    @Override
    public void setupButtons(Button yesButton, Button noButton, Button cancelButton, Button singleButton) {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on attachListener having run and releaseListener not yet having cleared
                // the field.
                confirmListener.onActionConfirmed();
                b2();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b2();
            }
        });

        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void attachListener(Activity context) {
        // Throws ClassCastException when the Activity does not implement ActionChoiceListener.
        confirmListener = (ActionChoiceListener) context;
    }
}
