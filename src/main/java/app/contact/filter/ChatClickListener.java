/*
 * Click listener that forwards each click to the held contact actions dialog's c2 method, ignoring
 * the clicked view.
 */
package app.contact.filter;

import android.view.View;

public final class ChatClickListener implements android.view.View.OnClickListener {
    public final ContactActionsBottomDialog dialog;

    public ChatClickListener(ContactActionsBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.c2();
    }
}
