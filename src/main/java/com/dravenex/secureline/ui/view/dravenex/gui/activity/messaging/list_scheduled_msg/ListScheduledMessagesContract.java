/*
 * Defines the two-way contract of the scheduled messages list. The presenter takes user requests:
 * load, filter, delete, pause, activate, loading and sync switches, and building the long-press
 * dialog config. It pushes results back through the view for lists, removals, status changes, sync
 * and loading indicators, toasts, the disclaimer and missing network. A null filter stands for all
 * messages, as the activity's All option passes null.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.list_scheduled_msg;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Checkable;
import app.base.Lifecycle;
import app.dialogs.PickItemDialog;
import app.schedule.ScheduledMessage;

import java.util.List;

public class ListScheduledMessagesContract {
    public interface ListScheduledMessagesView extends Checkable{
        void showToast(@NonNull String message);

        void setSyncing(boolean isSyncing);

        /**
         * The filter is passed back so the view can choose matching empty-state and count texts.
         */
        void onMessagesLoaded(@NonNull List<ScheduledMessage> items, @Nullable ScheduledMessage.Status filter);

        void onMessageRemoved(long messageId, @Nullable ScheduledMessage.Status filter);

        void showDisclaimer();

        void setLoadingVisible(boolean isLoading);

        void updateMessageStatus(long messageId, ScheduledMessage.Status newStatus);

        void onNoNetwork();
    }
    public interface ListScheduledMessagesPresenter extends Lifecycle{

        void pauseMessage(long messageId);

        void activateMessage(long messageId);

        void loadMessages();

        void deleteMessage(long messageId);

        void setFilter(@Nullable ScheduledMessage.Status status);

        void setLoading(boolean shouldFetch);

        PickItemDialog.PickItemConfig buildDetailsArgs(ScheduledMessage item);

        void setSyncEnabled(boolean syncEnabled);
    }
}
