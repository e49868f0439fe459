/*
 * Stateless listener that hands every clicked view to NewMessageActivity.onClearClick; the two
 * constructors produce identical listeners.
 */
package messaging.newmessage;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageActivity;

public final class NewMessageClickListenerThird implements View.OnClickListener {
    public NewMessageClickListenerThird() {}

    @Override
    public final void onClick(View view) {
        NewMessageActivity.onClearClick(view);
    }

    public NewMessageClickListenerThird(int i) {}
}
