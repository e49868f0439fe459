/*
 * Warning dialog, built on WarningDialogFragment2, that offers Stay and Leave buttons for the
 * leave-scheduled-message warning type. newInstance stores that type as an ordinal, readArguments
 * turns it back into alertType, and setupButtons labels the two buttons and hides the extra one.
 * attachListener takes the hosting activity as the ScheduledMessageListener; Leave calls its
 * onLeaveConfirmed and then b2, while Stay only calls b2.
 */
package app.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravenex.sl2_valritor.R;

import dialogs.WarningDialogFragment2;

import androidx.annotation.NonNull;

public class ScheduledMessageDialog extends WarningDialogFragment2 {

    public static final String logTag = "c";
    public static final String TARGET_DIALOG_EXTRA = "target_dialog_extra";
    public ScheduledMessageListener host;

    public interface ScheduledMessageListener{
        void onLeaveConfirmed();
        void onCancelled();
    }

    public static ScheduledMessageDialog newInstance() {
        ScheduledMessageDialog newInst = new ScheduledMessageDialog();
        Bundle args = new Bundle();
        // Stored as an ordinal, so readArguments depends on the WarningType constants keeping the
        // same order.
        args.putInt(TARGET_DIALOG_EXTRA, WarningType.LEAVE_SCHEDULED_MESSAGE.ordinal());
        args.putBoolean("IS_PLURAL_ITEMS_BOOL_EXTRA",false);

        newInst.setArguments(args);
        return newInst;
    }

    @Override
    public void readArguments(@NonNull Bundle arguments) {
        // Without the key alertType keeps its previous value.
        if (arguments.containsKey(TARGET_DIALOG_EXTRA)) {
            alertType = WarningType.values()[arguments.getInt(TARGET_DIALOG_EXTRA)];
        }

        restorePluralItems(arguments);
    }

    @Override
    public void releaseListener() {
        host = null;
    }

    @Override
    public void setupButtons(Button leftButton, Button rightButton, Button extraButton, Button thirdButton) {

        leftButton.setText(R.string.stay);
        leftButton.setOnClickListener(this::onStayClicked);

        rightButton.setText(R.string.leave);
        rightButton.setOnClickListener(this::onLeaveClicked);

        extraButton.setVisibility(View.GONE);
    }

    private void onLeaveClicked(View view) {
        host.onLeaveConfirmed();
        b2();
    }

    private void onStayClicked(View view) {
        b2();
    }

    @Override
    public void attachListener(Activity onAttachActivity) {
        // The cast throws ClassCastException if the activity does not implement
        // ScheduledMessageListener.
        host = (ScheduledMessageListener) onAttachActivity;
    }
}
