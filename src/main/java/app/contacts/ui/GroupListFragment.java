/*
 * Shows groups in a two-column grid, filtered by ownership, and turns row actions into profile
 * screens, conversations or deletion. Lists move from ContactRepository into the
 * GroupMemberAdapter in two ways: a background load when the view is created, or async reloads set
 * off by EventBus events, filter changes and pull-to-refresh. Events are registered in onAttach
 * and removed in onDetach, so handlers can run without a view and check isAdded, binding and
 * adapter first. Opening a group or dispatch conversation takes two steps: openGroupOrRequest
 * records a pending groupId or dispatchGroupId and shows a progress dialog, and onContactListEvent
 * later matches a member-list result against it and calls joinGroupWhenReady.
 */
package app.contacts.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.widget.MAMPopupWindow;

import app.adapter.GroupMemberAdapter;
import app.async.ThreadManager;
import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.conversation2.ConversationSettingsCache;
import app.contacts2.ProfileSummary;
import app.data2.ContactRepository;
import app.group.data.PagedResult;
import app.image.UiHelper;
import app.model3.Group2;
import app.navigation.IntentFactory;
import app.notify.SyncManager;
import app.request.ListMembersRequest;
import app.request.RemoveGroupRequest;
import app.service.GroupManager;
import app.ui.binding.GroupsMainFragmentBinding;
import avatar.AvatarLoader2;
import dialogs.ActionDialog;
import dialogs.WarningDialogFragment2;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import annotation.PermissionCode;
import na.ConversationType;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Fragment that displays the list of groups along with options to
 * view details, create conversations and filter the list.
 */
public class GroupListFragment extends BaseGroupFragment implements UiEventHandler {
    // ---------------------------------------------------------------------
    // UI components / helpers
    // ---------------------------------------------------------------------
    public GroupsMainFragmentBinding binding;
    /**
     * True while a pull-down group sync is running. refreshGroupList sets it so a second sync is
     * not started, and onPullDownSyncFinished or setRefreshing(false) clear it.
     */
    public boolean refreshing;
    /**
     * Row popup created by onItemMenuRequested. It is kept so onGroupItemClick, openGroupDetails
     * and onDestroyView can dismiss it.
     */
    @Nullable public PopupWindow popupWindow;

    // ---------------------------------------------------------------------
    // Adapter / state
    // ---------------------------------------------------------------------
    @Nullable public GroupMemberAdapter adapter;
    /**
     * showProgressDialog dismisses the previous dialog before creating a new one, so at most one
     * is held here.
     */
    @Nullable public ProgressDialog progressDialog;
    /**
     * Filter dropdown. Each showFilterMenu call dismisses the old one and then replaces it.
     */
    @Nullable public PopupWindow filterPopupWindow;
    /**
     * Group chosen in deleteGroupDialog; onGroupDeleteEvent reads it to build the removal request.
     */
    @Nullable public Long selectedGroupId;
    /**
     * Pending target for a dispatch conversation. At most one of this and groupId is set, because
     * openGroupOrRequest clears both before setting one.
     */
    @Nullable public Long dispatchGroupId;
    /**
     * Pending target for a group or conference-group conversation. onContactListEvent compares
     * incoming member-list results against it and checks it before dispatchGroupId.
     */
    @Nullable public Long groupId;

    /**
     * Current ownership filter. Every list reload passes it to the repository as
     * GroupFilter.toFlag(filter).
     */
    @NonNull public GroupFilter filter = GroupFilter.ALL;

    /**
     * Both flags are filled on a background thread by refreshPermissions after the view is
     * created. Until then they stay false, and createGroupPopupWindow hides the shared-message and
     * dispatch items.
     */
    public boolean sharedMessageEnabled = false;
    public boolean dispatchEnabled = false;

    // ---------------------------------------------------------------------
    // Inner types
    // ---------------------------------------------------------------------

    public enum GroupFilter {
        ALL,
        MY_GROUPS,
        OTHER_GROUPS;

        /**
         * Returns a copy of all enum values.
         */
        public static GroupFilter[] allFilters() {
            // values() returns a new array on each call, so a caller may change it without
            // affecting the enum.
            return values();
        }

        /**
         * Maps a filter to a nullable boolean flag.
         * @param filter filter selection
         * @return null for ALL, TRUE for MY_GROUPS, FALSE for OTHER_GROUPS
         */
        public static Boolean toFlag(GroupFilter filter) {
            // Throws NullPointerException for a null filter, since it calls asFlag on it.
            return filter.asFlag();
        }

        /**
         * Converts the enum value to a nullable boolean flag.
         * @return null for ALL, TRUE for MY_GROUPS, FALSE for OTHER_GROUPS
         */
        @Nullable
        public final Boolean asFlag() {
            switch (this) {
                case MY_GROUPS:
                    return Boolean.TRUE;
                case OTHER_GROUPS:
                    return Boolean.FALSE;
                default:
                    return null;
            }
        }
    }
    public final GroupMemberAdapter.OnGroupMemberActionListener adapterListener = new GroupMemberAdapter.OnGroupMemberActionListener() {
        @Override
        public void onItemSelected(@Nullable Group2 item) {
            // A null item is ignored and no profile is opened.
            if (item == null) return;
            Intent intent = IntentFactory.newGroupProfileIntent(requireActivity(), item.getGroupId());
            startActivity(intent);
        }

        @Override
        public void onItemMenuRequested(@NonNull View anchor, @NonNull Group2 item) {
            // Stored before it is shown, so a later menu click, openGroupDetails or onDestroyView
            // can dismiss it.
            popupWindow = createGroupPopupWindow(anchor, item);
            popupWindow.showAsDropDown(anchor);
        }

        @Override
        public void onDeleteRequested(@NonNull Group2 item) {
            // Routes the request to openGroupDetails, which opens the group's distribution
            // conversation.
            openGroupDetails(item);
        }

        @Override
        public void onAddRequested() {
            Intent intent = IntentFactory.newContactsGroupIntent(requireActivity());
            startActivity(intent);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, which is longer than the view's lifetime, so
        // each event handler checks isAdded, binding or adapter before acting.
        registerEvents(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate layout and initialize non-view-dependent helpers
        binding = GroupsMainFragmentBinding.inflate(inflater, container, false);
        // Runs before the launcher check, so the adapter and grid exist even on the early-return
        // path. Only the listeners, the data load and the refresh setup are skipped there.
        setupRecyclerView();
        bindProgressBar(binding.rootLayout);
        // Stays visible until loadGroupsInBackground publishes the first list. On the early-return
        // path nothing hides it.
        setProgressVisible(true);

        // Redirect to Launcher if needed (initialization pending). This is the early-return.
        if (!redirectToLauncherIfNeeded()) {
            return binding.rootLayout;
        }

        // Wire UI listeners and load initial data
        setupClickListeners();
        loadGroupsInBackground();
        setupRefreshLayout();

        return binding.rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Permission flags are read off the main thread. A popup opened before this finishes shows
        // the shared-message and dispatch items hidden.
        ThreadManager.getInstance().execute(this::refreshPermissions);
    }

    @Override
    public void onFilterTextChanged(@NonNull String text) {
        // Both are null before the view is created, and binding is null after onDestroyView;
        // filtering is skipped then.
        if (adapter == null || binding == null) return;

        adapter.setQuery(text);
        // Jumps to the top so the first matching row is visible after the list shrinks.
        binding.groupsListRecyclerView.scrollToPosition(0);
        updateTitle();
    }

    /**
     * Clears the binding and dismisses any popups or dialogs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so async callbacks that arrive after the view is gone see null and return early.
        binding = null;
        dismissPopupWindow();
        dismissFilterPopup();
        dismissProgressDialog();
    }

    /**
     * Deregisters EventBus listeners and clears transient state.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        registerEvents(false);
        // Also clears refreshing. Events are no longer delivered after detach, so a sync still
        // running would otherwise leave refreshGroupList blocked.
        setRefreshing(false);
    }

    // ---------------------------------------------------------------------
    // UI bootstrap / repository
    // ---------------------------------------------------------------------

    private void refreshPermissions() {
        // Both values come from ConversationSettingsCache for the current session and decide which
        // popup items createGroupPopupWindow shows.
        this.sharedMessageEnabled = ConversationSettingsCache.getInstance().isMbnDistributionEnabled(getSessionId());
        this.dispatchEnabled = ConversationSettingsCache.getInstance().isDispatchMessagingAllowed(getSessionId());
    }

    /**
     * Wires click handlers for UI elements.
     */
    private void setupClickListeners() {
        binding.buttonFilter.setOnClickListener(this::showFilterMenu);
    }

    public final void setupRecyclerView() {
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 2);
        binding.groupsListRecyclerView.setLayoutManager(layoutManager);

        // A new adapter is made for each view; its callbacks reach this fragment through
        // adapterListener.
        adapter = new GroupMemberAdapter(adapterListener);
        binding.groupsListRecyclerView.setAdapter(adapter);
    }

    private void setupRefreshLayout() {
        binding.swipeToRefreshGroupsList.setColorSchemeResources(R.color.mainBlueColor);
        // A swipe calls refreshGroupList, which starts a server sync instead of reloading the
        // local list.
        binding.swipeToRefreshGroupsList.setOnRefreshListener(this::refreshGroupList);
    }

    private void loadGroupsInBackground() {
        runInBackground(() -> {
            // The sync-state value is used as the session key for both the repository query and
            // the settings cache.
            final long sessionId = PrefsStore.getSyncStateTime(requireActivity());
            // Loaded off the main thread with the filter in effect at this moment. A filter change
            // during the load does not restart it.
            final List<Group2> groups = ContactRepository.getInstance().getContactList(sessionId, null, GroupFilter.toFlag(filter));
            // Rows are marked removable when shared-message distribution is enabled for this
            // session.
            boolean removable = ConversationSettingsCache.getInstance().isMbnDistributionEnabled(sessionId);

            // Short delay before publishing the loaded list.
            try { Thread.sleep(200); } catch (InterruptedException ignored) { }

            runOnMainThread(() -> {
                // adapter is null only if the view was never created. After onDestroyView the old
                // adapter remains, and updateTitle then returns early because binding is null.
                if (adapter == null) return;
                adapter.setRemovable(removable);
                adapter.setAllContacts(groups);
                updateTitle();
                // Hides the progress bar shown in onCreateView.
                setProgressVisible(false);
            });
        });
    }

    public final void showFilterMenu(View anchorView) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated fresh on each call; the parent is null because the popup provides its own
        // window.
        View popupView = inflater.inflate(R.layout.groups_filter_popup_menu, null);

        // Closes any filter popup still open before the reference is replaced.
        dismissFilterPopup();
        filterPopupWindow = new MAMPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filterPopupWindow.setOutsideTouchable(true);
        filterPopupWindow.setElevation(20);
        // This listener handles dismissals from outside touches; dismissFilterPopup removes it
        // before its own dismiss.
        filterPopupWindow.setOnDismissListener(new PopupDismissClearer(this));

        // Each choice applies its filter and then closes the popup through dismissFilterPopup.
        popupView.findViewById(R.id.all).setOnClickListener(v -> { setFilter(GroupFilter.ALL); dismissFilterPopup(); });
        popupView.findViewById(R.id.myGroups).setOnClickListener(v -> { setFilter(GroupFilter.MY_GROUPS); dismissFilterPopup(); });
        popupView.findViewById(R.id.otherGroups).setOnClickListener(v -> { setFilter(GroupFilter.OTHER_GROUPS); dismissFilterPopup(); });
        filterPopupWindow.showAsDropDown(anchorView);
    }

    public final void clearSharedPopup() {
        // Only drops the reference; it does not dismiss the window.
        this.filterPopupWindow = null;
    }

    // ---------------------------------------------------------------------
    // Popups
    // ---------------------------------------------------------------------

    private void dismissPopupWindow() {
        // A popup that is no longer showing, for example after an outside touch, keeps its
        // reference here. Only a showing popup is closed and cleared.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void dismissFilterPopup() {
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            // Removing the listener first keeps the popup's dismiss listener from running for this
            // explicit dismiss.
            filterPopupWindow.setOnDismissListener(null);
            filterPopupWindow.dismiss();
            filterPopupWindow = null;
        }
    }

    // ---------------------------------------------------------------------
    // Event registration / handlers
    // ---------------------------------------------------------------------

    public final void registerEvents(boolean register) {
        // The same names are used for adding and removing listeners, and each has a matching case
        // in onUiEvent.
        final String[] events = {
                "EVENT_GROUP_DELETE",
                "EVENT_GROUP_DELETED_FROM_SERVER",
                "EVENT_GROUP_DETAILS_UPDATED",
                "EVENT_GROUP_CONTACT_DELETE_FROM_SERVER",
                "EVENT_GROUP_CONTACT_ADDED",
                "EVENT_CONTACT_AVATAR_UPDATED",
                "EVENT_GROUP_CONTACT_LIST_RECEIVED",
                "EVENT_GROUP_CONTACT_LIST_RECEIVED_FAILURE",
                "EVENT_GROUP_LIST_PULL_DOWN_SYNC_FINISHED"
        };

        if (register) {
            EventBus.getInstance().addListeners(events, this);
        } else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    @Override
    public void onUiEvent(String event, Object data) {
        // Each handler is passed to runOnMainThreadWithCallback together with the event data. A
        // name without a case matches nothing and is ignored.
        switch (event) {
            case "EVENT_GROUP_DELETE":
                runOnMainThreadWithCallback(this::onGroupDeleteEvent, data);
                break;

            case "EVENT_GROUP_DELETED_FROM_SERVER":
                runOnMainThreadWithCallback(this::onGroupDeletedFromServerEvent, data);
                break;

            case "EVENT_GROUP_DETAILS_UPDATED":
            // All three of these events lead to a full reload of the list.
            case "EVENT_GROUP_CONTACT_DELETE_FROM_SERVER":
            case "EVENT_GROUP_CONTACT_ADDED":
                runOnMainThreadWithCallback(this::onGroupDetailsUpdatedEvent, data);
                break;

            case "EVENT_CONTACT_AVATAR_UPDATED":
                runOnMainThreadWithCallback(this::onContactAvatarEvent, data);
                break;

            case "EVENT_GROUP_CONTACT_LIST_RECEIVED":
            case "EVENT_GROUP_CONTACT_LIST_RECEIVED_FAILURE":
                runOnMainThreadWithCallback(this::onContactListEvent, data);
                break;

            case "EVENT_GROUP_LIST_PULL_DOWN_SYNC_FINISHED":
                runOnMainThreadWithCallback(this::onPullDownSyncFinished, data);
                break;
        }
    }

    @MainThread
    public final void onGroupDeleteEvent(@Nullable Object data) {
        // Does nothing until deleteGroupDialog has stored a group. The event data is not used.
        if (!isAdded() || selectedGroupId == null) return;
        GroupManager groupManager = GroupManager.getInstance();
        RemoveGroupRequest removeGroupRequest = new RemoveGroupRequest(getSessionId());
        removeGroupRequest.groupId = selectedGroupId;
        // Only sends the request; the list itself is updated by onGroupDeletedFromServerEvent, not
        // here.
        groupManager.removeGroupAsync(removeGroupRequest);
    }

    @MainThread
    public final void onGroupDeletedFromServerEvent(@Nullable Object data) {
        if (!isAdded() || adapter == null) return;
        // A Long payload removes that one row, a null payload reloads the whole list, and any
        // other type is ignored.
        if (data instanceof Long) {
            adapter.removeContactById((Long) data);
            updateTitle();
        } else if (data == null) {
            final long sessionId = PrefsStore.getSyncStateTime(requireActivity());
            ContactRepository.getInstance().getContactListAsync(sessionId, null, GroupFilter.toFlag(filter), contacts -> {
                // The callback can arrive after onDestroyView, so contacts, adapter and binding
                // are checked again.
                if (contacts == null || adapter == null || binding == null) return;
                adapter.setAllContacts(contacts);
                updateTitle();
            });
        }
    }

    @MainThread
    public final void onGroupDetailsUpdatedEvent(@Nullable Object data) {
        if (!isAdded()) return;
        final long sessionId = PrefsStore.getSyncStateTime(requireActivity());
        // Any details or membership change reloads the full list with the current filter instead
        // of patching one row.
        ContactRepository.getInstance().getContactListAsync(sessionId, null, GroupFilter.toFlag(filter), contacts -> {
            if (contacts == null || adapter == null || binding == null) return;
            adapter.setAllContacts(contacts);
            updateTitle();
        });
    }

    @MainThread
    public final void onContactAvatarEvent(@Nullable Object data) {
        if (!isAdded() || !(data instanceof ProfileSummary)) return;
        final ProfileSummary item = (ProfileSummary) data;
        // Only handled when the profile's picture id equals the current sync-state value; every
        // other avatar update is ignored.
        if (item.getPictureId() != PrefsStore.getSyncStateTime(requireActivity())) return;

        // Looks up the ids tied to the profile's item id and refreshes just those rows.
        ContactRepository.getInstance().getMemberIdsAsync(item.getItemId(), memberIds -> {
            if (memberIds == null || !isAdded() || adapter == null) return;
            adapter.refreshItemsById(memberIds);
        });
    }

    @MainThread
    public final void onContactListEvent(@Nullable Object data) {
        if (!isAdded() || !(data instanceof PagedResult)) return;
        final PagedResult summary = (PagedResult) data;
        long sessionId = PrefsStore.getSyncStateTime(requireActivity());
        // True only when the page belongs to this session, is the last page and is still pending.
        // For example, memberId 42 with sessionId 42 on a pending last page reloads the list.
        boolean isLastPageForSession = summary.getPageInfo().getMemberId() == sessionId
                && summary.isLastPage() && summary.isPending();

        if (isLastPageForSession) {
            // Drops the cached avatar for this group before the list is reloaded.
            AvatarLoader2.getInstance().removeAvatar(summary.getGroupId());
            ContactRepository.getInstance().getContactListAsync(sessionId, null, GroupFilter.toFlag(filter), contacts -> {
                if (contacts == null || adapter == null || binding == null) return;
                adapter.setAllContacts(contacts);
                updateTitle();
            });
        }

        // Independent of the reload above. It acts only when page info is not enabled and the
        // result's group matches a pending groupId or dispatchGroupId. Long.equals(null) is false,
        // so nothing matches while neither id is pending.
        if (!summary.getPageInfo().isEnabled() &&
                (Long.valueOf(summary.getGroupId()).equals(groupId) ||
                        Long.valueOf(summary.getGroupId()).equals(dispatchGroupId))) {
            if (summary.isSuccessful()) {
                // Successful pages before the last one keep the pending ids, so the join waits for
                // the last page.
                if (summary.isLastPage()) {
                    dismissProgressDialog();
                    if (groupId != null) {
                        // groupId is checked first; openGroupOrRequest makes sure only one of the
                        // two is set.
                        joinGroupWhenReady(groupId, ConversationType.Group);
                    } else if (dispatchGroupId != null) {
                        joinGroupWhenReady(dispatchGroupId, ConversationType.Dispatch);
                    }
                    // Both are cleared so later pages or repeated events cannot start a second
                    // join.
                    groupId = null;
                    dispatchGroupId = null;
                }
            } else {
                // A failed result drops the pending target and closes the dialog without joining.
                groupId = null;
                dispatchGroupId = null;
                dismissProgressDialog();
            }
        }
    }

    @MainThread
    public final void onPullDownSyncFinished(@Nullable Object data) {
        if (!isAdded()) return;
        // The spinner is stopped only if it is showing, but refreshing is reset either way, which
        // lets the next swipe start a sync.
        if (binding != null && binding.swipeToRefreshGroupsList.isRefreshing()) {
            setRefreshing(false);
        }
        refreshing = false;
        // Only an explicit Boolean false shows the failure toast; true, null or any other payload
        // does not.
        if (data instanceof Boolean && !(Boolean) data) {
            Toast.makeText(requireActivity(), R.string.pullDownFailedSyncGroups, Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------------
    // Filters / Actions
    // ---------------------------------------------------------------------

    public final void setFilter(@NonNull GroupFilter newFilter) {
        // Choosing the same filter again returns early and skips the reload.
        if (this.filter == newFilter) return;
        // The field is updated before the async load, so updateTitle and any reload in between
        // already use the new filter.
        this.filter = newFilter;

        ContactRepository.getInstance().getContactListAsync(PrefsStore.getSyncStateTime(getContext()),
                null,
                GroupFilter.toFlag(filter),
                list -> {
            if (list == null || adapter == null || binding == null) return;
            adapter.setAllContacts(list);
            updateTitle();
            // Returns to the top because the new list replaces the old one.
            binding.groupsListRecyclerView.scrollToPosition(0);
        });
    }

    public final void updateTitle() {
        if (!isAdded() || binding == null || adapter == null) return;
        int titleRes;
        switch (filter) {
            case MY_GROUPS:
                titleRes = R.string.textMyGroups;
                break;
            case OTHER_GROUPS:
                titleRes = R.string.textOtherGroups;
                break;

            // default comes before ALL, so any value not matched above also gets the all-groups
            // title.
            default:
            case ALL:
                titleRes = R.string.textAllGroups;
                break;
        }
        // The count argument is one less than the adapter's item count; for example, 6 adapter
        // items give 5.
        final String label = requireActivity().getString(titleRes, adapter.getItemCount() - 1);
        binding.groupQuantity.setText(label);
        // The badge marks any filter other than ALL.
        binding.filterBadge.setVisibility(filter != GroupFilter.ALL ? View.VISIBLE : View.GONE);
    }

    public final void setRefreshing(boolean value) {
        this.refreshing = value;
        // Only false is passed to the swipe layout; the layout's own swipe gesture turns the
        // spinner on.
        if (!value && binding != null) binding.swipeToRefreshGroupsList.setRefreshing(false);
    }

    @Override
    public void refreshList() {
        // Empties the grid first so the old list is not shown while the background load runs.
        if (adapter != null) adapter.clearAll();
        loadGroupsInBackground();
    }

    /**
     * Starts a sync of the group list when a connection is available,
     * otherwise shows the no-network dialog and stops the refresh indicator.
     */
    public final void refreshGroupList() {
        if (NetworkUtils.connectivity.isConnected(requireActivity())) {
            // If a sync is already running, the swipe is accepted but no second sync starts.
            if (!refreshing) {
                refreshing = true;
                SyncManager.getInstance().syncGroups(PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()));
            }
            // The connected path leaves the spinner running; onPullDownSyncFinished stops it when
            // the sync ends.
            return;
        }
        NetworkUtils.showNoNetworkDialog(requireActivity());
        // Without a connection no sync starts, so the spinner and flag are cleared here.
        setRefreshing(false);
    }

    /**
     * Creates the contextual menu shown for a given group list item.
     * Wires item visibility + listeners based on permissions and group attributes.
     *
     * @param anchorView the view the popup is anchored to
     * @param group      the group represented by the row
     * @return a configured {@link PopupWindow}
     */
    public final PopupWindow createGroupPopupWindow(@NonNull final View anchorView, @NonNull final Group2 group) {
        // The inflater comes from the anchor's context rather than from the fragment.
        LayoutInflater inflater = (LayoutInflater) anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.group_list_item_popup_window, null);

        LinearLayout layout = popupView.findViewById(R.id.popupItems);
        PopupWindow window = new MAMPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        // Focusable so the popup gets touches and the back key before the screen underneath.
        window.setFocusable(true);
        window.setElevation(20);

        // 1) Message group
        View messageGroup = layout.findViewById(R.id.messageGroup);
        if (messageGroup != null) {
            // The tag carries the group to onGroupItemClick, which ignores views without a Group2
            // tag.
            messageGroup.setTag(group);
            messageGroup.setOnClickListener(this::onGroupItemClick);
        }

        // 2) Shared message
        View sharedMessageUi = layout.findViewById(R.id.sharedMessage);
        if (sharedMessageUi != null) {
            // Hidden when the group's shared-message id is -1 or the feature is off. Otherwise
            // GroupClickListener opens the distribution conversation directly, with no tag.
            if (group.getMbnId() == -1L || !sharedMessageEnabled) {
                sharedMessageUi.setVisibility(View.GONE);
            } else {
                sharedMessageUi.setOnClickListener(new GroupClickListener(this, group));
            }
        }

        // 3) Dispatch group
        View dispatchGroupUi = layout.findViewById(R.id.dispatchGroup);
        if (dispatchGroupUi != null) {
            // Shown only when dispatch messaging is allowed for the session.
            if (dispatchEnabled) {
                dispatchGroupUi.setTag(group);
                dispatchGroupUi.setOnClickListener(this::onGroupItemClick);
            } else {
                dispatchGroupUi.setVisibility(View.GONE);
            }
        }

        // 4) Edit Group
        View editGroupUi = layout.findViewById(R.id.editGroup);
        if (editGroupUi != null) {
            // Edit and delete are shown only for groups the current user created.
            if (group.isCreatedByMe()) {
                editGroupUi.setTag(group);
                editGroupUi.setOnClickListener(this::onGroupItemClick);
            } else {
                editGroupUi.setVisibility(View.GONE);
            }
        }

        // 5) Delete Group
        View deleteGroupUi = layout.findViewById(R.id.deleteGroup);
        if (deleteGroupUi != null) {
            if (group.isCreatedByMe()) {
                deleteGroupUi.setTag(group);
                deleteGroupUi.setOnClickListener(this::onGroupItemClick);
            } else {
                deleteGroupUi.setVisibility(View.GONE);
            }
        }

        // Returned unshown; the caller anchors and shows it.
        return window;
    }

    /**
     * Handles clicks from the group popup.
     * Dispatches the proper action per selected menu item.
     */
    public final void onGroupItemClick(View view) {
        // Only handle views tagged with a group
        if (view.getTag() instanceof Group2) {
            final Group2 group = (Group2) view.getTag();
            final int id = view.getId();

            // Message and dispatch both go through openGroupOrRequest and differ only in the
            // conversation type.
            if (id == R.id.messageGroup) {
                openGroupOrRequest(group.getGroupId(), ConversationType.Group);
            } else if (id == R.id.dispatchGroup) {
                openGroupOrRequest(group.getGroupId(), ConversationType.Dispatch);
            } else if (id == R.id.editGroup) {
                Intent intent = IntentFactory.newGroupProfileIntent(requireActivity(), group.getGroupId());
                startActivity(intent);
            } else if (id == R.id.deleteGroup) {
                deleteGroupDialog(group);
            }
        }

        // Dismiss the popup that is hosting this view.
        dismissPopupWindow();
    }

    /**
     * Opens the distribution conversation for the given group,
     * then dismisses the group popup.
     */
    public final void openGroupDetails(@NonNull Group2 group) {
        // Reached from the shared-message popup item and from the adapter's delete request.
        Intent intent = IntentFactory.newDistroConversationIntent(requireActivity(), group.getGroupId(), group.getName());
        startActivity(intent);
        dismissPopupWindow();
    }

    /**
     * Remembers the group and shows a confirm dialog to delete it.
     * Requires a network connection.
     */
    public final void deleteGroupDialog(@NonNull Group2 group) {
        // Ensure network is available before proceeding
        if (!NetworkUtils.connectivity.isAvailable(requireActivity())) {
            NetworkUtils.showNoNetworkDialog(requireActivity());
            return;
        }

        // Stored before the dialog so onGroupDeleteEvent knows which group to remove.
        selectedGroupId = group.getGroupId();
        ActionDialog dialogFragment = ActionDialog.newInstanceNoEntity(WarningDialogFragment2.WarningType.GROUPS, false);
        UiHelper.showDialog(requireActivity(), ActionDialog.TAG, dialogFragment);
    }

    public final void openGroupOrRequest(long groupId, @NonNull ConversationType conversationType) {
        // Both pending ids are cleared first, so an earlier request cannot start a join for the
        // wrong group.
        this.groupId = null;
        this.dispatchGroupId = null;

        // For an active member no request is sent. The id is recorded, and the dialog waits for a
        // member-list event for that group.
        if (SyncManager.getInstance().isActiveMember(groupId)) {
            // ConferenceGroup takes the group path. Any other type records nothing here but still
            // shows the dialog.
            if (conversationType == ConversationType.Group || conversationType == ConversationType.ConferenceGroup) {
                this.groupId = groupId;
            } else if (conversationType == ConversationType.Dispatch) {
                this.dispatchGroupId = groupId;
            }
            showProgressDialog();
        } else {
            // Request the group's members first
            GroupManager groupManager = GroupManager.getInstance();
            ListMembersRequest listMembersRequest =
                    new ListMembersRequest(PrefsStore.getSyncStateTime(requireActivity()));
            listMembersRequest.groupId = groupId;
            // When hasPermission rejects the request's result, nothing is recorded and no dialog
            // is shown.
            if (hasPermission(groupManager.listGroupMembersAsync(listMembersRequest))) {
                if (conversationType == ConversationType.Group || conversationType == ConversationType.ConferenceGroup) {
                    this.groupId = groupId;
                } else if (conversationType == ConversationType.Dispatch) {
                    this.dispatchGroupId = groupId;
                }
                showProgressDialog();
            }
        }
    }

    public final void joinGroupWhenReady(final long groupId, @NonNull final ConversationType conversationType) {
        // Replaces any pending dialog while ids and the name are read off the main thread.
        showProgressDialog();

        // Read on the main thread before the background work starts.
        final long sessionId = getSessionId();
        runInBackground(() -> {
            // Every member except the caller's own id becomes an (id, true) pair. For example, ids
            // 10, 42 and 7 with session 42 give (10, true) and (7, true).
            final List<Pair<Long, Boolean>> recipients = ContactRepository.getInstance().getIds(groupId).stream()
                    .filter(id -> id != sessionId)
                    .map(id -> new Pair<>(id, Boolean.TRUE))
                    .collect(Collectors.toList());
            final String groupName = ContactRepository.getInstance().getNameById(sessionId, groupId);

            runOnMainThread(() -> {
                // The fragment may have been detached during the load; in that case no screen is
                // opened.
                if (!isAdded()) return;
                dismissProgressDialog();
                Intent intent = IntentFactory.newNewMessageWithPairsIntent(requireContext(), recipients, groupName, conversationType);
                startActivity(intent);
            });
        });
    }

    public final void showProgressDialog() {
        // The old dialog is closed even when the fragment is no longer added, so that path ends
        // with no dialog.
        dismissProgressDialog();
        if (!isAdded()) return;

        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.pleaseWaitUntilMembersAreSyncing));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Nulled even when the dialog is not showing, so no reference is kept after this call.
        progressDialog = null;
    }

    public void onPermissionDenied(@PermissionCode int requestedPermission, @PermissionCode int requestCode) {
        // Any denied permission closes the host activity.
        if (isAdded()) requireActivity().finish();
    }

    @Override
    public void onSessionChanged() {
        // no-op
    }

    @Override
    public void onSessionEnded() {
        // no-op
    }

    @Override
    public void onNetworkChanged(boolean isAvailable) {
        // no-op
    }

    @Override
    public void onScreenShown() {
        // no-op
    }

    @Override
    public void onScreenHidden() {
        // no-op
    }
}
