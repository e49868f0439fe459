/*
 * Hosts the conversation picker: a vertical list of conversations, a search box and a horizontal
 * strip of chosen conversations, all driven by the presenter. onViewCreated builds and starts the
 * presenter once, then binds views, attaches the search watcher and builds both adapters before
 * asking for the first load, since results go straight into the adapters. User actions from either
 * adapter are forwarded to the presenter, which calls back through the view methods to change
 * progress, empty state and adapter contents. onDestroyView undoes the watcher and adapter wiring,
 * and onDetach releases the presenter's hold on this view.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.scheduledmessages.existing_conversations;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.conversations.ContactSelectionAdapter;
import app.conversations.ConversationListAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.ui.fragment.BaseFragment;
import app.model3.Conversation;
import repository.ExistingConversationsRepository;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.add_update_scheduled_msg.AddUpdateScheduledMessageActivity;
import com.dravenex.secureline.ui.view.dravenex.util.LinearLayoutManagerSafe;
import com.dravenex.sl2_valritor.R;

import java.util.List;

public class UpdateExistingConversationsFragment extends BaseFragment implements ExistingConversationsContract.View, ConversationListAdapter.ConversationActionListener, ContactSelectionAdapter.ContactSelectionListener {

    public RecyclerView listView;
    public RecyclerView selectedListView;
    public SecureEditText searchInput;
    public View listProgress;
    public View searchProgress;
    public View emptyListPlaceholder;

    public ConversationListAdapter conversationsAdapter;
    public ContactSelectionAdapter selectedAdapter;

    public ExistingConversationsContract.Presenter presenter;

    public UpdateExistingConversationsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_scheduled_messages_existing_conv_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Relies on the views and adapters set up in onViewCreated; once the watcher is removed,
        // text changes no longer reach the presenter.
        searchInput.removeTextChangedListener(searchWatcher);
        conversationsAdapter.detach();
        selectedAdapter.detach();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // onDestroy clears the presenter's view, so a load callback arriving later returns without
        // touching this fragment.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter is created only when none exists; the host activity must be
        // AddUpdateScheduledMessageActivity, whose draft schedule conversation seeds the
        // repository.
        if (presenter == null) {
            requirePresenter(new ExistingConversationsPresenter(this, new ExistingConversationsRepository(
                    ((AddUpdateScheduledMessageActivity) requireActivity()).getDraftSchedule().getConversation())));
        }
        // Views must be bound before the watcher and adapters use them, and the adapters must
        // exist before the load below delivers its results.
        bindViews(view);
        attachSearchListener();
        applyWindowInsetsFlags(selectedListView, true);
        setupRecyclerViews();
        // Load the conversations.
        presenter.searchConversations(null, true);
    }

    private void requirePresenter(final ExistingConversationsContract.Presenter injectedPresenter) {
        this.presenter = injectedPresenter;
        // start loads the previously chosen ids so the first search can mark them.
        presenter.start();
    }

    private void bindViews(final View view) {
        listView = view.findViewById(R.id.list);
        selectedListView = view.findViewById(R.id.selectedList);
        searchInput = view.findViewById(R.id.searchInput);
        listProgress = view.findViewById(R.id.listProgress);
        searchProgress = view.findViewById(R.id.searchProgress);
        emptyListPlaceholder = view.findViewById(R.id.emptyListPlaceholder);
    }

    private void attachSearchListener() {
        searchInput.addTextChangedListener(searchWatcher);
    }

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit starts a new search; takeSelected is false so the selected strip keeps
            // what the user chose instead of being rebuilt from search results.
            presenter.searchConversations(s.toString(), false);
        }
    };

    @Override
    public boolean check() {
        // The presenter skips all view updates while this fragment is not added to an activity.
        return isAdded();
    }

    @Override
    public void onItemSelected(final Conversation item) {
        // A row picked in the main list becomes a chosen id and is added to the selected strip.
        presenter.selectConversation(item);
    }

    @Override
    public void onItemDeselected(final long id) {
        // A row deselected in the main list drops its id and is removed from the strip.
        presenter.removeSelection(id);
    }

    @Override
    public void hideListProgress() {
        listProgress.setVisibility(View.GONE);
    }

    @Override
    public void showConversations(final @NonNull List<Conversation> list) {
        conversationsAdapter.setItems(list);
    }

    @Override
    public void showEmptyState() {
        emptyListPlaceholder.setVisibility(View.VISIBLE);
        // The content description lets accessibility services announce an empty list;
        // hideEmptyState clears it again.
        listView.setContentDescription(getString(R.string.emptyList));
    }

    @Override
    public void hideEmptyState() {
        emptyListPlaceholder.setVisibility(View.GONE);
        listView.setContentDescription("");
    }

    @Override
    public void showListProgress() {
        listProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchProgress() {
        searchProgress.setVisibility(View.GONE);
    }

    @Override
    public void showSearchProgress() {
        searchProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the item to the selected strip; the presenter calls this after a conversation is
     * chosen.
     */
    @Override
    public void updateConversation(@NonNull Conversation item) {
        selectedAdapter.addItem(item);
    }

    @Override
    public void showSelectedConversations(@NonNull List<Conversation> items) {
        selectedAdapter.setItems(items);
    }

    @Override
    public void refreshSelectedConversation(long id) {
        // Removes the item with this id from the selected strip.
        selectedAdapter.removeItem(id);
    }

    @Override
    public void onContactRemoved(long id) {
        // Removal from the strip also deselects the row in the main list, through the presenter.
        presenter.deselectConversation(id);
    }

    @Override
    public void onConversationRemoved(long id) {
        conversationsAdapter.deselectItem(id);
    }

    public void submitSelection() {
        // Nothing reaches the repository until this runs; until then the selection lives only in
        // the presenter.
        presenter.saveSelection();
    }

    public final void setupRecyclerViews() {
        // Conversations adapter.
        conversationsAdapter = new ConversationListAdapter(getActivity(), this);
        // Conversations recycler view.
        final LinearLayoutManagerSafe layoutManager =
                new LinearLayoutManagerSafe(getActivity(), RecyclerView.VERTICAL, false, 0);
        // LinearLayoutManagerSafe logs an IndexOutOfBoundsException during layout instead of
        // letting it propagate.
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(conversationsAdapter);
        final DividerItemDecoration horizontalDividerItemDecoration = new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL);
        horizontalDividerItemDecoration.setDrawable(requireContext().getDrawable(R.drawable.horizontal_divider));
        listView.addItemDecoration(horizontalDividerItemDecoration);

        // Selected conversations adapter.
        final LinearLayoutManager selectedLayoutManager =
                new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);

        selectedListView.setLayoutManager(selectedLayoutManager);
        selectedAdapter = new ContactSelectionAdapter(getActivity(), this);
        selectedListView.setAdapter(selectedAdapter);
    }
}
