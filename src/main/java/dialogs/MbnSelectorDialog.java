/*
 * A bottom-sheet selector that pages through MBN contact numbers and lets the user check one,
 * unassign, or cancel, reporting the result to the host activity as a SelectorListener.
 * onViewCreated binds the views and calls loadInitialData, which first loads metadata for a
 * previously selected id, if there is one, and then requests page 1. loadPage resolves the
 * database organization id once, caches it, and sends an MbnListRequest through MbnTaskManager.
 * Results come back as EventBus events, which onUiEvent posts to the main thread and which end in
 * onMbnListLoaded or onLoadError. The loading flag prevents overlapping requests, and the scroll
 * listener asks for the next page near the end of the list until lastPage is set.
 */
package dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NumberSelectionAdapter;
import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.contact3.MbnInfo;
import app.data2.ContactDao;
import app.data2.SecureDataStore;
import app.log.LogHelper;
import app.mbn2.MbnListRequest;
import app.model3.ContactNumber;
import app.paging.ReportRecord;

import com.dravenex.secureline.ui.view.dravenex.util.LinearLayoutManagerSafe;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.service.MbnTaskManager;

public class MbnSelectorDialog extends BottomSheetDialogFragment implements View.OnClickListener, UiEventHandler {
    public static final String TAG = "sh.y2";
    public static final String SELECTED_MBN_ID_EXTRA = "PREV_SELECTED_MBN_ID_EXTRA";

    public AppCompatButton okButton;
    public AppCompatButton cancelButton;
    public AppCompatButton unassignButton;
    public View progressBar;
    public View noItemsText;
    public RecyclerView mbnList;

    public NumberSelectionAdapter adapter;
    public LinearLayoutManagerSafe layoutManager;
    /**
     * Last page that loaded successfully; the scroll listener requests pageIndex + 1.
     */
    public int pageIndex;
    /**
     * True from the moment a request is sent until its result or error is handled; loadPage
     * returns early while it is set.
     */
    public boolean loading;
    /**
     * Set from the server's isLast flag; once true, scrolling no longer requests pages.
     */
    public boolean lastPage;

    /**
     * The previously selected number, resolved from prevSelectedId. It is placed at the top of
     * page 1 and checked automatically.
     */
    @Nullable
    public ContactNumber prevSelectedMbn;
    /**
     * Local id from PrefsStore, set in onViewCreated before any request is built.
     */
    public long organizationId;
    @Nullable
    public Long cachedOrganizationId;
    @Nullable
    public Long prevSelectedId;

    @Nullable
    public ContactNumber selectedMbn;

    /**
     * Attached only after page 1 loads, so paging cannot begin while the first request is still in
     * flight.
     */
    public RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                // Measured lazily on the first downward scroll as the span of visible items, then
                // reused for every later check.
                public Integer threshold;

                // Requests the next page when scrolling down near the end of the list
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        if (null == threshold) {
                            threshold = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                        }

                        // Example: with first visible 10 and last visible 17, threshold is 7. With
                        // 25 items, lastItem is 25-1-10=14, which is not below 8; once the first
                        // visible item reaches 17, lastItem is 7 and the next page is requested.
                        // The request is posted so the loading footer is added after this scroll
                        // callback returns.
                        int lastItem = adapter.getItemCount() - 1 - layoutManager.findFirstVisibleItemPosition();
                        if (lastItem < (threshold + 1)) {
                            if (!loading && !lastPage) {
                                recyclerView.post(() -> loadPage(pageIndex + 1));
                            }
                        }
                    }
                }
            };

    /**
     * The host activity must implement this interface; onClick casts requireActivity() to it and
     * would throw ClassCastException otherwise.
     */
    public interface SelectorListener {
        void onCancel();

        void onMbnSelected(@NonNull ContactNumber selected);

        void onUnassigned();
    }

    private void bindViews(@NonNull View layoutView) {
        okButton = layoutView.findViewById(R.id.ok);
        cancelButton = layoutView.findViewById(R.id.cancel);
        unassignButton = layoutView.findViewById(R.id.unassign);
        progressBar = layoutView.findViewById(R.id.initializeProgressBar);
        noItemsText = layoutView.findViewById(R.id.noItemsToDisplayBackText);
        mbnList = layoutView.findViewById(R.id.mbnList);
    }

    private void setClickListeners() {
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        unassignButton.setOnClickListener(this);
    }

    /**
     * The checked callback unchecks the earlier selection in the adapter before replacing it, so
     * at most one number stays checked; unchecking clears selectedMbn.
     */
    private void setupList() {
        adapter = new NumberSelectionAdapter(
                new NumberSelectionAdapter.OnNumberSelectionListener() {
                    @Override
                    public void onItemChecked(ContactNumber item) {
                        if (null != selectedMbn) {
                            adapter.setItemUnchecked(selectedMbn);
                        }

                        selectedMbn = item;
                    }

                    @Override
                    public void onItemUnchecked(ContactNumber item) {
                        selectedMbn = null;
                    }
                });
        layoutManager = new LinearLayoutManagerSafe(
                requireContext(),
                RecyclerView.VERTICAL,
                false,
                0);
        mbnList.setLayoutManager(layoutManager);
        mbnList.setAdapter(adapter);
    }

    /**
     * The same two event names are registered in onAttach and removed in onDetach, so results
     * reach this dialog only while it is attached.
     */
    private void registerForEvents(boolean register) {
        final String[] completionEvents = new String[]{
                "EVENT_LIST_MBNS_SUCCESS",
                "EVENT_LIST_MBNS_FAILURE"
        };
        if (register) {
            EventBus.getInstance().addListeners(completionEvents, this);
        } else {
            EventBus.getInstance().removeListenersFor(completionEvents, this);
        }
    }

    /**
     * With a null id no arguments are set, so prevSelectedId stays null, the unassign button stays
     * hidden, and no metadata lookup happens.
     */
    public static MbnSelectorDialog newInstance(@Nullable Long previousSelectedId) {
        MbnSelectorDialog instance = new MbnSelectorDialog();
        if (null != previousSelectedId) {
            Bundle args = new Bundle();
            args.putLong(SELECTED_MBN_ID_EXTRA, previousSelectedId);
            instance.setArguments(args);
        }

        return instance;
    }

    /**
     * The previous selection is first removed from the incoming page so it is never listed twice.
     * On page 1 it is then prepended, which means the empty text appears only when the page is
     * empty and there is no previous selection. Items must be in the adapter before setItemChecked
     * can mark the previous one.
     */
    public final void onMbnListLoaded(ArrayList<ContactNumber> mbns, boolean isLastPage, int page) {
        removePreviousSelection(mbns);

        if (page == 1) {
            setButtonsEnabled(true);
            addPreviousItem(mbns);

            if (mbns.isEmpty()) {
                showNoItems();
            }

            setProgressVisible(false);
            mbnList.addOnScrollListener(scrollListener);
        } else {
            setAdapterLoading(false);
        }

        lastPage = isLastPage;
        pageIndex = page;
        adapter.addItems(mbns);

        // Auto-check previous selection
        if (page == 1) {
            if (null != prevSelectedMbn) {
                selectedMbn = prevSelectedMbn;
                adapter.setItemChecked(selectedMbn);
            }
        }

        loading = false;
    }

    /**
     * Page 1 shows the empty text and hides the progress bar, while later pages only drop the
     * footer. Clearing loading lets a later scroll retry.
     */
    public final void onLoadError(int pageIndex) {
        if (pageIndex == 1) {
            showNoItems();
            setProgressVisible(false);
        } else {
            setAdapterLoading(false);
        }
        loading = false;
    }

    public final void addPreviousItem(@NonNull ArrayList<ContactNumber> mbns) {
        if (prevSelectedMbn != null) {
            mbns.add(0, prevSelectedMbn);
        }
    }

    public final void loadFirstPage() {
        setProgressVisible(true);
        pageIndex = 1;
        loadPage(pageIndex);
    }

    /**
     * Without a network connection the request is never sent: the page is handled as an error, so
     * page 1 still hides its progress bar. Page 1 uses the full progress bar instead of a footer.
     */
    public void loadPage(int requestedPage) {
        if (!isAdded() || loading) return;

        if (!NetworkUtils.INSTANCE.isConnected(requireContext())) {
            Toast.makeText(
                    requireContext(),
                    R.string.noNetworkConnection,
                    Toast.LENGTH_SHORT)
                    .show();
            onLoadError(requestedPage);
            return;
        }
        loading = true;
        if (requestedPage != 1) {
            setAdapterLoading(true);
        }

        if (cachedOrganizationId != null) {
            requestPage(requestedPage);
        } else {
            SecureDataStore.getInstance().requestIdAsync(organizationId, organizationId4db -> onOrgIdLoaded(requestedPage, organizationId4db));
        }
    }

    /**
     * The result is not returned; it arrives later as an EventBus event handled in onUiEvent.
     * Calling this before cachedOrganizationId is resolved throws IllegalArgumentException.
     */
    public final void requestPage(int requestedPage) {
        if (null == cachedOrganizationId) {
            throw new IllegalArgumentException("OrganizationId is NULL");
        }

        MbnListRequest request = new MbnListRequest(
                organizationId,
                cachedOrganizationId,
                organizationId,
                MbnInfo.SharingScope.None,
                null);
        request.pageIndex = requestedPage;
        MbnTaskManager.getInstance().listMbnsAsync(request);
    }

    /**
     * Both buttons stay disabled from loadInitialData until page 1 arrives.
     */
    public final void setButtonsEnabled(boolean okEnabled) {
        okButton.setEnabled(okEnabled);
        unassignButton.setEnabled(okEnabled);
    }

    public final void setProgressVisible(boolean progressVisible) {
        progressBar.setVisibility(progressVisible
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes only the first item matching prevSelectedId. The break is required because removing
     * inside a for-each loop and then continuing would throw ConcurrentModificationException.
     */
    public final void removePreviousSelection(@NonNull ArrayList<ContactNumber> mbns) {
        if (prevSelectedId != null || prevSelectedMbn != null) {
            for (ContactNumber mbn : mbns) {
                if (mbn.getMbnId() == prevSelectedId) {
                    mbns.remove(mbn);
                    break;
                }
            }
        }
    }

    public final void showNoItems() {
        noItemsText.setVisibility(View.VISIBLE);
    }

    public final void setAdapterLoading(boolean loading) {
        if (loading) {
            adapter.addLoadingFooter();
        } else {
            adapter.removeLoadingFooter();
        }
    }

    public final void setUnassignVisible(boolean visible) {
        unassignButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Listeners are registered here, before any load starts in onViewCreated, so no result event
     * is missed.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        registerForEvents(true);

        Bundle args = getArguments();
        if (null != args && args.containsKey(SELECTED_MBN_ID_EXTRA)) {
            prevSelectedId = args.getLong(SELECTED_MBN_ID_EXTRA);
        }
    }

    /**
     * OK with nothing checked is reported as onUnassigned, the same as the unassign button. Every
     * handled button calls b2() after notifying the listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok) {
            if (selectedMbn != null) {
                ((SelectorListener) requireActivity()).onMbnSelected(selectedMbn);
            } else {
                ((SelectorListener) requireActivity()).onUnassigned();
            }

            b2();
        } else if (id == R.id.cancel) {
            ((SelectorListener) requireActivity()).onCancel();
            b2();
        } else if (id == R.id.unassign) {
            ((SelectorListener) requireActivity()).onUnassigned();
            b2();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.dialog_mbn_list_selector, null);
    }

    /**
     * Runs after the view has been created and bound, so mbnList is set when the scroll listener
     * is removed.
     */
    @Override
    public void onDetach() {
        registerForEvents(false);
        mbnList.removeOnScrollListener(scrollListener);

        super.onDetach();
    }

    /**
     * Ignored if the fragment was detached while the lookup ran. Otherwise page 1 is requested
     * only now, so addPreviousItem can see the resolved number; if the lookup returned null, the
     * list loads without it.
     */
    public final void onPrevSelectedLoaded(ContactNumber prevSelectedMbn) {
        if (!isAdded()) return;

        this.prevSelectedMbn = prevSelectedMbn;
        loadFirstPage();
    }

    /**
     * The id is cached only on success, so after a failure the next loadPage looks it up again.
     */
    public final void onOrgIdLoaded(int requestedPage, Long organizationId4db) {
        // A null id is logged and treated as a load error; no request is sent for that page.
        if (organizationId4db == null) {
            LogHelper.debug(TAG, null, "Error getting OrgId from DB.");
            onLoadError(requestedPage);
        } else {
            this.cachedOrganizationId = organizationId4db;
            requestPage(requestedPage);
        }
    }

    public final void onEventSuccess(Object eventResult) {
        handleEventResult(eventResult, true);
    }

    public final void onEventFailure(Object eventResult) {
        handleEventResult(eventResult, false);
    }

    /**
     * Results that are not ReportRecord are ignored. On success the page index comes from the
     * server's stats rather than from the request that was sent.
     */
    public final void handleEventResult(@Nullable Object eventResult, boolean isSuccess) {
        if (!isAdded()) return;

        if (eventResult instanceof ReportRecord) {
            ReportRecord result = (ReportRecord) eventResult;

            if (isSuccess) {
                onMbnListLoaded(result.getStats().getMbns(),
                        result.getStats().isLast(),
                        result.getStats().getPageIndex());
            } else {
                onLoadError(result.getSource().getErrorCode());
                Toast.makeText(requireContext(),
                        result.getMessage(),
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Event names other than the two registered ones are ignored.
     */
    @Override
    public void onUiEvent(String eventName, Object eventResult) {
        switch (eventName) {
            case "EVENT_LIST_MBNS_SUCCESS":
                // Switch to main thread
                Handler successHandler = new Handler(Looper.getMainLooper());
                successHandler.post(() -> onEventSuccess(eventResult));
                break;
            case "EVENT_LIST_MBNS_FAILURE":
                // Switch to main thread
                Handler failureHandler = new Handler(Looper.getMainLooper());
                failureHandler.post(() -> onEventFailure(eventResult));
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setClickListeners();
        // The local id must be set before loadInitialData, because requestPage puts it into the
        // request.
        f3(false);

        // Initialize local organization id
        organizationId = PrefsStore.getSyncStateTime(requireContext());

        // Setup list management
        setupList();

        // Initialize the list
        loadInitialData();
    }

    /**
     * The unassign button is shown only when there was a previous selection. Metadata is fetched
     * only when prevSelectedMbn is not already known; otherwise page 1 loads directly.
     */
    public final void loadInitialData() {
        setButtonsEnabled(false);
        setUnassignVisible(prevSelectedId != null);

        if (prevSelectedId != null && prevSelectedMbn == null) {
            ContactDao.getInstance().requestMbnMetadata(prevSelectedId, this::onPrevSelectedLoaded);
        } else {
            loadFirstPage();
        }
    }
}
