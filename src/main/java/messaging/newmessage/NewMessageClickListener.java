/*
 * Stateless click listener that forwards every clicked view to
 * NewMessageActivity.onNavigationClick; both constructors produce identical listeners.
 */
package messaging.newmessage;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageActivity;

public final class NewMessageClickListener implements View.OnClickListener {
    public NewMessageClickListener() {}

    @Override
    public final void onClick(View view) {
        NewMessageActivity.onNavigationClick(view);
    }

    public NewMessageClickListener(int i) {}
}
