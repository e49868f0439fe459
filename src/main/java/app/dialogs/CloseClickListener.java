/*
 * Click listener that ignores the clicked view and calls c2 on its owning
 * ScheduledMessageNewConversationBottomDialog each time the view is clicked.
 */
package app.dialogs;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final ScheduledMessageNewConversationBottomDialog owner;
    public CloseClickListener(ScheduledMessageNewConversationBottomDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View it) {
        this.owner.c2();
    }
}
