/*
 * Wraps a NewMessageViewModel so that each invoke reads the sync-state time from PrefsStore using
 * the view model's context; the value is looked up again on every call, not cached.
 */
package messaging.newmessage;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageViewModel;

import app.build.PrefsStore;

import kotlin.jvm.functions.Function0;

public final class ContactListFunction implements Function0 {
    public final NewMessageViewModel viewModel;

    public ContactListFunction(NewMessageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return PrefsStore.getSyncStateTime(viewModel.context);
    }
}
