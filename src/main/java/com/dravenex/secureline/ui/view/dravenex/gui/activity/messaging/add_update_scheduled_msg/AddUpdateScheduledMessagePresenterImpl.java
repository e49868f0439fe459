/*
 * Turns the add/update screen's launch values into a ScheduledMessageHolder and serves its message
 * back as the draft. The holder is built once in the constructor, so every getDraft call reads
 * from that same holder unless the public model field is replaced; start does nothing and
 * onDestroy only drops the view reference.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.add_update_scheduled_msg;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.compose.ScheduledMessageHolder;
import app.distro.ConversationDraft;
import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;

import java.util.Calendar;
import java.util.List;

public class AddUpdateScheduledMessagePresenterImpl implements AddUpdateScheduledMessageContract.AddUpdateScheduledMessagePresenter {
    /**
     * Set to null in onDestroy, so it is only present while the screen lives.
     */
    @Nullable
    public AddUpdateScheduledMessageContract.AddUpdateScheduledMessageView view;
    public ScheduledMessageHolder model;

    public AddUpdateScheduledMessagePresenterImpl(@NonNull AddUpdateScheduledMessageContract.AddUpdateScheduledMessageView view,@Nullable Long messageId, @Nullable Boolean requestedAsClone, @Nullable Long conversationId,
                                                  @Nullable String newConvSubject, @Nullable List<ScheduledMessageRecipient> newConvParticipants,
                                                  @Nullable ScheduledMessage.MessageType newConvType, @Nullable String text, boolean isUrgent, @Nullable Calendar selectedDate) {
        this.view = view;
        // A missing clone extra arrives as null and is treated like false before the holder sees
        // it.
        if (requestedAsClone == null) {
            requestedAsClone = false;
        }
        model = new ScheduledMessageHolder(messageId, requestedAsClone, conversationId,
                newConvSubject, newConvParticipants, newConvType, text, isUrgent, selectedDate);
    }

    @Override
    public void start() {

    }


    @Override
    public ConversationDraft getDraft() {
        return model.getMessage();
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
