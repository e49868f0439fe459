/*
 * Shows and manages the list of blocked numbers, acting as the presenter's view. onMAMCreate
 * inflates the layout and builds the recycler view and swipe-to-refresh. It then creates and
 * starts a BlockedNumbersPresenter, loads with an empty query, and finally wires the buttons and
 * the search watcher. Row taps and the add button open a dialog built by Routes. The unblock
 * control stores the number's id in the presenter and asks for confirmation; confirming calls
 * loadMore and cancelling clears the id. Presenter results land in the show and remove methods,
 * which update the adapter and the empty placeholder.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.phone_number;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.blocking.BlockRuleAdapter;
import app.blocking.BlockRuleViewModel;

import com.dravenex.secureline.ui.view.dravenex.component.DebouncedTextWatcher;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import app.ui.binding.ActivityListTordaTraNumbersBinding;

import dialogs.ConfirmDialog2;
import dialogs.Routes;

import java.util.List;

import app.model3.ContactEntity;

import toast.ToastUtils;

import app.image.StringUtils;
import app.image.UiHelper;

public class ListTordaTraNumbersActivity extends BaseActivity implements BlockedNumbersContract.View2, ConfirmDialog2.ResultListener {

    /**
     * Null until onMAMCreate inflates it; setupRecyclerView dereferences it without a check, so it
     * must only run after inflation.
     */
    @Nullable
    public ActivityListTordaTraNumbersBinding binding;

    public BlockedNumbersContract.Presenter presenter;

    /**
     * Created in setupRecyclerView and used without null checks by the show and remove methods and
     * by onMAMDestroy, so it must exist before the presenter calls back.
     */
    public BlockRuleAdapter adapter;

    /**
     * Constructed with 200L; text passed to onTextSettled goes to presenter.search, unless check()
     * reports that the activity is finishing.
     */
    public final DebouncedTextWatcher searchWatcher = new DebouncedTextWatcher(200L) {
        @Override
        public void onTextSettled(String text) {
            if (!check()) {
                return;
            }
            presenter.search(text);
        }
    };

    public final void onClearSearch(View view) {
        if (binding == null) {
            return;
        }
        // setText notifies the attached searchWatcher the same way typing does.
        binding.searchEditText.setText("");
    }

    private void onBackClick(View view) {
        finish();
    }

    private void setupListeners() {
        if (binding == null) {
            return;
        }
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.addNumberButton.setOnClickListener(this::onAddClick);
        binding.clearSearchButton.setOnClickListener(this::onClearSearch);
    }

    // The user confirmed unblocking the selected number.
    @Override
    public void onDialogConfirmed(int requestCode, @Nullable Bundle data) {
        presenter.loadMore();
    }

    @Override
    public void setEmptyState(boolean isActive) {
        if (binding == null) {
            return;
        }
        binding.emptyListPlaceholder.setVisibility(isActive ? View.VISIBLE : View.GONE);
        // The list's content description announces the empty state only while the placeholder is
        // visible, and is blank otherwise.
        binding.blockedNumbersRecyclerView.setContentDescription(isActive ? getString(R.string.emptyList) : "");
    }

    @Override
    public void showBlockedNumbers(@NonNull List<ContactEntity> blockedNumbers) {
        adapter.setItems(blockedNumbers);
        // The empty state comes from the adapter's count after the update, so zero items shows the
        // placeholder.
        setEmptyState(adapter.getItemCount() <= 0);
    }

    // The unblock dialog was dismissed, so forget the selected number.
    @Override
    public void onDialogCancelled() {
        presenter.setPageToken(null);
    }

    @Override
    public void showNoNetworkError() {
        ToastUtils.show(R.string.noNetworkConnection, Toast.LENGTH_SHORT);
    }

    @Override
    public boolean check() {
        // Turns false once finish() has been called, which makes the presenter's handlers and the
        // search watcher skip UI updates.
        return !isFinishing();
    }

    @Override
    public void showError(@Nullable String message) {
        // A null message falls back to the generic server error string.
        ToastUtils.showText(message != null ? message : getString(R.string.unknownServerErrorErrMsg),
                Toast.LENGTH_SHORT, true);
    }

    public final void onRefresh() {
        presenter.refresh();
    }

    public final void onNumberClick(@Nullable ContactEntity clickedItem) {
        if (clickedItem == null) {
            return;
        }
        // The dialog receives the presenter's getUserId value together with the tapped entry; the
        // add button uses the same Routes.TAG.
        UiHelper.showDialog(this, Routes.TAG, Routes.forExistingNumber(presenter.getUserId(), clickedItem));
    }

    private void onAddClick(View view) {
        UiHelper.showDialog(this, Routes.TAG, Routes.forNewNumber(presenter.getUserId()));
    }

    @Override
    public void showAddedNumber(@NonNull ContactEntity blockedNumber) {
        adapter.addOrReplaceItem(blockedNumber);
        setEmptyState(adapter.getItemCount() <= 0);
    }

    public final void onUnblockClick(@Nullable ContactEntity unBlockNumber) {
        if (unBlockNumber == null) {
            return;
        }
        // The id waits in the presenter until the dialog answers, and the confirm and cancel
        // callbacks act on it.
        presenter.setPageToken(unBlockNumber.getId());
        ConfirmDialog2.Params builder = new ConfirmDialog2.Params();
        builder.message = getString(R.string.doYouWantToUnBlockPhoneNumber,
                StringUtils.formatPhoneNumber(unBlockNumber.getPhoneNumber()));
        UiHelper.showDialog(this, ConfirmDialog2.TAG,
                ConfirmDialog2.FACTORY.create(builder, null));
    }

    public final void setupRecyclerView() {
        RecyclerView.LayoutManager blockedNumbersLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        // The adapter reports a row tap to onNumberClick and a tap on the unblock control to
        // onUnblockClick.
        adapter = new BlockRuleAdapter(this, this::onNumberClick, this::onUnblockClick);
        binding.blockedNumbersRecyclerView.setLayoutManager(blockedNumbersLayoutManager);
        binding.blockedNumbersRecyclerView.setAdapter(adapter);
        binding.swipeToRefresh.setColorSchemeResources(R.color.mainBlueColor);
        // Pulling down calls presenter.refresh, and the spinner keeps turning until hideRefreshing
        // is called.
        binding.swipeToRefresh.setOnRefreshListener(this::onRefresh);

        DividerItemDecoration separatorLine = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        separatorLine.setDrawable(getDrawable(R.drawable.horizontal_divider));
        binding.blockedNumbersRecyclerView.addItemDecoration(separatorLine);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = ActivityListTordaTraNumbersBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootView);
        applyEdgeToEdgeTo(binding.blockedNumbersRecyclerView, true);
        setupRecyclerView();
        // The presenter is created after setupRecyclerView, so the adapter exists when results
        // arrive; start subscribes to events before the initial empty-query search.
        presenter = new BlockedNumbersPresenter(this, new BlockRuleViewModel(0));
        presenter.start();
        presenter.search("");
        setupListeners();

        // Attached last, after the initial search(""), and removed again in onMAMDestroy.
        binding.searchEditText.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onMAMDestroy() {
        // Presenter teardown runs first and unsubscribes it from events; then the watcher and the
        // adapter's click listeners are released before the superclass runs.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (binding != null) {
            binding.searchEditText.removeTextChangedListener(searchWatcher);
        }
        adapter.clearClickListeners();
        super.onMAMDestroy();
    }

    @Override
    public void hideRefreshing() {
        if (binding == null) {
            return;
        }
        binding.swipeToRefresh.setRefreshing(false);
    }

    @Override
    public void removeNumber(@NonNull ContactEntity blockedNumber) {
        // Like showAddedNumber, recomputes the empty state from the adapter after the change.
        adapter.removeItem(blockedNumber);
        setEmptyState(adapter.getItemCount() <= 0);
    }

}
