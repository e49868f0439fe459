/*
 * Defines the contract for a group-picking screen. The presenter searches and loads groups,
 * records one chosen group and writes it to the conversation. The view reports its search text,
 * shows the loading state, the empty state and the group list, and says through check() whether it
 * can take updates.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.new_distro_conversation.select_group;

import androidx.annotation.NonNull;

import java.util.List;

import app.model3.Group2;

import app.base.Checkable;
import app.base.Lifecycle;

public class NewDistroConversationSelectGroupContract {

    public interface SelectGroupPresenter extends Lifecycle {

        void search(@NonNull String name);

        void selectGroup(@NonNull Group2 group);

        void loadGroups();

        void clearSelection(long groupId);

        void applyToConversation();
    }

    public interface SelectGroupView extends Checkable {

        @NonNull
        String getSearchText();

        void showGroups(@NonNull List<Group2> groups);

        void hideLoading();

        void showLoading();

        void setEmptyState(boolean empty);
    }
}
