/*
 * Pairs the add/update screen's view, which only reports through Checkable whether it is usable,
 * with a presenter exposing the edited draft.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.add_update_scheduled_msg;

import app.base.Checkable;
import app.base.Lifecycle;
import app.distro.ConversationDraft;

public class AddUpdateScheduledMessageContract {
    public interface AddUpdateScheduledMessageView extends Checkable{
    }

    public interface AddUpdateScheduledMessagePresenter extends Lifecycle{
        ConversationDraft getDraft();
    }
}
