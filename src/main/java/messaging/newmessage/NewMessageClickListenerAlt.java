/*
 * Stateless listener that passes each clicked view straight to NewMessageActivity.onActionClick;
 * the int constructor builds the same listener as the no-argument one.
 */
package messaging.newmessage;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageActivity;

public final class NewMessageClickListenerAlt implements View.OnClickListener {
    public NewMessageClickListenerAlt() {}

    @Override
    public final void onClick(View view) {
        NewMessageActivity.onActionClick(view);
    }

    public NewMessageClickListenerAlt(int i) {}
}
