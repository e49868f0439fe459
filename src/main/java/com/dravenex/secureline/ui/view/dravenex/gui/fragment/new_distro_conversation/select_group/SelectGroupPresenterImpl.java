/*
 * Holds the pending group choice for a distro conversation and runs searches between the view and
 * GroupRepository. The choice starts from the conversation's stored group id and name. selectGroup
 * replaces it, clearSelection empties it, and only applyToConversation writes it back. search
 * shows loading and passes the current group id with the text. deliverResult shows the list only
 * while check() is true and the view's trimmed search text equals the query, so results for older
 * queries are dropped.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.new_distro_conversation.select_group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

import app.distro.DistroConversation;
import app.model3.Group2;
import repository.GroupRepository;

public class SelectGroupPresenterImpl implements NewDistroConversationSelectGroupContract.SelectGroupPresenter {

    @NonNull public DistroConversation conversation;
    @NonNull public GroupRepository groupRepository;
    @Nullable public NewDistroConversationSelectGroupContract.SelectGroupView view;
    @Nullable public Long groupId;
    @Nullable public String groupName;

    public SelectGroupPresenterImpl(
            @NonNull NewDistroConversationSelectGroupContract.SelectGroupView view,
            @NonNull GroupRepository groupRepository,
            @NonNull DistroConversation conversation
    ) {
        this.view = view;
        this.groupRepository = groupRepository;
        this.conversation = conversation;
        this.groupId = conversation.getDistroGroupId() != null ? conversation.getDistroGroupId() : null;
        this.groupName = conversation.getDistroGroupName();
    }

    @Override
    public void start() {
        // do nothing
    }

    @Override
    public void clearSelection(long groupId) {
        // The id argument is ignored. Any deselection clears the whole choice, so
        // applyToConversation would then write null id and name.
        this.groupId = null;
        this.groupName = null;
    }

    @Override
    public void selectGroup(@NonNull Group2 group) {
        groupId = group.getGroupId();
        groupName = group.getName();
    }

    @Override
    public void loadGroups() {
        search("");
    }

    public final void deliverResult(@NonNull List<Group2> groups, @Nullable String name) {
        // For example, results for "ab" that arrive after the field reads "abc" are discarded. The
        // empty state and loading flags are set before the list is shown.
        if (view != null && view.check() && Objects.equals(view.getSearchText(), name)) {
            view.setEmptyState(groups.isEmpty());
            view.hideLoading();
            view.showGroups(groups);
        }
    }

    @Override
    public void search(@NonNull String name) {
        if (view != null && view.check()) {
            view.showLoading();
            groupRepository.searchGroups(name, groupId, this::deliverResult);
        }
    }

    @Override
    public void applyToConversation() {
        conversation.setDistroGroupId(groupId);
        conversation.setDistroGroupName(groupName);
    }

    @Override
    public void onDestroy() {
        // Once the view is null, search and deliverResult do nothing, but the pending choice is
        // still kept.
        view = null;
    }
}
