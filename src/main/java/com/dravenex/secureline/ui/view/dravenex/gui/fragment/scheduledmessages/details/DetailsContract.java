/*
 * Declares the two sides of the scheduled-message details screen. DetailsView is what the
 * presenter drives with show, set and hide calls. DetailsPresenter holds the draft being edited,
 * which covers recipients, start and end time, repeat rule, repeat count and message text, and it
 * receives the user's actions. The only code in this file is the view's attachment check. Any
 * order of calls must come from the classes that implement these interfaces.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.scheduledmessages.details;

import app.base.Checkable;
import app.base.Lifecycle;
import app.model3.Conversation;
import app.schedule.ScheduledMessage;
import app.model2.SimpleDate;
import app.model2.TimeOfDay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class DetailsContract {

    /**
     * View side of the contract. A presenter can ask isAttached before pushing updates, so it does
     * not call into a view that is no longer there.
     */
    public interface DetailsView extends Checkable {
        /**
         * Attachment is simply the Checkable check() result, so an implementation answers it by
         * implementing check() unless it overrides this default.
         */
        default boolean isAttached() { return check(); }

        void showNewMode();

        void showEditMode();

        void showDiscardDialog();

        void refreshView();

        void showDialogText(@NonNull String dialogText);

        void dismissDialog();

        void showSuccess();

        void showError();

        void showNoConnection();

        void showRetry();

        void showEmpty();

        void showRecurrence(@NonNull SimpleDate recurrence);

        void showRepeatCount(int repeatCount);

        void showTitle(@Nullable String title);

        void showContent();

        void showSavingIndicator();

        void showRecipientPicker(@NonNull ScheduledMessage.Status status);

        void setProgressVisible(boolean visible);

        void setRecurringVisible(boolean visible);

        void setSubmitEnabled(boolean enabled);

        void setSaveEnabled(boolean enabled);

        void setDeleteVisible(boolean visible);

        void showToast(String message);

        void showMessage(String message);

        void finishScreen();

        void showOptions();

        void hideKeyboard();

        void showOverlay();

        void showLoading();

        void hideLoading();

        void clearInputs();

        void showSubtitle(@NonNull String subtitle);

        void showRecipientName(String name);

        void highlightRecipient(long conversationId);

        void showNoRecipients();

        void clearRecipients();

        void hideRecipients();

        void showConversations(@NonNull List<Conversation> conversations);

        void showDatePickerDialog();

        void showEmptyMessageError();

        void showStartTime(@NonNull TimeOfDay time);

        void notifyDataChanged();
    }

    /**
     * Presenter side of the contract, extending Lifecycle. The annotations set the null rules:
     * start time, default repeat rule and both id lists are never null. End time, repeat rule and
     * message text may be null, so callers must handle a draft with no end, no repeat or no text.
     */
    public interface DetailsPresenter extends Lifecycle {
        @NonNull
        SimpleDate getDefaultRepeatRule();

        /**
         * Non-null, so callers can iterate it without a null check, even when nothing is selected.
         */
        @NonNull
        List<Long> getSelectedIds();

        @NonNull
        TimeOfDay getStartTime();

        @Nullable
        TimeOfDay getEndTime();

        int getRepeatCount();

        @Nullable
        String getMessageText();

        @Nullable
        SimpleDate getRepeatRule();

        @NonNull
        List<Long> getRecipientIds();

        void setMessageText(String text);

        void setStartTime(@NonNull TimeOfDay startTime);

        void setRecurrence(@NonNull SimpleDate rule);

        /**
         * Returns the draft to its starting state, as the counterpart to the setters above.
         */
        void reset();

        void showDatePicker();

        void showTimePicker();

        void removeRecipient(long conversationId);

        void submit();

        void saveDraft();

        void cancel();

        void showConfirmation();

        void setEnabled(boolean enabled);
    }
}
