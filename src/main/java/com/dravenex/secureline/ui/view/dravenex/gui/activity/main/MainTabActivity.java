/*
 * Runs the main screen: a bottom navigation bar with five tabs (groups, messages, calls, contacts,
 * more), one fragment per tab in a single container, and a floating action button, toolbar search
 * controller and tab badges that follow the selected tab. Creation picks the active member from
 * the intent and preferences, builds the SearchBarController, wires navigation, selects the first
 * tab and subscribes to named EventBus events, which are removed again on destroy. Every tab
 * change goes through selectTab, which swaps the fragment, resets the button, sets the search mode
 * and schedules syncs for that tab's data. Badge counts come from repository callbacks or
 * ThreadManager workers posting back to the main thread, and while the screen is not resumed
 * refreshes wait behind needsRefresh until onMAMResume.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.account.AccountHelper;

import app.codec.VoiceCall;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CTRecentCallActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.badge.BadgeDrawable;

import app.bridge.ContactCallbackHandler;

import na.ConversationStatus;

import app.data2.AnalyticsSection;
import app.data2.CallsRepository;
import app.data2.ContactRepository;
import app.data2.MessageRepository2;
import app.data2.SecureDataStore;

import app.ui.binding.MainActivityBinding;

import dialogs.ActionDialog;
import dialogs.CheckboxDialog;
import dialogs.WarningDialogFragment2;

import app.model2.Domain;
import app.model.ApiResult;

import voice.ExceptionLogger;

import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;

import app.group.data.GroupList;

import androidx.annotation.UiThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import kotlin.Unit;

import app.log.LogHelper;

import app.session.MemberFacade;

import app.service.ConversationManager;

import app.contact3.MemberRecord;

import app.navigation.IntentFactory;
import app.navigation.ShortcutHelper;

import app.pager.PagerReminder;

import app.build.NetworkUtils;
import app.build.PrefsStore;

import app.request.UpdateConversationStatusRequest;

import app.contacts.StartScreen;

import app.search3.SearchBarController;
import search.SearchBarListener;
import app.search3.SearchMode;

import app.di2.AppLifecycle;

import app.conversation2.ConversationSettingsCache;

import app.contacts6.ContactSource;

import api.StorageFacade;

import app.notify.SyncManager;

import app.contacts.ui.ContactsMainFragment;
import app.contacts.ui.ConversationListFragment;
import app.contacts.ui.DialpadFragment;
import app.contacts.ui.GroupListFragment;
import app.contacts.ui.GroupScreenCallbacks;
import app.contacts.ui.MoreMainFragment;

import app.async.ThreadManager;

import app.phone.ViewUtils;

import app.image.BadgeCounter;
import app.image.NetComMigration;
import app.image.UiHelper;

import app.contact.shared.ContactsMainActionsSharedViewModel;

import app.client.VoiceManager;

/**
 * The listener interfaces route dialog answers into onTargetAction, onEntityAction and onConfirm,
 * and bus events into onUiEvent.
 */
@Deprecated
public class MainTabActivity extends BaseMainActivity implements ActionDialog.ActionListener, UiEventHandler,
        CheckboxDialog.AcceptListener {

    /**
     * Source-only marker for int tab indices; it declares no value list, so it documents the
     * allowed range rather than checking it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MainTab {}

    /**
     * Used both as the intent extra and as the saved-state key, so selectInitialTab reads either
     * source with the same name.
     */
    public static final String EXTRA_TAB_TO_OPEN = "tabToOpen";
    /**
     * A value of 0 (the default when absent) means no member switch in handleIntentMemberSwitch.
     */
    public static final String EXTRA_MEMBER_ID_TO_SWITCH = "MEMBER_ID_TO_SWITCH";
    /**
     * When true, handleIntentMemberSwitch may replace the requested member with the first pager
     * reminder member.
     */
    public static final String EXTRA_CALLED_FROM_URGENT_MSGS_REMINDER = "CALLED_FROM_URGENT_MSGS_REMINDER";
    /**
     * The numeric order of these indices drives the slide direction in showTabFragment and is what
     * gets saved across recreation, so renumbering changes both the animations and the tab
     * restored.
     */
    public static final int TAB_GROUPS = 0;
    public static final int TAB_MESSAGES = 1;
    public static final int TAB_CALLS = 2;
    public static final int TAB_CONTACTS = 3;
    public static final int TAB_MORE = 4;

    /**
     * Mirrors the enabled state last applied to the groups menu item; onContactListUpdated reads
     * it to decide whether a re-check is worth doing.
     */
    public boolean groupsEnabled = true;
    public MainActivityBinding binding;
    @Nullable
    public SearchBarController fabMenu;
    /**
     * True from showFabMenu until hideFabMenu or prepareTabChange collapses the sub-buttons.
     */
    public boolean fabMenuOpen = false;
    /**
     * Starts true so the first onMAMResume loads the unread count and tab counts; handlers set it
     * again when an update arrives while the screen is not resumed.
     */
    public boolean needsRefresh = true;
    /**
     * Read by the button click, icon and sub-button logic and written to the saved state, so it
     * must be set before those run.
     */
    @MainTab
    public int currentTab = TAB_GROUPS;
    /**
     * Both flags are written by loadMemberFlags on a ThreadManager worker after creation and stay
     * false until that work finishes.
     */
    public boolean showScheduledMessages = false;
    public boolean showSharedMessages = false;

    /**
     * Set from PrefsStore.getSyncStateTime in handleIntentMemberSwitch and onMemberIdSwitched,
     * then passed to every repository, sync and count query here.
     */
    public long selectedMemberId;
    @NonNull
    public ContactsMainActionsSharedViewModel viewModel;

    /**
     * Attached to the controller in createFabMenuController; callbacks about filter text, session,
     * network and visibility are forwarded to the shown fragment, the others start activities or
     * dialogs.
     */
    public final SearchBarListener fabMenuListener = new SearchBarListener() {
        @Override
        public void onFilterTextChanged(@NonNull String text) {
            // Looked up at call time so the callback reaches whichever fragment fills the
            // container now; if it is empty or not a GroupScreenCallbacks, nothing happens.
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof GroupScreenCallbacks) {
                ((GroupScreenCallbacks) fragment).onFilterTextChanged(text);
            }
        }

        @Override
        public void onClearRequested() {
        }

        @Override
        public void onSessionChanged() {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof GroupScreenCallbacks) {
                ((GroupScreenCallbacks) fragment).onSessionChanged();
            }
        }

        @Override
        public void onSessionEnded() {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof GroupScreenCallbacks) {
                ((GroupScreenCallbacks) fragment).onSessionEnded();
            }
        }

        @Override
        public void onSearchRequested() {
            startActivity(IntentFactory.newSearchIntent(MainTabActivity.this));
        }

        @Override
        public void onNetworkChanged(boolean available) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof GroupScreenCallbacks) {
                ((GroupScreenCallbacks) fragment).onNetworkChanged(available);
            }
        }

        @Override
        public void onScreenShown() {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof GroupScreenCallbacks) {
                ((GroupScreenCallbacks) fragment).onScreenShown();
            }
        }

        @Override
        public void onScreenHidden() {
            // Hiding the search screen brings the button back, undoing the hide in onItemChanged,
            // whatever the current tab is.
            setFabVisible(true);
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof GroupScreenCallbacks) {
                ((GroupScreenCallbacks) fragment).onScreenHidden();
            }
        }


        @Override
        public void onScheduledMessagesRequested() {
            startActivity(IntentFactory.newScheduledMessagesListIntent(MainTabActivity.this));
        }

        @Override
        public void onCancelRequested() {
        }

        @Override
        public void onCameraRequested() {
            startActivity(IntentFactory.newCameraIntent(MainTabActivity.this, 2, null));
        }

        @Override
        public void onLogoutRequested() {
            // Finishing after launching the start screen keeps this activity off the back stack
            // once logout is requested.
            Launcher.launchStartScreen(MainTabActivity.this, true);
            finish();
        }

        @Override
        public void onCheckboxRequested() {
            // The user's answer in this dialog comes back through onConfirm.
            UiHelper.showDialog(MainTabActivity.this, CheckboxDialog.TAG, new CheckboxDialog());
        }
    };

    @Override
    public void onTargetAction(WarningDialogFragment2.WarningType type) {
    }

    /**
     * Handles confirmed warning dialogs: deleting and leaving need connectivity and otherwise only
     * prompt, group deletion and status changes go out without that check, and leave, close and
     * open do nothing when the id is null.
     */
    @Override
    public void onEntityAction(WarningDialogFragment2.WarningType type, @Nullable Long id) {
        switch (type) {
            case DELETE_CONTACTS:
            case REMOVE_CONVERSATION:
                // Approval is broadcast on the bus rather than acted on here, so the fragment
                // listening for the event performs the deletion.
                if (NetworkUtils.connectivityChecker.isAvailable(this)) {
                    EventBus.getInstance().notifyListeners("EVENT_ITEMS_TAB_HOLDER_DELETE_APPROVED", null);
                } else {
                    NetworkUtils.connectivityChecker.prompt(this);
                }
                break;
            case GROUPS:
                EventBus.getInstance().notifyListeners("EVENT_GROUP_DELETE", null);
                break;
            case LEAVE_CONVERSATION:
                if (NetworkUtils.connectivityChecker.isAvailable(this)) {
                    if (id != null) {
                        EventBus.getInstance().notifyListeners("EVENT_ITEMS_TAB_HOLDER_LEAVE_APPROVED", id);
                    }
                } else {
                    NetworkUtils.connectivityChecker.prompt(this);
                }
                break;
            case CLOSE_CONVERSATION: {
                if (id != null) {
                    // Closing and opening build the same request for the selected member and
                    // differ only in the status value.
                    UpdateConversationStatusRequest statusRequest = new UpdateConversationStatusRequest();
                    statusRequest.memberId = selectedMemberId;
                    statusRequest.conversationId = id;
                    statusRequest.conversationStatus = ConversationStatus.Closed;
                    ConversationManager.getInstance().updateConversationsStatusAsync(statusRequest);
                }
                break;
            }
            case OPEN_CONVERSATION: {
                if (id != null) {
                    UpdateConversationStatusRequest statusRequest = new UpdateConversationStatusRequest();
                    statusRequest.memberId = selectedMemberId;
                    statusRequest.conversationId = id;
                    statusRequest.conversationStatus = ConversationStatus.Open;
                    ConversationManager.getInstance().updateConversationsStatusAsync(statusRequest);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConfirm(boolean checked) {
        // Both logout-deletion preferences take the same checkbox value and are stored before the
        // logout screen is started.
        PrefsStore.setDataDeletedOnLogout(checked, this);
        PrefsStore.setHistoryDataDeletedOnLogout(checked, this);
        // A failure to start the logout screen is logged instead of thrown, and the sync flag
        // below is cleared in both cases.
        try {
            startActivity(IntentFactory.newLogoutIntent(this, null));
        } catch (Exception e) {
            String simpleName = MainTabActivity.class.getSimpleName();
            ExceptionLogger.logException(e, new StringBuilder("Error starting logout activity: "), simpleName, null);
        }
        BaseMainActivity.setSyncInProgress(false);
    }

    /**
     * Hides the button while the controller shows the item; without a controller neither the item
     * nor the button changes.
     */
    public void onItemChanged(@Nullable Object item) {
        if (fabMenu != null) {
            fabMenu.onItemChanged(item);
            setFabVisible(false);
        }
    }

    public void performSearchClick() {
        // Clicking the toolbar button programmatically runs the same handler a user tap would.
        binding.toolbarLayoutMainTabActivity.searchButton.performClick();
    }

    /**
     * Used on reselection: the tab is rebuilt only when the container is empty, so tapping the
     * current tab does not reload its fragment.
     */
    public final void selectTabIfEmpty(@MainTab int tabIndex) {
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            selectTab(tabIndex);
        }
    }

    /**
     * currentTab is stored first because prepareTabChange and updateFabIcon read it; for example
     * choosing calls while one conference call is active swaps in the dialpad and then opens the
     * call screen on top.
     */
    public final void selectTab(@MainTab int tabIndex) {
        currentTab = tabIndex;
        showTabFragment(tabIndex);
        if (tabIndex == TAB_CALLS) {
            openConversationScreen();
        }
        prepareTabChange(tabIndex);

        // The boolean result is ignored here; an open search or pending results are simply
        // dismissed on every tab change.
        closeTransientUi();
        updateFabMenuMode(tabIndex);
        clearTabNotifications(tabIndex);
    }

    /**
     * Schedules SyncManager module syncs for the sections behind a tab, for example contacts
     * triggers three sections; the more tab schedules nothing.
     */
    private void clearTabNotifications(int tabIndex) {
        switch (tabIndex) {
            case TAB_GROUPS:
                SyncManager.getInstance().scheduleModuleSync(selectedMemberId, AnalyticsSection.Groups);
                break;
            case TAB_MESSAGES:
                SyncManager.getInstance().scheduleModuleSync(selectedMemberId, AnalyticsSection.Messages);
                SyncManager.getInstance().scheduleModuleSync(selectedMemberId, AnalyticsSection.MessagingConfig);
                break;
            case TAB_CALLS:
                SyncManager.getInstance().scheduleModuleSync(selectedMemberId, AnalyticsSection.CallLogs);
                SyncManager.getInstance().scheduleModuleSync(selectedMemberId, AnalyticsSection.VoiceConfig);
                break;
            case TAB_CONTACTS:
                SyncManager.getInstance().scheduleModuleSync(selectedMemberId, AnalyticsSection.Contacts);
                SyncManager.getInstance().scheduleModuleSync(selectedMemberId, AnalyticsSection.BlockedNumbers);
                SyncManager.getInstance().scheduleModuleSync(selectedMemberId, AnalyticsSection.ExchangeContacts);
                break;
        }
    }

    /**
     * Maps each tab to a search mode; TAB_MORE and any other index fall to OPTIONS.
     */
    private void updateFabMenuMode(@MainTab int index) {
        if (fabMenu == null) {
            return;
        }
        SearchMode mode;
        switch (index) {
            case TAB_GROUPS:
                mode = SearchMode.GROUPS;
                break;
            case TAB_MESSAGES:
                mode = SearchMode.MESSAGES;
                break;
            case TAB_CALLS:
                mode = SearchMode.CALLS;
                break;
            case TAB_CONTACTS:
                mode = SearchMode.CONTACTS;
                break;
            default:
                mode = SearchMode.OPTIONS;
                break;
        }
        fabMenu.setMode(mode);
    }

    private void observeUnreadMessages() {
        // The count arrives in updateMessagesBadge, where null or zero hides the messages badge.
        MessageRepository2.getInstance().fetchUnreadCountAsync(selectedMemberId, this::updateMessagesBadge);
    }

    private void observeGroupsEnabled() {
        // Whether groups are enabled is taken from ContactRepository.hasNameAsync for the current
        // member, delivered to onGroupsEnabledChanged.
        ContactRepository.getInstance().hasNameAsync(selectedMemberId, this::onGroupsEnabledChanged);
    }

    public final void onGroupsEnabledChanged(Boolean enabled) {
        // A null answer keeps the last state, and a finishing activity skips the menu update.
        if (isFinishing() || enabled == null) {
            return;
        }
        groupsEnabled = enabled;
        Menu menu = binding.bottomNavigationView.getMenu();
        MenuItem item = menu.findItem(R.id.groups);
        item.setEnabled(groupsEnabled);
    }

    private void setFabMenuEnabled(boolean enabled) {
        if (fabMenu == null) {
            return;
        }
        // Passes straight through to the controller's warning visibility.
        fabMenu.setWarningVisible(enabled);
    }

    public final void setFabMenuSearchEnabled(boolean enabled) {
        if (isFinishing() || fabMenu == null) {
            return;
        }
        // Called on the main thread from loadNotificationFlags via postToMain, so the finishing
        // check guards against a result arriving after the activity closed.
        fabMenu.updateOrgUnitLabel(enabled);
    }

    /**
     * Only the shortcut action is checked: if the user is not logged in or voice is not ready, a
     * toast is shown, dynamic shortcuts cleared, pinned ones updated with false, and the activity
     * finishes; returning false makes onMAMCreate stop. A null or other action passes.
     */
    private boolean validateShortcutIntent() {
        boolean isValid = true;
        String intentAction = getIntent().getAction();
        if (intentAction != null && getIntent().getAction().equals("com.dravenex.sl2.shortcut_action")) {
            if (!PrefsStore.isUserLoggedIn(this) || !AppLifecycle.isVoiceReady()) {
                Toast.makeText(this, R.string.shortcutsErrorNotLoggedIn, Toast.LENGTH_LONG).show();
                ShortcutHelper.clearDynamicShortcuts(this);
                ShortcutHelper.updatePinnedShortcuts(this, false, null);
                finish();
                isValid = false;
            }
        }
        return isValid;
    }

    private void updateCallsMenuEnabled() {
        Menu menu = binding.bottomNavigationView.getMenu();
        MenuItem item = menu.findItem(R.id.calls);
        // Enabled only when VoiceManager reports a call for the selected member, the same test
        // selectInitialTab uses to refuse the calls tab.
        item.setEnabled(VoiceManager.getInstance().hasCall(selectedMemberId));
    }

    /**
     * Example: extra member 0, reminder flag true, pager ids [7, 9] and last synced member 4 gives
     * member 7; if the list contained 4 or were empty, the member stays 0 and no switch happens.
     */
    private void handleIntentMemberSwitch() {
        long memberId = getIntent().getLongExtra(EXTRA_MEMBER_ID_TO_SWITCH, 0);
        boolean isMemberToShowPager = getIntent().getBooleanExtra(EXTRA_CALLED_FROM_URGENT_MSGS_REMINDER, false);
        if (isMemberToShowPager) {
            long lastSyncedMember = PrefsStore.getSyncStateTime(this);
            List<Long> memIds = PagerReminder.getInstance().getPagerIds();
            if (!memIds.isEmpty() && !memIds.contains(lastSyncedMember)) {
                memberId = memIds.get(0);
            }
        }
        // For a nonzero member the member name is stored under the current domain and user
        // address, badges are disabled, and the switch is broadcast so onUiEvent handles it like
        // any other switch.
        if (memberId != 0) {
            PrefsStore.isTimestampValid(memberId, this);
            String domain = NetComMigration.getCurrentDomain();
            String username = NetComMigration.getUserAddress(this);
            String memberName = MemberFacade.getInstance().getMemberName(memberId);
            StorageFacade.getInstance().putStringEntry(domain, username, memberName);

            BadgeCounter.setBadgeEnabled(false);
            EventBus.getInstance().notifyListeners("EVENT_MEMBER_ID_SWITCHED", UiHelper.buildContactInfo(memberId));
        }
        // The selected member is read back from PrefsStore, not from the extra, so it reflects
        // whatever the preferences hold after the switch.
        selectedMemberId = PrefsStore.getSyncStateTime(this);

        // The toolbar title is filled asynchronously from the member record's organization; a null
        // record or finishing activity leaves it unchanged.
        SecureDataStore.getInstance().requestAccountAsync(selectedMemberId, this::updateTitleFromMember);
    }

    public final void updateTitleFromMember(MemberRecord memberRecord) {
        if (memberRecord == null || isFinishing()) {
            return;
        }
        String orgName = memberRecord.getOrganization();
        setTitle(orgName);
    }

    private void setTitle(@NonNull String title) {
        binding.toolbarLayoutMainTabActivity.domainTitle.setText(title);
    }

    /**
     * Any id not listed, including the more item, maps to TAB_MORE.
     */
    private int tabIndexFromMenuItem(@IdRes int itemId) {
        if (R.id.messages == itemId) {
            return TAB_MESSAGES;
        }
        if (R.id.calls == itemId) {
            return TAB_CALLS;
        }
        if (R.id.contacts == itemId) {
            return TAB_CONTACTS;
        }
        if (R.id.groups == itemId) {
            return TAB_GROUPS;
        }
        return TAB_MORE;
    }

    private void initFabClickListener() {
        binding.fab.setOnClickListener(this::onFabClicked);
    }

    private void setFabVisible(boolean visible) {
        binding.fab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only messages, groups and contacts start an activity; on calls and more the click does
     * nothing, and prepareTabChange hides the button there.
     */
    private void onFabClicked(View view) {
        switch (currentTab) {
            case TAB_MESSAGES:
                startActivity(IntentFactory.newNewMessageWithTextIntent(this, null));
                break;
            case TAB_GROUPS:
                startActivity(IntentFactory.newContactsGroupIntent(this));
                break;
            case TAB_CONTACTS:
                startActivity(IntentFactory.newAddContactIntent(this));
                break;
            default:
                break;
        }
    }

    /**
     * Sub-buttons 1 to 3 are always shown, while 4 and 5 appear only on the messages tab with
     * their flags; only 4 and 5 get click listeners, and the main button turns into a close icon.
     */
    @Deprecated
    private void showFabMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fab_from_bottom_anim);
        binding.fab.setContentDescription(getString(R.string.closeMenu));

        binding.fabSub1.setIconResource(R.drawable.edit_square_48px);
        binding.fabSub1.setText(R.string.fabWriteMessage);

        binding.fabSub2.setIconResource(R.drawable.ct_groups);
        binding.fabSub2.setText(R.string.fabGroupMessage);

        binding.fabSub3.setIconResource(R.drawable.msg_broadcast);
        binding.fabSub3.setText(R.string.fabDispatchMessage);

        binding.fabSub4.setIconResource(R.drawable.schedule_send_fill_24px);
        binding.fabSub4.setText(R.string.fabScheduledMessages);
        binding.fabSub4.setOnClickListener(this::onScheduledMessagesClicked);

        binding.fabSub5.setIconResource(R.drawable.ic_distro_message_icon);
        binding.fabSub5.setText(R.string.fabSharedMessage);
        binding.fabSub5.setOnClickListener(this::onSharedMessageClicked);

        binding.fabSub1.setVisibility(View.VISIBLE);
        binding.fabSub2.setVisibility(View.VISIBLE);
        binding.fabSub3.setVisibility(View.VISIBLE);
        // Example: messages tab with scheduled messages on and shared messages off shows and
        // animates four sub-buttons.
        if (currentTab == TAB_MESSAGES && showScheduledMessages) {
            binding.fabSub4.setVisibility(View.VISIBLE);
        }
        if (currentTab == TAB_MESSAGES && showSharedMessages) {
            binding.fabSub5.setVisibility(View.VISIBLE);
        }

        binding.fabSub1.startAnimation(animation);
        binding.fabSub2.startAnimation(animation);
        binding.fabSub3.startAnimation(animation);
        if (currentTab == TAB_MESSAGES && showScheduledMessages) {
            binding.fabSub4.startAnimation(animation);
        }
        if (currentTab == TAB_MESSAGES && showSharedMessages) {
            binding.fabSub5.startAnimation(animation);
        }
        binding.fab.setImageResource(R.drawable.ic_baseline_close_24);

        fabMenuOpen = true;
    }

    public final void onScheduledMessagesClicked(View view) {
        startActivity(IntentFactory.newScheduledMessagesListIntent(this));
    }

    public final void onSharedMessageClicked(View view) {
        startActivity(IntentFactory.newDistroConversationIntent(this, null, null));
    }

    /**
     * Reverses showFabMenu with the top animation, hiding 4 and 5 under the same tab and flag
     * conditions, then restores the tab's own icon.
     */
    private void hideFabMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fab_from_top_anim);
        binding.fabSub1.setVisibility(View.GONE);
        binding.fabSub2.setVisibility(View.GONE);
        binding.fabSub3.setVisibility(View.GONE);
        if (currentTab == TAB_MESSAGES && showScheduledMessages) {
            binding.fabSub4.setVisibility(View.GONE);
        }
        if (currentTab == TAB_MESSAGES && showSharedMessages) {
            binding.fabSub5.setVisibility(View.GONE);
        }

        binding.fabSub1.startAnimation(animation);
        binding.fabSub2.startAnimation(animation);
        binding.fabSub3.startAnimation(animation);
        if (currentTab == TAB_MESSAGES && showScheduledMessages) {
            binding.fabSub4.startAnimation(animation);
        }
        if (currentTab == TAB_MESSAGES && showSharedMessages) {
            binding.fabSub5.startAnimation(animation);
        }
        updateFabIcon();

        fabMenuOpen = false;
    }

    /**
     * Calls, more and any other tab get no image, matching the hidden button on those tabs.
     */
    private void updateFabIcon() {
        switch (currentTab) {
            case TAB_MESSAGES:
                binding.fab.setImageResource(R.drawable.edit_square_48px);
                binding.fab.setContentDescription(getString(R.string.newMessage));
                break;
            case TAB_GROUPS:
                binding.fab.setImageResource(R.drawable.ic_baseline_add_white_24);
                binding.fab.setContentDescription(getString(R.string.addGroup));
                break;
            case TAB_CONTACTS:
                binding.fab.setImageResource(R.drawable.ic_baseline_add_white_24);
                binding.fab.setContentDescription(getString(R.string.addContact));
                break;
            default:
                binding.fab.setImageDrawable(null);
                break;
        }
    }

    private void initBottomNavigation() {
        binding.bottomNavigationView.setOnItemSelectedListener(this::onNavigationItemSelected);

        binding.bottomNavigationView.setOnItemReselectedListener(this::onNavigationItemReselected);
    }

    /**
     * Returning true lets the navigation view mark the tapped item as selected.
     */
    public final boolean onNavigationItemSelected(MenuItem item) {
        selectTab(tabIndexFromMenuItem(item.getItemId()));
        return true;
    }

    /** The navigation bar listeners' entry (NavItemListener, MainNavListener). */
    public static void onNavigationItem(MainTabActivity activity, MenuItem item) {
        activity.onNavigationItemSelected(item);
    }

    public final void onNavigationItemReselected(MenuItem item) {
        selectTabIfEmpty(tabIndexFromMenuItem(item.getItemId()));
    }

    /**
     * Returns Unit for the callback registered with ViewUtils.runWhenReady in onMAMCreate; back
     * first closes transient search UI and finishes the activity only when nothing was open.
     */
    public final Unit handleBackPress() {
        if (closeTransientUi()) {
            return Unit.INSTANCE;
        }
        finish();
        return Unit.INSTANCE;
    }

    /**
     * Does at most one step per call: an active search is hidden, otherwise pending results are
     * reset; returns true when it consumed the press.
     */
    private boolean closeTransientUi() {
        if (fabMenu != null) {
            if (fabMenu.isSearchActive()) {
                fabMenu.hideSearch();
                return true;
            }
            if (fabMenu.isResultsPending()) {
                fabMenu.reset();
                return true;
            }
        }
        return false;
    }

    /**
     * With the menu open, all five sub-buttons lose animation, visibility and listeners regardless
     * of which were shown, so no stale listener survives a tab change or pause.
     */
    private void prepareTabChange(@MainTab int tabIndex) {
        if (fabMenuOpen) {
            binding.fabSub1.clearAnimation();
            binding.fabSub2.clearAnimation();
            binding.fabSub3.clearAnimation();
            binding.fabSub4.clearAnimation();
            binding.fabSub5.clearAnimation();

            binding.fabSub1.setVisibility(View.GONE);
            binding.fabSub2.setVisibility(View.GONE);
            binding.fabSub3.setVisibility(View.GONE);
            binding.fabSub4.setVisibility(View.GONE);
            binding.fabSub5.setVisibility(View.GONE);

            binding.fabSub1.setOnClickListener(null);
            binding.fabSub2.setOnClickListener(null);
            binding.fabSub3.setOnClickListener(null);
            binding.fabSub4.setOnClickListener(null);
            binding.fabSub5.setOnClickListener(null);

            fabMenuOpen = false;
        }
        updateFabIcon();

        // Example: contacts with a source other than SL2_CONTACTS hides the button, as do calls
        // and more.
        boolean showFab = tabIndex == TAB_GROUPS
                || tabIndex == TAB_MESSAGES
                || (tabIndex == TAB_CONTACTS
                && viewModel.getContactsSource().getValue() == ContactSource.SL2_CONTACTS);

        setFabVisible(showFab);
    }

    /**
     * The target fragment class comes from the tab index, and the fragment in the container is
     * mapped back to an index the same way to pick the animation.
     */
    private void showTabFragment(@MainTab int tabIndex) {
        Class<? extends Fragment> tabFragment;
        if (TAB_MESSAGES == tabIndex) {
            tabFragment = ConversationListFragment.class;
        } else if (TAB_CALLS == tabIndex) {
            tabFragment = DialpadFragment.class;
        } else if (TAB_CONTACTS == tabIndex) {
            tabFragment = ContactsMainFragment.class;
        } else if (tabIndex == TAB_GROUPS) {
            tabFragment = GroupListFragment.class;
        } else {
            tabFragment = MoreMainFragment.class;
        }

        Fragment currFragment = getCurrentFragment();
        boolean replaceCurrentFragment = currFragment != null;

        // Moving to a higher index keeps the right-slide defaults, e.g. groups (0) to contacts
        // (3); contacts back to messages (1) uses the left pair. With an empty container no custom
        // animation is set.
        int enter = R.anim.slide_in_right_100_pct;
        int exit = R.anim.slide_out_left_100_pct;
        if (replaceCurrentFragment) {
            int currIndex;
            if (currFragment instanceof ConversationListFragment) {
                currIndex = TAB_MESSAGES;
            } else if (currFragment instanceof DialpadFragment) {
                currIndex = TAB_CALLS;
            } else if (currFragment instanceof ContactsMainFragment) {
                currIndex = TAB_CONTACTS;
            } else if (currFragment instanceof GroupListFragment) {
                currIndex = TAB_GROUPS;
            } else {
                currIndex = TAB_MORE;
            }
            // Moving to a tab at or before the current one slides from the left
            if (tabIndex <= currIndex) {
                enter = R.anim.slide_in_left_100_pct;
                exit = R.anim.slide_out_right_100_pct;
            }
        }

        // An IllegalStateException while committing is logged with the finishing state instead of
        // crashing, and the container keeps its previous fragment.
        try {
            if (replaceCurrentFragment) {
                FragmentTransaction ft = getSupportFragmentManager().w();
                ft.setCustomAnimations(enter, exit, 0, 0);
                ft.B(R.id.fragmentContainerView, tabFragment, null, null).n();
            } else {
                getSupportFragmentManager().w().B(R.id.fragmentContainerView, tabFragment, null, null).n();
            }
        } catch (IllegalStateException e) {
            LogHelper.debugCategorized(MainTabActivity.class.getSimpleName(),
                    null, "IllegalStateException inflating fragment: " + e.getMessage() + ".isFinishing=" + isFinishing());
        }
    }

    @Nullable
    private Fragment getCurrentFragment() {
        // Null before the first tab has been committed, which selectTabIfEmpty relies on.
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
    }

    /**
     * The same array is used to add and remove, so onMAMDestroy removes exactly the subscriptions
     * added at creation.
     */
    private void registerEvents(boolean register) {
        final String[] events = new String[]{"EVENT_CONVERSATION_REMOVED",
                "EVENT_NEW_MESSAGE_ARRIVED", "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER",
                "EVENT_MESSAGE_STATUS_UPDATED", "EVENT_MEMBER_ID_SWITCHED",
                "EVENT_MISSED_CALLS_COUNT_UPDATED", "EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED",
                "EVENT_CONTACT_LIST_SYNCED", "EVENT_CONTACT_LIST_UPDATED",
                "EVENT_GROUP_LIST_RECEIVED", "EVENT_ADD_STANDARD_CONTACT_FAILURE", "EVENT_LOGOUT_COMPLETE",
                "EVENT_INITIATE_LOGOUT"};
        if (register) {
            EventBus.getInstance().addListeners(events, this);
        } else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    @Override
    public void onUiEvent(String event, Object item) {
        // The base activity sees every event first; then each event name goes to its handler
        // through runOnMainThreadWith, and the three message-list events share one handler.
        super.onUiEvent(event, item);
        switch (event) {
            case "EVENT_NEW_MESSAGE_ARRIVED":
            case "EVENT_CONVERSATION_REMOVED":
            case "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER":
                runOnMainThreadWith(this::onNewMessageArrived, item);
                break;
            case "EVENT_MISSED_CALLS_COUNT_UPDATED":
            case "EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED":
                runOnMainThreadWith(this::onCountUpdated, item);
                break;
            case "EVENT_ADD_STANDARD_CONTACT_FAILURE":
                runOnMainThreadWith(this::showToastMessage, item);
                break;
            case "EVENT_MESSAGE_STATUS_UPDATED":
                runOnMainThreadWith(this::onMessageStatusUpdated, item);
                break;
            case "EVENT_MEMBER_ID_SWITCHED":
                runOnMainThreadWith(this::onMemberIdSwitched, item);
                break;
            case "EVENT_GROUP_LIST_RECEIVED":
                runOnMainThreadWith(this::onGroupListReceived, item);
                break;
            case "EVENT_CONTACT_LIST_SYNCED":
                runOnMainThreadWith(this::onContactListSynced, item);
                break;
            case "EVENT_CONTACT_LIST_UPDATED":
                runOnMainThreadWith(this::onContactListUpdated, item);
                break;
            case "EVENT_LOGOUT_COMPLETE":
                runOnMainThreadWith(this::onLogoutComplete, item);
                break;
            case "EVENT_INITIATE_LOGOUT":
                runOnMainThreadWith(this::onInitiateLogout, item);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public View getCallBannerView() {
        // These views are handed to the base activity; no footer view is supplied.
        return binding.callInProgressBanner;
    }

    @Nullable
    @Override
    public View getFooterView() {
        return null;
    }

    @NonNull
    @Override
    public View getOverlayView() {
        return binding.initialSyncProgressContainer;
    }

    @Override
    public void observeVisibility() {
        super.observeVisibility();
        // The observer is tied to this activity's lifecycle, so it stops when the activity is
        // destroyed.
        viewModel.getContactsSource().observe(this, this::onContactsSourceChanged);
    }

    /**
     * Reacts only while the contacts tab is shown; other tabs get their button state from
     * prepareTabChange on the next switch.
     */
    public final void onContactsSourceChanged(ContactSource source) {
        if (currentTab == TAB_CONTACTS) {
            setFabVisible(source == ContactSource.SL2_CONTACTS);
            setFabMenuEnabled(source == ContactSource.SL2_CONTACTS);
        }
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // The layout is set before the checks below so the activity has content even when it
        // returns early.
        binding = MainActivityBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());

        if (!redirectToLauncherIfNeeded() || !validateShortcutIntent()) {
            return;
        }

        // The member must be resolved first because the controller, the view model and the first
        // tab selection all use selectedMemberId.
        handleIntentMemberSwitch();
        createFabMenuController();
        initFabClickListener();

        viewModel = new ViewModelProvider(this).get(ContactsMainActionsSharedViewModel.class);
        viewModel.initForContactsList(selectedMemberId);
        // Navigation listeners are set before selectInitialTab because selecting the item triggers
        // onNavigationItemSelected, which runs selectTab and reads the view model.
        initBottomNavigation();
        selectInitialTab(getIntent(), savedInstanceState);

        observeGroupsEnabled();

        updateCallsMenuEnabled();
        updateCallBanner();
        registerEvents(true);

        registerEvents();
        observeVisibility();
        registerActiveCallsListener();
        // Member flags load on a worker and are not awaited; the sub-button visibility reads them
        // later.
        ThreadManager.getInstance().execute(this::loadMemberFlags);

        ViewUtils.runWhenReady(this, true, this::handleBackPress);
    }

    /**
     * Saved state wins over the intent, and both default to messages; example: no saved state and
     * an intent asking for calls with no call yields contacts.
     */
    private void selectInitialTab(Intent intent, @Nullable Bundle savedInstanceState) {
        @MainTab int tabIndex;
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt(EXTRA_TAB_TO_OPEN, TAB_MESSAGES);
        } else {
            tabIndex = intent.getIntExtra(EXTRA_TAB_TO_OPEN, TAB_MESSAGES);
        }
        if (TAB_CALLS == tabIndex && !VoiceManager.getInstance().hasCall(selectedMemberId)) {
            tabIndex = TAB_CONTACTS;
        }
        // Selection goes through the navigation view so the highlighted item and the shown
        // fragment stay in step.
        binding.bottomNavigationView.setSelectedItemId(tabIndexToMenuItem(tabIndex));
        // The location check runs only when checkContactsAccess returns true, and the notification
        // check only when checkServiceAvailable returns true.
        if (TAB_MESSAGES == tabIndex && checkContactsAccess()) {
            checkLocationAccess();
        }
        if (TAB_CALLS == tabIndex && checkServiceAvailable()) {
            checkNotificationAccess();
        }
    }

    @IdRes
    private int tabIndexToMenuItem(@MainTab int tabIndex) {
        if (TAB_MESSAGES == tabIndex) {
            return R.id.messages;
        }
        if (TAB_CALLS == tabIndex) {
            return R.id.calls;
        }
        if (TAB_CONTACTS == tabIndex) {
            return R.id.contacts;
        }
        if (tabIndex == TAB_GROUPS) {
            return R.id.groups;
        }
        return R.id.more;
    }

    @Override
    public void onMAMNewIntent(Intent intent) {
        super.onMAMNewIntent(intent);
        // A new intent re-runs tab selection from its extra only; the member switch extras are not
        // read again.
        selectInitialTab(intent, null);
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        // Pausing collapses an open sub-button menu and reapplies the button visibility for the
        // current tab.
        prepareTabChange(currentTab);
    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);
        Bundle extras = (data != null) ? data.getExtras() : null;
        // Pairs with startRecentCallsForResult: a recent-calls result whose extra is 1 closes this
        // activity as well.
        if (requestCode == CTRecentCallActivity.RESULT_REQUEST_CODE && resultCode == RESULT_OK && extras != null) {
            int savedItem = extras.getInt("recent_call_result_extra", 0);
            if (savedItem == 1) {
                finish();
            }
        }
    }

    @Override
    public void onMAMSaveInstanceState(@NonNull Bundle outState) {
        super.onMAMSaveInstanceState(outState);
        // Read back by selectInitialTab when the activity is recreated.
        outState.putInt(EXTRA_TAB_TO_OPEN, currentTab);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // The flag is cleared after one refresh, so only updates that arrive while paused cause
        // another load.
        if (needsRefresh) {
            observeUnreadMessages();
            refreshTabCounts();
            needsRefresh = false;
        }
    }

    /**
     * As on the dashboard: a member signed out meanwhile (a wipe, a forced logout) leaves for the
     * login route; otherwise the first (or partial) sync and the voice service start on every
     * start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (UiHelper.isListenerSet()) {
            openHomeOrLauncher();
            return;
        }
        startSyncIfNeeded(MainTabActivity.class.getSimpleName());
        startVoiceService(MainTabActivity.class.getSimpleName());
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // Unsubscribing stops the bus from delivering to a destroyed activity, and the controller
        // is released only if it was created.
        registerEvents(false);
        if (fabMenu != null) {
            fabMenu.release();
        }
    }

    @UiThread
    private void showToastMessage(@Nullable Object item) {
        // Only String payloads are shown as toast text; anything else is ignored.
        if (isFinishing() || !(item instanceof String)) {
            return;
        }
        String message = (String) item;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    private void onNewMessageArrived(@Nullable Object item) {
        if (isFinishing()) {
            return;
        }
        // When not resumed the reload is deferred to onMAMResume through needsRefresh.
        if (resumed) {
            observeUnreadMessages();
        } else {
            needsRefresh = true;
        }
    }

    @UiThread
    private void onMessageStatusUpdated(@Nullable Object item) {
        if (isFinishing()) {
            return;
        }
        // A Boolean false payload skips the refresh; true, null or any other payload reloads the
        // unread count.
        if (item instanceof Boolean && !((Boolean) item)) {
            return;
        }

        if (resumed) {
            observeUnreadMessages();
        } else {
            needsRefresh = true;
        }
    }

    @UiThread
    private void onCountUpdated(@Nullable Object item) {
        if (isFinishing()) {
            return;
        }
        // Missed-call and voicemail count changes recompute the calls badge.
        refreshTabCounts();
    }

    @Deprecated
    @UiThread
    private void refreshOnRequest() {
        refreshNotificationsAsync();
    }

    @UiThread
    private void onMemberIdSwitched(@Nullable Object item) {
        if (isFinishing() || !(item instanceof Domain)) {
            return;
        }
        // The new member comes from preferences, not the payload; the payload only supplies the
        // organization title.
        selectedMemberId = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
        // The view model receives the new id before the current fragment is asked to refresh its
        // list.
        viewModel.setCurrentMemberId(selectedMemberId);

        refreshData();

        Domain domain = (Domain) item;
        String newTitle = domain.getOrganizationName();
        if (newTitle != null) {
            setTitle(newTitle);
        }

        updateCallsMenuEnabled();
        observeGroupsEnabled();
        refreshCurrentFragment();
        applyBackground(selectedMemberId);
    }

    private void refreshCurrentFragment() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof GroupScreenCallbacks) {
            ((GroupScreenCallbacks) fragment).refreshList();
        }
    }

    @UiThread
    private void onGroupListReceived(@Nullable Object item) {
        if (isFinishing() || !(item instanceof GroupList)) {
            return;
        }
        GroupList groupList = (GroupList) item;
        // Groups are re-checked only when the list's getVersion value equals the selected member.
        if (selectedMemberId == groupList.getVersion()) {
            observeGroupsEnabled();
        }
    }

    @UiThread
    private void onContactListSynced(@Nullable Object item) {
        if (isFinishing() || !(item instanceof Long)) {
            return;
        }
        long memberId = (Long) item;
        if (selectedMemberId == memberId) {
            observeGroupsEnabled();
        }
    }

    @UiThread
    private void onContactListUpdated(@Nullable Object item) {
        if (isFinishing() || !(item instanceof ContactCallbackHandler.ContactListUpdate)) {
            return;
        }
        ContactCallbackHandler.ContactListUpdate contactListUpdate = (ContactCallbackHandler.ContactListUpdate) item;
        // Other members and empty change sets are ignored; with groups enabled only a change
        // involving a favorite triggers a re-check, while with groups disabled any change does.
        if (contactListUpdate.memberId != selectedMemberId || contactListUpdate.changes.isEmpty()) {
            return;
        }
        if (groupsEnabled) {
            if (contactListUpdate.hasFavoriteMember()) {
                observeGroupsEnabled();
            }
        } else {
            observeGroupsEnabled();
        }
    }

    @UiThread
    private void onLogoutComplete(@Nullable Object item) {
        // Marks the account as logged out; no screen change happens here.
        AccountHelper.setLoggedOut(CTAppExtension.getAppContext(), true);
    }

    /**
     * A forced logout (a refused session, a failed registration): the logout screen takes over,
     * as on the dashboard. The payload is the logout's ApiResult or null.
     */
    @UiThread
    private void onInitiateLogout(@Nullable Object item) {
        if (isFinishing()) {
            return;
        }
        // The sync flag is cleared before the logout screen starts, as in onConfirm.
        BaseMainActivity.setSyncInProgress(false);
        startActivity(IntentFactory.newLogoutIntent(this, (ApiResult) item));
    }

    /**
     * Exactly one non-special call opens the call screen for a non-ended conference and the
     * incoming-call screen otherwise; more than one opens recent calls; none, or no active call
     * found, opens nothing.
     */
    private void openConversationScreen() {
        int voiceCallCount = VoiceCall.getNonSpecialCalls().size();
        Intent intent = null;
        if (voiceCallCount == 1) {
            VoiceCall call = VoiceCall.getActiveNonSpecial();
            if (call != null) {
                if (!call.isEnded() && call.conference) {
                    intent = IntentFactory.newCallIdIntent(CTAppExtension.getAppContext(), -1);
                } else {
                    intent = IntentFactory.newIncomingCallWithIdIntent(CTAppExtension.getAppContext(), -1);
                }
            }
        }
        if (voiceCallCount > 1) {
            intent = IntentFactory.newRecentCallWithMissedIntent(CTAppExtension.getAppContext(), 0, false);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The request code lets onMAMActivityResult recognize this screen's result.
     */
    private void startRecentCallsForResult() {
        Intent intent = IntentFactory.newRecentCallWithMissedIntent(MainTabActivity.this, 0, false);
        startActivityForResult(intent, CTRecentCallActivity.RESULT_REQUEST_CODE);
    }

    @Deprecated
    private void refreshNotificationsAsync() {
        ThreadManager.getInstance().execute(this::loadNotificationFlags);
    }

    /**
     * Runs on a worker; the four checks stop at the first positive count, and the result is posted
     * to the main thread for setFabMenuSearchEnabled.
     */
    public final void loadNotificationFlags() {
        boolean foundAlternateAccount = BadgeCounter.countUnreadExcluding(selectedMemberId) > 0
                || CallsRepository.getInstance().getUnreadCountExcluding(selectedMemberId) > 0
                || CallsRepository.getInstance().getCountForPair(null, selectedMemberId) > 0
                || CallsRepository.getInstance().getCountExcluding(selectedMemberId) > 0;

        ThreadManager.getInstance().postToMain(() -> setFabMenuSearchEnabled(foundAlternateAccount));
    }

    private void loadMemberFlags() {
        // These reads happen on a ThreadManager worker and write the flags shared with the main
        // thread.
        showScheduledMessages = ConversationSettingsCache.getInstance().isScheduledMessagingEnabled(selectedMemberId);
        showSharedMessages = ConversationSettingsCache.getInstance().isMbnDistributionEnabled(selectedMemberId);
    }

    /**
     * Loads now when resumed, otherwise leaves the work to onMAMResume via needsRefresh.
     */
    private void refreshData() {
        if (resumed) {
            observeUnreadMessages();
            refreshTabCounts();
        } else {
            needsRefresh = true;
        }
    }

    private void refreshTabCounts() {
        // The member id is captured when the work is queued, so a later switch does not change
        // which member this load counts.
        loadCountsInBackground(selectedMemberId);
    }

    private void loadCountsInBackground(final long memId) {
        ThreadManager.getInstance().execute(() -> loadCallCounts(memId));
    }

    /**
     * Example: no contacts with calls and 2 devices with calls shows a dot; 3 contacts with calls
     * and 2 unread on devices shows 5; all zeros hides the badge.
     */
    public final void loadCallCounts(long memId) {
        int contactsWithCalls = CallsRepository.getInstance().getCountForPair(memId, null);
        int devicesWithCalls = CallsRepository.getInstance().getCountForDevice(memId);
        int callsCount = 0;
        boolean showCallsNoBadge;
        if (contactsWithCalls <= 0 && devicesWithCalls > 0) {
            showCallsNoBadge = true;
        } else {
            int unreadContactsOnDevice = CallsRepository.getInstance().getUnreadCountForDevice(memId);
            callsCount = unreadContactsOnDevice + contactsWithCalls;
            showCallsNoBadge = false;
        }
        final boolean callsNoBadge = showCallsNoBadge;
        final int count = callsCount;
        ThreadManager.getInstance().postToMain(() -> updateCallsBadge(callsNoBadge, count));
    }

    public void setFabMenuLocked(boolean locked) {
        if (fabMenu == null) {
            return;
        }
        // Passes the lock state to the controller's toggle; does nothing without a controller.
        fabMenu.setToggleChecked(locked);
    }

    public final void updateCallsBadge(boolean callsNoBadge, int callsCount) {
        if (isFinishing()) {
            return;
        }
        // A dot takes priority over a number, and a zero count hides the badge.
        if (callsNoBadge) {
            showDotBadge(R.id.calls);
        } else if (callsCount > 0) {
            showBadge(R.id.calls, callsCount);
        } else {
            hideBadge(R.id.calls);
        }
    }

    public final void updateMessagesBadge(Integer integer) {
        if (isFinishing()) {
            return;
        }
        showBadge(R.id.messages, integer);
    }

    private void showBadge(@IdRes int menuItem, @Nullable Integer value) {
        BadgeDrawable drawable = binding.bottomNavigationView.getOrCreateBadge(menuItem);
        // A null or non-positive value hides the badge instead of showing 0; a positive value
        // creates the badge if needed and sets its colors.
        if (value != null && value > 0) {
            drawable.setVisible(true);
            drawable.setNumber(value);
            drawable.setBackgroundColor(getColor(R.color.badgeBackgroundColor));
            drawable.setBadgeTextColor(getColor(R.color.white));
        } else {
            hideBadge(menuItem);
        }
    }

    private void showDotBadge(@IdRes int menuItem) {
        BadgeDrawable drawable = binding.bottomNavigationView.getOrCreateBadge(menuItem);
        // The number is cleared so a previous count does not show inside the dot.
        drawable.clearNumber();
        drawable.setVisible(true);
        drawable.setBackgroundColor(getColor(R.color.badgeBackgroundColor));
    }

    private void hideBadge(@IdRes int menuItem) {
        // getBadge rather than getOrCreateBadge avoids creating a badge just to hide it.
        BadgeDrawable drawable = binding.bottomNavigationView.getBadge(menuItem);
        if (drawable != null) {
            drawable.setVisible(false);
            drawable.clearNumber();
        }
    }

    private void createFabMenuController() {
        // This flag is read synchronously on the main thread here, while loadMemberFlags reads the
        // same setting again on a worker.
        boolean supportsScheduledMessaging = ConversationSettingsCache.getInstance().isScheduledMessagingEnabled(selectedMemberId);
        boolean isHomeScreen = getStartScreen() == StartScreen.HOME;
        fabMenu = new SearchBarController(binding.toolbarLayoutMainTabActivity, supportsScheduledMessaging, isHomeScreen);
        // The listener is assigned after construction, so callbacks reach the activity only from
        // this point on.
        fabMenu.listener = fabMenuListener;
    }
}
