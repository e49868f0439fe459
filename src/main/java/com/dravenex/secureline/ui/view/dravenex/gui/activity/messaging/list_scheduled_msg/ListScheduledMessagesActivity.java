/*
 * Lists the user's scheduled messages with filtering, pull-to-refresh, a sync button and per-item
 * actions, leaving data work to a presenter over ScheduledMessagesController. onMAMCreate wires
 * views, listeners and the adapter first, then creates and starts the presenter and triggers the
 * first load, so presenter callbacks find everything ready. Results return through the view
 * methods, which change the adapter and then recompute the empty state and count from its item
 * count for the current filter. Item actions open the add/update screen through IntentFactory,
 * confirm deletion with an ActionDialog, or forward pause and activate calls; a disclaimer that is
 * not accepted closes the screen.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.list_scheduled_msg;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.build.FeatureFlags;
import app.dialogs.PickItemDialog;
import app.dialogs.ScheduledMessageDisclaimerDialog;
import app.image.UiHelper;
import app.log.LogHelper;
import app.navigation.IntentFactory;
import app.schedule.ScheduledMessage;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.util.LinearLayoutManagerSafe;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.microsoft.intune.mam.client.widget.MAMPopupWindow;

import controller.ScheduledMessagesController;

import dialogs.ActionDialog;
import dialogs.WarningDialogFragment2;

import java.util.List;

import app.phone.UtilExtKt;
import app.phone.ViewUtils;

public class ListScheduledMessagesActivity extends BaseActivity implements ListScheduledMessagesContract.ListScheduledMessagesView, ScheduledMessageAdapter.OnItemActionListener, PickItemDialog.PickItemListener, ActionDialog.ActionListener, android.view.View.OnClickListener {
    public ListScheduledMessagesContract.ListScheduledMessagesPresenter presenter;

    public RecyclerView recyclerView;
    public ScheduledMessageAdapter adapter;

    public ImageView syncButton;
    public android.view.View loadingProgress;
    /**
     * Null whenever no filter popup is open: it is cleared by the dismiss listener and again in
     * onMAMPause.
     */
    @Nullable
    public PopupWindow filterPopup;
    public FrameLayout filterButton;
    public android.view.View filterBadge;
    public View emptyContainer;
    public SecureTextView emptyText;
    public SecureTextView quantityText;
    public android.view.View backButton;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_messages);

        findViews();
        setClickListeners();
        // Registered in onMAMCreate before the presenter starts, so any disclaimer the presenter
        // shows later already has a listener.
        registerDisclaimerListener();
        applyEdgeToEdgeTo(this.recyclerView, false);
        // The FAB is only configured when the feature flag is on, yet setupFab still runs and
        // copes with a missing FAB.
        if(FeatureFlags.fabEnabled) {
            ViewUtils.configureFab(this.findViewById(R.ViewIds.fab),false,false,false,true,false);
        }
        setupRecyclerView();
        setupSwipeRefresh();
        setupFab();

        // Created after all views and the adapter exist, since presenter callbacks such as
        // onMessagesLoaded use them directly.
        this.presenter = new ScheduledMessagePresenter(this, new ScheduledMessagesController(0));
        presenter.start();
        presenter.setLoading(true);
        presenter.loadMessages();
    }

    private void findViews() {
        this.emptyContainer = findViewById(R.ViewIds.noScheduledMessagesYetContainer);
        this.emptyText = (SecureTextView) findViewById(R.ViewIds.noScheduledMessagesYetText);
        this.recyclerView = (RecyclerView) findViewById(R.ViewIds.scheduledMessagesList);
        this.syncButton = (ImageView) findViewById(R.ViewIds.syncButton);
        this.loadingProgress = findViewById(R.ViewIds.loadingFromDbProgress);
        this.quantityText = (SecureTextView) findViewById(R.ViewIds.scheduledMessagesQuantity);
        this.filterButton = (FrameLayout) findViewById(R.ViewIds.buttonFilter);
        this.filterBadge = findViewById(R.ViewIds.filterBadge);
        this.backButton = findViewById(R.ViewIds.backButton);
        this.swipeRefresh = findViewById(R.ViewIds.swipeToRefresh);
    }

    private void closeScreen() {
        finish();
    }

    private void setupRecyclerView() {
        LinearLayoutManagerSafe layoutManager = new LinearLayoutManagerSafe(this, RecyclerView.VERTICAL, false, 0);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScheduledMessageAdapter(this);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        // Rows are separated by the horizontal_divider drawable instead of the default divider.
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.horizontal_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void setupSwipeRefresh() {
        swipeRefresh.setColorSchemeResources(R.color.mainBlueColor);
        // Swipe and the sync button both call loadMessages; the swipe spinner is only stopped in
        // setSyncing(false).
        swipeRefresh.setOnRefreshListener(this::onRefresh);
    }

    private void setClickListeners() {
        filterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);
    }

    @Override
    public void onMAMDestroy() {
        if(presenter != null) {presenter.onDestroy(); }
        super.onMAMDestroy();
    }

    @Override
    public boolean check() {
        return !isFinishing();
    }

    @Override
    public void showToast(@NonNull String message) {
        Toast.makeText(ListScheduledMessagesActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setSyncing(boolean isSyncing) {
        // Icon animation is skipped during instrumentation tests; otherwise the sync button's
        // drawable is cast to Animatable, so it must be an animated drawable.
        if (!UtilExtKt.isInstrumentationTest()) {
            final Animatable syncIcon = (Animatable) syncButton.getDrawable();
            if (isSyncing) {
                syncIcon.start();
            } else if (syncIcon.isRunning()) {
                syncIcon.stop();
            }
        }

        // A sync start does not show the swipe spinner; only its end hides it, when a swipe
        // refresh had started it.
        if (!isSyncing && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onMessagesLoaded(@NonNull List<ScheduledMessage> items, @Nullable ScheduledMessage.Status filter) {
        adapter.setItems(items);
        // Empty state and count are computed after setItems, from the adapter rather than the list
        // argument; for example an empty result under the Active filter shows the
        // no-active-messages text and an active count of 0.
        updateEmptyState(adapter.getItemCount() <= 0, filter);
        updateCount(adapter.getItemCount(), filter);
    }

    @Override
    public void onMessageRemoved(long messageId, @Nullable ScheduledMessage.Status filter) {
        // Same recompute after removing by id, so three items drop to two in the count, and
        // removing the last one switches to the empty state.
        adapter.removeItemById(messageId);
        updateEmptyState(adapter.getItemCount() <= 0, filter);
        updateCount(adapter.getItemCount(), filter);
    }

    @Override
    public void updateMessageStatus(long messageId, ScheduledMessage.Status newStatus) {
        adapter.updateStatus(messageId, newStatus);
    }

    @Override
    public void onTargetAction(WarningDialogFragment2.WarningType type) {

    }
    @Override
    public void onEntityAction(WarningDialogFragment2.WarningType type, @Nullable Long id) {
        // Completes the delete flow begun in onDeleteAction, whose dialog carries the message id:
        // only a DELETE_SCHEDULED_MESSAGE confirmation with an id reaches presenter.deleteMessage.
        if (type == WarningDialogFragment2.WarningType.DELETE_SCHEDULED_MESSAGE && id != null) {
            presenter.deleteMessage(id);
        }
    }

    @Override
    public void onDeleteAction(long messageId) {
        ActionDialog dialog= ActionDialog.newInstance(WarningDialogFragment2.WarningType.DELETE_SCHEDULED_MESSAGE, messageId,false);
        UiHelper.showDialog(ListScheduledMessagesActivity.this, ActionDialog.TAG,dialog);
    }

    @Override
    public void onCloneAction(long messageId) {
        // Cloning starts a new message from the existing one's id; editing and a plain item click
        // both open it by id instead.
        Intent intent = IntentFactory.newScheduledMessageFromConversationIntent(ListScheduledMessagesActivity.this,messageId);
        startActivity(intent);
    }


    @Override
    public void onEnableAction(long messageId) {
        presenter.pauseMessage(messageId);
    }

    @Override
    public void onDisableAction(long messageId) {
        presenter.activateMessage(messageId);
    }

    @Override
    public void onEditAction(long messageId) {
        Intent intent = IntentFactory.newScheduledMessageWithIdIntent(ListScheduledMessagesActivity.this,messageId);
        startActivity(intent);
    }

    @Override
    public void onItemClick(ScheduledMessage item) {
        Intent intent = IntentFactory.newScheduledMessageWithIdIntent(ListScheduledMessagesActivity.this, item.getMessageId());
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(ScheduledMessage item) {
        // The presenter builds the PickItemDialog configuration for the long-pressed item.
        PickItemDialog fragment = PickItemDialog.newInstance(presenter.buildDetailsArgs(item));
        UiHelper.showDialog(ListScheduledMessagesActivity.this, PickItemDialog.logTag, fragment);
    }

    @Override
    public void onNoNetwork() {
        Toast.makeText(ListScheduledMessagesActivity.this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
    }

    public final void updateEmptyState(boolean isEmpty, @Nullable ScheduledMessage.Status filter) {
        if (isEmpty) {
            // A null filter and None both fall back to the generic no-messages text.
            if (filter == null) {
                emptyText.setText(R.string.youHaveNoScheduledMessages);
            } else {
                switch (filter) {
                    case Active:
                        emptyText.setText(R.string.youHaveNoActiveScheduledMessages);
                        break;
                    case InActive:
                        emptyText.setText(R.string.youHaveNoInActiveScheduledMessages);
                        break;
                    case Processed:
                        emptyText.setText(R.string.youHaveNoProcessedScheduledMessages);
                        break;
                    case None:
                        emptyText.setText(R.string.youHaveNoScheduledMessages);
                        break;
                }
            }
            emptyContainer.setVisibility(android.view.View.VISIBLE);
            // The list gets an empty-list content description while empty and an empty one
            // otherwise.
            recyclerView.setContentDescription(getString(R.string.emptyList));
        } else {
            emptyContainer.setVisibility(android.view.View.GONE);
            recyclerView.setContentDescription("");
        }
    }

    @Override
    public void setLoadingVisible(boolean isLoading) {
        loadingProgress.setVisibility(isLoading ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void setupFab(){
        // A null result is skipped, and an exception such as a failed cast to FloatingActionButton
        // is logged instead of aborting onMAMCreate.
        try {
            FloatingActionButton fabButton = findViewById(R.ViewIds.fab);
            if(fabButton!=null){
                fabButton.setOnClickListener(this::onFabClicked);
            }
        }
        catch (Exception e){
            LogHelper.logErrorWithException(getClass().getName(),null,"FAB button not found",e);

        }

    }

    @Override
    public void showDisclaimer(){
        UiHelper.showDialog(ListScheduledMessagesActivity.this, "ScheduledMessageDisclaimerBottomDialog", new ScheduledMessageDisclaimerDialog());
    }
    public final void onFabClicked(android.view.View v){
        Intent intent = IntentFactory.newScheduledMessageWithIdIntent(ListScheduledMessagesActivity.this, null);
        startActivity(intent);
    }

    public final void onRefresh() {
        presenter.loadMessages();
    }

    public final void showFilterPopup(android.view.View anchor) {
        // The menu is inflated afresh on each open, so its click handlers are bound to new views
        // every time.
        android.view.View menuView = getLayoutInflater().inflate(R.layout.scheduled_msgs_filter_popup_window, null);

        // An already open popup is dismissed first, which runs clearFilterPopup, before the field
        // takes the new window.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }

        filterPopup = new MAMPopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background with outside touch enabled lets taps outside the popup dismiss
        // it.
        filterPopup.setBackgroundDrawable(new ColorDrawable(0));
        filterPopup.setOutsideTouchable(true);
        filterPopup.setElevation(20);
        // Dismissal through this listener nulls the field, so later checks see no popup.
        filterPopup.setOnDismissListener(this::clearFilterPopup);

        menuView.findViewById(R.ViewIds.all).setOnClickListener(this::onFilterAll);
        menuView.findViewById(R.ViewIds.active).setOnClickListener(this::onFilterActive);
        menuView.findViewById(R.ViewIds.inActive).setOnClickListener(this::onFilterInactive);
        menuView.findViewById(R.ViewIds.processed).setOnClickListener(this::onFilterProcessed);

        filterPopup.showAsDropDown(anchor);
    }

    public final void clearFilterPopup() {
        filterPopup = null;
    }

    public final void onFilterAll(android.view.View view) {
        // Each option sets the presenter's filter, null meaning all, then dismisses; the dismiss
        // listener then clears filterPopup.
        presenter.setFilter(null);
        filterPopup.dismiss();
    }

    public final void onFilterActive(android.view.View view) {
        presenter.setFilter(ScheduledMessage.Status.Active);
        filterPopup.dismiss();
    }

    public final void onFilterInactive(android.view.View view) {
        presenter.setFilter(ScheduledMessage.Status.InActive);
        filterPopup.dismiss();
    }

    public final void onFilterProcessed(android.view.View view) {
        presenter.setFilter(ScheduledMessage.Status.Processed);
        filterPopup.dismiss();
    }

    public final void updateCount(int msgCount, @Nullable ScheduledMessage.Status filter) {
        // The all-messages text is the default and stays for null and None; for example Processed
        // with 4 items uses the processed text formatted with 4.
        String countText = getString(R.string.textAllScheduledMessage, msgCount);
        if (filter != null) {
            switch (filter) {
                case Active:
                    countText = getString(R.string.textActiveScheduledMessage, msgCount);
                    break;
                case InActive:
                    countText = getString(R.string.textInActiveScheduledMessage, msgCount);
                    break;
                case Processed:
                    countText = getString(R.string.textProcessedScheduledMessage, msgCount);
                    break;
            }
        }
        quantityText.setText(countText);
        // The badge shows for any non-null filter, None included.
        filterBadge.setVisibility(filter == null ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == R.ViewIds.buttonFilter) {
            showFilterPopup(v);
        } else if (id == R.ViewIds.backButton) {
            closeScreen();
        } else if (id == R.ViewIds.syncButton) {
            presenter.loadMessages();
        }
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();

        if (filterPopup != null && filterPopup.isShowing()) {
            // The dismiss listener is removed first, then the field is nulled directly, so no
            // popup outlives a pause.
            filterPopup.setOnDismissListener(null);
            filterPopup.dismiss();
        }

        filterPopup = null;
    }

    public final void registerDisclaimerListener() {
        // Binding the listener to this activity as lifecycle owner means results arrive only while
        // it is started and the listener is removed on destroy.
        FragmentManager fm = getSupportFragmentManager();

        // Leave the screen when the disclaimer is not accepted.
        fm.setFragmentResultListener("ScheduledMessageDisclaimerBottomDialog_REQUEST_KEY", ListScheduledMessagesActivity.this, (key, bundle) -> {
            boolean accepted = ScheduledMessageDisclaimerDialog.Companion.getAcceptedResult(bundle);
            if (!accepted) {
                finish();
            }
        });
    }
}
