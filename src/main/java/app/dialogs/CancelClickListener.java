/*
 * Click listener that ignores the clicked view and calls c2 on its ConversationFlags owner on
 * every click.
 */
package app.dialogs;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final ConversationFlags owner;
    public CancelClickListener(ConversationFlags owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View it) {
        this.owner.c2();
    }
}
