/*
 * Click listener that reports option index 1 to its owning bottom dialog by calling
 * publishSelectedOption(1) on every click, ignoring the view.
 */
package app.dialogs;

import android.view.View;

public final class Option1ClickListener implements View.OnClickListener {
    public final ScheduledMessageNewConversationBottomDialog owner;
    public Option1ClickListener(ScheduledMessageNewConversationBottomDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View it) {
        this.owner.publishSelectedOption(1);
    }
}
