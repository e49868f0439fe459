/*
 * Stateless listener that hands every clicked view to NewMessageActivity.onAddClick; the two
 * constructors produce identical listeners.
 */
package messaging.newmessage;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageActivity;

public final class NewMessageClickListenerSecond implements View.OnClickListener {
    public NewMessageClickListenerSecond() {}

    @Override
    public final void onClick(View view) {
        NewMessageActivity.onAddClick(view);
    }

    public NewMessageClickListenerSecond(int i) {}
}
