/*
 * Click listener that reports option index 2 to its owning bottom dialog by calling
 * publishSelectedOption(2) on every click, ignoring the view.
 */
package app.dialogs;

import android.view.View;

public final class Option2ClickListener implements View.OnClickListener {
    public final ScheduledMessageNewConversationBottomDialog owner;
    public Option2ClickListener(ScheduledMessageNewConversationBottomDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View it) {
        this.owner.publishSelectedOption(2);
    }
}
