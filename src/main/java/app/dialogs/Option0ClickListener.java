/*
 * Click listener that reports option index 0 to its owning bottom dialog by calling
 * publishSelectedOption(0) on every click, ignoring the view.
 */
package app.dialogs;

import android.view.View;

public final class Option0ClickListener implements View.OnClickListener {
    public final ScheduledMessageNewConversationBottomDialog owner;
    public Option0ClickListener(ScheduledMessageNewConversationBottomDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View it) {
        this.owner.publishSelectedOption(0);
    }
}
