/*
 * Hosts a searchable list of groups inside the new-distro-conversation activity and acts as the
 * presenter's view. Typed text is forwarded to presenter.search, and row taps reach selectGroup or
 * clearSelection through the adapter's listener. The presenter is created on the first
 * onViewCreated from the activity's group draft and is kept across view recreation until onDetach.
 * The choice is written to the conversation only when onDoneClicked calls applyToConversation.
 * Tearing down the view releases the adapter and nulls the binding, so check() turns false and
 * later repository results are ignored.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.new_distro_conversation.select_group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.DebouncedTextWatcher;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.new_distro_conversation.NewDistroConversationActivity;
import com.dravenex.secureline.ui.view.dravenex.util.LinearLayoutManagerSafe;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.ui.binding.SelectContactOrGroupBinding;
import app.ui.fragment.BaseFragment;
import app.model3.Group2;
import repository.GroupRepository;

public class NewDistroConversationSelectGroupFragment extends BaseFragment implements NewDistroConversationSelectGroupContract.SelectGroupView {

    public SelectContactOrGroupBinding binding;
    public SelectGroupAdapter adapter;
    public NewDistroConversationSelectGroupContract.SelectGroupPresenter presenter;

    /**
     * The 500L delay is handed to DebouncedTextWatcher. The settled text goes to search, and its
     * result is later matched against getSearchText.
     */
    public final DebouncedTextWatcher textWatcher = new DebouncedTextWatcher(500L) {
        @Override
        public void onTextSettled(String text) {
            presenter.search(text);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SelectContactOrGroupBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After release, setGroups ignores new lists and the adapter drops its listener, so a
        // result that arrives late leaves the old list alone.
        adapter.release();

        binding.searchField.removeTextChangedListener(textWatcher);

        // With the binding null, check() returns false, and the presenter tests check() before it
        // touches the view in search and deliverResult.
        binding = null;
    }

    @Override
    public void onDetach() {
        // The presenter is null if no view was ever created. onDestroy only drops the presenter's
        // view reference and keeps its selection state.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        applyWindowInsetsFlags(binding.recyclerView, true);

        // An existing presenter is reused, so a recreated view keeps the pending selection. The
        // cast requires the host to be NewDistroConversationActivity.
        if (presenter == null) {
            this.presenter = new SelectGroupPresenterImpl(
                    this,
                    new GroupRepository(0),
                    ((NewDistroConversationActivity) requireActivity()).getGroupDraft()
            );
        }

        binding.searchField.setHint(R.string.search);
        // This listener is removed in onDestroyView, so each view gets exactly one watcher.
        binding.searchField.addTextChangedListener(textWatcher);

        ((NewDistroConversationActivity) requireActivity()).setNextButtonEnabled(true);

        // This must run before loadGroups, because deliverResult may call showGroups, and
        // showGroups uses the adapter created here.
        setupRecyclerView();

        /* trigger initial load */
        presenter.loadGroups();
    }

    private void setupRecyclerView() {
        final LinearLayoutManagerSafe llm = new LinearLayoutManagerSafe(getActivity(), RecyclerView.VERTICAL, false, 0);
        binding.recyclerView.setLayoutManager(llm);

        adapter = new SelectGroupAdapter(new SelectGroupAdapter.OnGroupSelectListener() {
            @Override
            public void onGroupSelected(Group2 group) {
                presenter.selectGroup(group);
            }

            @Override
            public void onGroupDeselected(long groupId) {
                presenter.clearSelection(groupId);
            }
        });
        binding.recyclerView.setAdapter(adapter);

        DividerItemDecoration divider = new DividerItemDecoration(requireContext(), RecyclerView.VERTICAL);
        divider.setDrawable(requireContext().getDrawable(R.drawable.horizontal_divider));
        binding.recyclerView.addItemDecoration(divider);

        binding.emptyListPlaceholderText.setText(R.string.noSharedGroupsFound);
        binding.emptyListPlaceholderIcon.setImageDrawable(getActivity().getDrawable(R.drawable.ct_groups));
    }

    @Override
    public void setEmptyState(boolean empty) {
        binding.emptyListPlaceholder.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.recyclerView.setContentDescription(empty ? getString(R.string.emptyList) : "");
    }

    @NonNull
    @Override
    public String getSearchText() {
        // The trimmed text is what deliverResult compares with the query. For example, the empty
        // field on first load matches the "" query that loadGroups sends.
        return binding.searchField.getText().toString().trim();
    }

    @Override
    public void showGroups(@NonNull List<Group2> groups) {
        adapter.setGroups(groups);
    }

    @Override
    public void showLoading() {
        binding.searchProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // INVISIBLE keeps the indicator's layout space, so the list does not shift when loading
        // ends.
        binding.searchProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean check() {
        // The view accepts presenter updates only while the fragment is added and its view exists.
        return isAdded() && binding != null;
    }

    /**
     * Selection changes stay in the presenter until this call copies them into the conversation.
     */
    public void onDoneClicked() {
        presenter.applyToConversation();
    }
}
