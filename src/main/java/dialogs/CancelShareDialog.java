/*
 * Asks the user to confirm stopping a share by filling the hooks of WarningDialogFragment2. The
 * hooks supply the alert text, wire only the confirm and cancel buttons, hide the move-to-bin
 * button and take the host activity as the ShareCancelListener. Confirming notifies that listener
 * and then cancels all DocumentCache work; cancelling does neither.
 */
package dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.callrecord.DocumentCache;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CancelShareDialog extends WarningDialogFragment2 {

    public static final String TAG = "n5";

    @Nullable
    public ShareCancelListener listener;

    /**
     * The listener is told first, so the host reacts before DocumentCache.cancelAll() runs; with
     * no listener attached the cache is still cancelled.
     */
    private void onConfirmClicked(final View v) {
        if (listener != null) listener.onShareCancelConfirmed();
        DocumentCache.getInstance().cancelAll();
        b2();
    }

    private void onCancelClicked(final View v) {
        b2();
    }

    public static CancelShareDialog newInstance() {
        return new CancelShareDialog();
    }

    @Override
    public void readArguments(@NonNull Bundle args) {
    }

    @Override
    public String buildMessage() {
        return getString(R.string.cancelShareProcessAlert);
    }

    @Override
    public void releaseListener() {
        listener = null;
    }

    @Override
    public void setupButtons(Button confirmDelete, Button cancel, Button moveToBin, Button hide) {
        confirmDelete.setOnClickListener(v -> onConfirmClicked(v));
        cancel.setOnClickListener(v -> onCancelClicked(v));

        moveToBin.setVisibility(View.GONE);
    }

    @Override
    public void attachListener(Activity activity) throws ClassCastException {
        listener = (ShareCancelListener) activity;
    }

    public interface ShareCancelListener {
        void onShareCancelConfirmed();

        void onDismissed();
    }
}
