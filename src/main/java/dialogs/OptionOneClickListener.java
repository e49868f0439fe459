/*
 * Click listener that reports option 1 to its CallHistoryOptionsBottomDialog by calling
 * sendResult(1), whichever view was clicked.
 */
package dialogs;

import android.view.View;

public final class OptionOneClickListener implements View.OnClickListener {
    public final CallHistoryOptionsBottomDialog owner;

    public OptionOneClickListener(CallHistoryOptionsBottomDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        owner.sendResult(1);
    }
}
