/*
 * Drives the conversation picker: it keeps a list of chosen conversation ids, loads conversations
 * through the repository and pushes filtered results and selection changes to the view. start must
 * run before the first search so the ids come from the repository rather than the empty list made
 * in the constructor. Each method that calls the view first checks that the view is present and
 * usable, and onDestroy drops the view so late load callbacks do nothing.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.scheduledmessages.existing_conversations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import na.ConversationStatus;
import na.ConversationType;

import app.model3.Conversation;

import repository.ExistingConversationsRepository;

public class ExistingConversationsPresenter implements ExistingConversationsContract.Presenter {

    @Nullable
    public ExistingConversationsContract.View view;
    @NonNull
    public ExistingConversationsRepository repository;
    /**
     * Ids of chosen conversations; addSelectedId keeps it free of duplicates.
     */
    public ArrayList<Long> selectedIds;

    public ExistingConversationsPresenter(
            @NonNull ExistingConversationsContract.View view,
            @NonNull ExistingConversationsRepository repository
    ) {
        this.view = view;
        this.repository = repository;
        this.selectedIds = new ArrayList<>();
    }

    @Override
    public void start() {
        selectedIds = repository.getSelectedIds();
    }

    @Override
    public void searchConversations(
            @Nullable final String term, final boolean takeSelected
    ) {
        if (view == null || !view.check()) {
            return;
        }
        view.hideEmptyState();
        // An empty string is not null, so a cleared search box still shows search progress.
        if (term == null) {
            view.showListProgress();
        } else {
            view.showSearchProgress();
        }
        // Load and update conversations with searched term.
        repository.loadConversations(term, conversationList -> updateList(conversationList, takeSelected));
    }

    public final void updateList(
            @Nullable final List<Conversation> loaded, final boolean takeSelected
    ) {
        if (view == null || !view.check()) {
            return;
        }
        view.hideListProgress();
        view.hideSearchProgress();
        // A null result is treated as an empty list, which shows the empty state.
        List<Conversation> list = loaded == null ? new ArrayList<>() : loaded;
        if (list.isEmpty()) {
            view.showEmptyState();
        }
        final ArrayList<Conversation> selectedList = new ArrayList<>();
        // Keeps a conversation if it is open or already chosen, is not a conference group, and is
        // not a broadcasting dispatch conversation; status and type are ints, so they are compared
        // with enum ordinals. For example, a closed conversation whose id is in selectedIds stays,
        // while a closed one not chosen is dropped.
        list = list.stream().filter(conversation -> (conversation.getStatus() == ConversationStatus.Open.ordinal() ||
                selectedIds.contains(conversation.getConversationId())) &&
                conversation.getType() != ConversationType.ConferenceGroup.ordinal() &&
                (conversation.getType() != ConversationType.Dispatch.ordinal() || !conversation.isBroadcasting()))
                .collect(Collectors.toList());
        // Chosen rows are tagged for removal and every other row is explicitly untagged; with
        // takeSelected the chosen rows are also gathered for the strip.
        for (final Conversation c : list) {
            if (selectedIds.contains(c.getConversationId())) {
                c.setTaggedToRemove(true);
                if (takeSelected) {
                    selectedList.add(c);
                }
            } else {
                c.setTaggedToRemove(false);
            }
        }
        view.showConversations(list);
        if (takeSelected) {
            view.showSelectedConversations(selectedList);
        }
    }

    @Override
    public void saveSelection() {
        // Only here are the chosen ids written back to the repository, without the view check.
        repository.saveSelectedIds(selectedIds);
    }

    @Override
    public void selectConversation(Conversation item) {
        if (view == null || !view.check()) {
            return;
        }
        addSelectedId(item.getConversationId());
        view.updateConversation(item);
    }

    @Override
    public void removeSelection(long id) {
        if (view == null || !view.check()) {
            return;
        }
        removeSelectedId(id);
        view.refreshSelectedConversation(id);
    }

    @Override
    public void deselectConversation(long id) {
        if (view == null || !view.check()) {
            return;
        }
        // Unlike removeSelection, this also tells the main list to deselect the row.
        removeSelectedId(id);
        view.onConversationRemoved(id);
        view.refreshSelectedConversation(id);
    }

    public final void addSelectedId(
            final long id
    ) {
        if (!selectedIds.contains(id)) {
            selectedIds.add(id);
        }
    }

    public final void removeSelectedId(
            final long id
    ) {
        // Boxing to Long calls remove(Object), so the matching id is removed rather than an index;
        // an absent id leaves the list unchanged.
        selectedIds.remove(Long.valueOf(id));
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
