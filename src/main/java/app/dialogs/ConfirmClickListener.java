/*
 * Click listener that calls Y4 on its ConversationFlags owner with a null argument whenever the
 * view is clicked.
 */
package app.dialogs;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ConversationFlags owner;
    public ConfirmClickListener(ConversationFlags owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View it) {
        this.owner.Y4(null);
    }
}
