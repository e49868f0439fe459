/*
 * Forwards a click on its view to the call-history options dialog given at construction by calling
 * sendResult with the fixed code 4.
 */
package dialogs;

import android.view.View;

public final class ButtonFourClickListener implements View.OnClickListener {
    public final CallHistoryOptionsBottomDialog dialog;

    public ButtonFourClickListener(CallHistoryOptionsBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        CallHistoryOptionsBottomDialog callHistoryOptionsBottomDialog = this.dialog;

        callHistoryOptionsBottomDialog.sendResult(4);
    }
}
