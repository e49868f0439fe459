/*
 * Declares both sides of the blocked-numbers screen. The presenter takes searches, refreshes and a
 * nullable Long token, and reports lists, errors and single added or removed numbers back through
 * View2. Before touching the view, the presenter calls View2's inherited check.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.phone_number;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.model3.ContactEntity;

import app.base.Checkable;
import app.base.Lifecycle;

public interface BlockedNumbersContract {

    interface View2 extends Checkable {

        void setEmptyState(boolean isActive);

        void showBlockedNumbers(@NonNull List<ContactEntity> blockedNumbers);

        void showNoNetworkError();

        void showError(@Nullable String errorMessage);

        void showAddedNumber(@NonNull ContactEntity blockedNumber);

        void hideRefreshing();

        void removeNumber(@NonNull ContactEntity blockedNumber);
    }

    interface Presenter extends Lifecycle {

        void search(@NonNull String search);

        /**
         * The activity stores the id of the number picked for unblocking here, and sets it back to
         * null when the confirm dialog is cancelled.
         */
        void setPageToken(@Nullable Long pageToken);

        long getUserId();

        void refresh();

        void loadMore();
    }
}
