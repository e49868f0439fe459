package messaging.newmessage;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.c_2;

import app.build.PrefsStore;

import t30.a_2;

/**
 * Reads the sync state time from PrefsStore on each invoke, using the view model's context. The
 * value is not cached.
 */
public final class ContactListFunction implements a_2 {
    public final c_2 viewModel;

    public ContactListFunction(c_2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return PrefsStore.getSyncStateTime(viewModel.context);
    }
}
