/*
 * Click listener that reports option 2 to its CallHistoryOptionsBottomDialog by calling
 * sendResult(2), whichever view was clicked.
 */
package dialogs;

import android.view.View;

public final class OptionTwoClickListener implements View.OnClickListener {
    public final CallHistoryOptionsBottomDialog owner;

    public OptionTwoClickListener(CallHistoryOptionsBottomDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        owner.sendResult(2);
    }
}
