/*
 * Declares the contract for a screen that picks existing conversations. The view only renders
 * progress, results, an empty state and a strip of chosen conversations. The presenter loads,
 * filters and tracks which conversation ids are chosen.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.scheduledmessages.existing_conversations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.base.Checkable;
import app.base.Lifecycle;
import app.model3.Conversation;

import java.util.List;

public class ExistingConversationsContract {

    /**
     * View side of the existing conversations selection screen.
     */
    public interface View extends Checkable {

        void showListProgress();
        void hideListProgress();
        void showSearchProgress();
        void hideSearchProgress();

        void showConversations(@NonNull List<Conversation> list);

        void showEmptyState();
        void hideEmptyState();

        void updateConversation(@NonNull Conversation item);
        void onConversationRemoved(long id);

        void showSelectedConversations(@NonNull List<Conversation> items);
        void refreshSelectedConversation(long id);
    }

    /**
     * Presenter side of the existing conversations selection screen.
     */
    public interface Presenter extends Lifecycle {
        /**
         * A null term marks the first load; takeSelected also sends the chosen results to the
         * selected strip.
         */
        void searchConversations(@Nullable final String term, final boolean takeSelected);

        void saveSelection();

        void selectConversation(Conversation item);

        void removeSelection(long id);

        void deselectConversation(long id);
    }
}
