/*
 * Sends every click on the view it is set on to the owner's toggleAttachmentsMenu, whichever view
 * was clicked.
 */
package app.di;

import android.view.View;

public final class HostClickListener implements View.OnClickListener {
    public final ConversationFragment owner;

    public HostClickListener(ConversationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.toggleAttachmentsMenu();
    }
}
