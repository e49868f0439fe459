/*
 * Runs the recent-calls screen: a ViewPager2 of call lists whose pages follow the
 * CallsFragment.CallsTab ordinals ALL, MISSED and ACTIVE, a MaterialButtonToggleGroup kept in step
 * with the pager, a search field, and an edit mode for picking calls to delete. Pages register as
 * ActionCallback through registerCallback, and the activity sends them ListAction notifications
 * either to one pager position or to all of them. Tapping a call opens a contact, a member dialog
 * or an add-contact screen. The call-log action checks whether the number is blocked and, if it
 * is, offers to unblock it through a ConfirmDialog2 whose answer comes back in onResultReceived;
 * the outcome then arrives as EventBus events. When the screen finishes for good, a
 * RecentCallRefreshTask runs on ThreadManager.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import app.wiring.RecentCallPairMapper;
import app.wiring.RecentCallRefreshTask;

import app.adapter.TabPagerAdapter;
import app.async.ThreadManager;
import app.build.PrefsStore;
import app.calllog.CallRecordStatus;
import app.calllog.VoiceServerParams;
import app.codec.SipCall;
import app.conversation.delete.ActionCallback;
import app.conversation.delete.ActionHandler;
import app.conversation.delete.EventBus;
import app.conversation.delete.ListAction;
import app.conversation.delete.UiEventHandler;
import app.data2.AnalyticsSection;
import app.data2.CallsRepository;
import app.data2.ContentRepository;
import app.data2.ResultCallback;
import app.image.NetComMigration;
import app.image.StringUtils;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model3.CallLogEntry;
import app.model3.Contact2;
import app.navigation.IntentFactory;
import app.notify.SyncManager;
import app.notify.SyncResult;
import app.phonenumber.model.UnblockPhoneNumberResult;
import app.service.PhoneNumberService;
import app.session.MemberFacade;
import fragment.CallsFragment;
import api.StorageFacade;
import api.phonenumber.params.UnblockPhoneNumberParam;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

import dialogs.ActionDialog;
import dialogs.ConfirmDialog2;
import dialogs.ConversationMemberDialog;
import dialogs.Routes;
import dialogs.WarningDialogFragment2;

import androidx.annotation.UiThread;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.phone.ViewUtils;

import kotlin.Unit;

import toast.ToastUtils;

/**
 * Serves as the ActionHandler for its pages, the listener for ActionDialog and ConfirmDialog2
 * answers, the EventBus UiEventHandler for unblock events, and the click listener for the header
 * and edit-mode buttons.
 */
public class CTRecentCallActivity extends BaseActivity
        implements ActionHandler, ActionDialog.ActionListener, ConfirmDialog2.Callback, UiEventHandler, View.OnClickListener {
    /**
     * Intent extra read in onMAMCreate; getLongExtra defaults to 0, and 0 means no member switch.
     */
    public static final String MEMBER_ID_TO_SWITCH_KEY = "MEMBER_ID_TO_SWITCH";
    public static final String RECENT_CALL_RESULT_EXTRA = "recent_call_result_extra";
    /**
     * Intent extra read in onMAMCreate; when true, selectInitialTab skips the jump to the
     * active-calls tab.
     */
    public static final String OPENED_FROM_MISSED_CALLS_BANNER_KEY = "OPENED_FROM_MISSED_CALLS_BANNER";
    public boolean openedFromMissedCallsBanner;
    public TabPagerAdapter pagerAdapter;
    /**
     * Created lazily in registerCallback and indexed by pager position in dispatchToCallback and
     * getCurrentCallsFragment, so the order in which pages register decides which page gets a
     * position-targeted action.
     */
    public ArrayList<ActionCallback> actionCallbacks;
    public View buttonCheckAll;
    public View editModeButtonsContainer;
    public View normalModeButtonsContainer;
    public CheckBox checkBoxAll;
    public long memberIdToSwitch;
    /**
     * Declared final with a literal, which makes it a constant that can serve as a switch case
     * label; it is given to the unblock ConfirmDialog2 and matched in onResultReceived.
     */
    public final int blockNumberRequestCode = 1000;
    public static final int RESULT_REQUEST_CODE = 2000;
    public static final int RECENT_CALL_RESULT_CODE = 1;
    public Button activeCallsButton;
    public Button allCallsButton;

    public Button missedCallsButton;
    public MaterialButtonToggleGroup toggleButtonGroup;
    public SecureEditText searchEditText;
    public ViewPager2 callsViewPager;

    /**
     * Edit mode active state flag
     */
    public boolean editMode = false;

    /**
     * Only onPageSelected acts, so the toggle buttons follow a page reached by swiping.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // не реагируем на промежуточные свайпы
        }

        @Override
        public void onPageSelected(int position) {
            selectTabButton(position);
        }
    };

    /**
     * Each edit sends the whole current text to every page, so each page filters itself; typing
     * "12" sends "1" and then "12".
     */
    public final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            dispatchToAll(ListAction.SEARCH_QUERY_CHANGED, s.toString());
        }
    };

    // помечаем новые звонки как прослушанные
    public static void markNewCallsListened() {
        // Same member-id source as the rest of this class.
        long memberId = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
        // Reads the current member's calls with status New and maps each pair through
        // RecentCallPairMapper into the raw list that updateStatus receives.
        List callIds = (List) CallsRepository.getInstance().getCallerPairs(memberId, CallRecordStatus.New)
                .stream().map(new RecentCallPairMapper()).collect(Collectors.toList());
        // With nothing new there is no request and no toast.
        if (callIds.isEmpty()) {
            return;
        }
        CallRecordStatusUseCase updater = CallRecordStatusUseCase.Companion.getInstance();
        // The unread count is read before the update is sent, so the callback knows whether a
        // missed-calls update must be published.
        boolean hasMissedCalls = CallsRepository.getInstance().getUnreadCountForDevice(memberId) > 0;
        // updateStatus hands back the sync result and the server params, and both are passed on to
        // onCallsMarkedListened.
        updater.updateStatus(memberId, callIds, CallRecordStatus.Listened,
                (result, statusResult) -> onCallsMarkedListened(hasMissedCalls, updater, memberId, result, statusResult));
    }

    /**
     * Casts pair.first to Long; a first element of any other type throws ClassCastException.
     */
    public static Long getCallId(Pair pair) {
        return (Long) pair.first;
    }

    /**
     * Branches are checked in order. Example: hasMissedCalls true with SUCCESS and success true
     * publishes the update. NO_INTERNET_CONNECTION shows the network toast whatever statusResult
     * says. Any other failed statusResult shows its message. hasMissedCalls false with SUCCESS and
     * success true does nothing. Unit is returned to satisfy the Kotlin callback type.
     */
    public static kotlin.Unit onCallsMarkedListened(boolean hasMissedCalls, CallRecordStatusUseCase updater, long memberId,
            SyncResult result, VoiceServerParams statusResult) {
        if (hasMissedCalls && result == SyncResult.SUCCESS && statusResult.success) {
            // Publishing runs on ThreadManager, not on the thread that delivered the callback.
            ThreadManager.getInstance().execute(() -> updater.publishMissedCallsUpdate(memberId, false));
        } else if (result == SyncResult.NO_INTERNET_CONNECTION) {
            Toast.makeText(CTAppExtension.getAppContext(), R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
        } else if (!statusResult.success) {
            Toast.makeText(CTAppExtension.getAppContext(), statusResult.message, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }

    /**
     * Static accessors that let outside code reach the pager and move the toggle selection.
     */
    public static ViewPager2 getCallsViewPager(CTRecentCallActivity activity) {
        return activity.callsViewPager;
    }

    public static void selectTabButtonOf(CTRecentCallActivity activity, int position) {
        activity.selectTabButton(position);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        setContentView(R.layout.activity_recent_call);

        // When this returns false, setup stops here: no views are bound, no adapter is set and no
        // listeners are added.
        if (!redirectToLauncherIfNeeded()) {
            return;
        }

        bindViews();

        pagerAdapter = new TabPagerAdapter(this);
        callsViewPager.setAdapter(pagerAdapter);

        // Keeps up to two pages on each side of the current one alive, so pages registered as
        // callbacks are not torn down when the user moves to a neighboring tab.
        callsViewPager.setOffscreenPageLimit(2);
        callsViewPager.registerOnPageChangeCallback(pageChangeCallback);

        setupClickListeners();

        memberIdToSwitch = getIntent().getLongExtra(MEMBER_ID_TO_SWITCH_KEY, 0);
        openedFromMissedCallsBanner = getIntent().getBooleanExtra(OPENED_FROM_MISSED_CALLS_BANNER_KEY, false);

        // A member switch runs three steps in order: PrefsStore.isTimestampValid with the new id
        // (its result is not used), the member's name is stored under the current domain and user
        // address, then EVENT_MEMBER_ID_SWITCHED is broadcast with contact info built for that id.
        if (memberIdToSwitch != 0) {
            PrefsStore.isTimestampValid(memberIdToSwitch, this);

            StorageFacade.getInstance().putStringEntry(NetComMigration.getCurrentDomain(), NetComMigration.getUserAddress(this),
                    MemberFacade.getInstance().getMemberName(memberIdToSwitch));

            EventBus.getInstance().notifyListeners("EVENT_MEMBER_ID_SWITCHED", UiHelper.buildContactInfo(memberIdToSwitch));
        }

        // Added only after bindViews has set searchEditText.
        searchEditText.addTextChangedListener(searchTextWatcher);

        // перед тем, как открыть вкладку - дождёмся отрисовки вьюпейджера
        callsViewPager.post(this::selectInitialTab);

        // Schedules a CallLogs module sync for the current member each time the screen is created.
        SyncManager.getInstance().scheduleModuleSync(
                PrefsStore.getSyncStateTime(this),
                AnalyticsSection.CallLogs);

        // Back presses go to handleBackPress, which leaves edit mode before closing the screen.
        ViewUtils.guardBackPress(this, true, this::handleBackPress);
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // Runs on every destroy, whether or not an unblock subscription was ever made.
        subscribeUnblockEvents(false);

        if (!shouldRunOnDestroyTask()) {
            return;
        }

        // Runs on ThreadManager, off the main thread.
        ThreadManager.getInstance().execute(new RecentCallRefreshTask());
    }

    /** New calls are marked listened only when the screen is closed, not when it is recreated. */
    private boolean shouldRunOnDestroyTask() {
        return isFinishing();
    }

    /**
     * Both unblock events are added or removed together; adding happens only after a queued
     * unblock request is accepted.
     */
    private void subscribeUnblockEvents(boolean isSubscribed) {
        String[] events = {"EVENT_UNBLOCK_PHONE_NUMBER", "EVENT_UNBLOCK_PHONE_NUMBER_FAILURE"};
        if (isSubscribed) {
            EventBus.getInstance().addListeners(events, this);
        } else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    private void setupClickListeners() {
        findViewById(R.ViewIds.homeBtn).setOnClickListener(this);
        findViewById(R.ViewIds.closeBtn).setOnClickListener(this);
        findViewById(R.ViewIds.deleteButton).setOnClickListener(this);
        ViewUtils.setupDeleteButton(findViewById(R.ViewIds.deleteButton));
        buttonCheckAll.setOnClickListener(this);
        // Tab changes made with the toggle buttons go to onToggleChecked, which moves the pager.
        toggleButtonGroup.addOnButtonCheckedListener(this::onToggleChecked);
    }

    /**
     * Maps a pager position to its button by tab ordinal; a position matching no tab leaves the
     * group unchanged. Checking a button also fires onToggleChecked.
     */
    public final void selectTabButton(int position) {
        if (position == CallsFragment.CallsTab.ALL.ordinal()) {
            toggleButtonGroup.check(R.ViewIds.allCalls);
        } else if (position == CallsFragment.CallsTab.MISSED.ordinal()) {
            toggleButtonGroup.check(R.ViewIds.missedCalls);
        } else if (position == CallsFragment.CallsTab.ACTIVE.ordinal()) {
            toggleButtonGroup.check(R.ViewIds.activeCalls);
        }
    }

    private void bindViews() {
        callsViewPager = findViewById(R.ViewIds.callsViewPager);
        searchEditText = findViewById(R.ViewIds.searchEditText);
        toggleButtonGroup = findViewById(R.ViewIds.toggleButtonGroup);
        allCallsButton = findViewById(R.ViewIds.allCalls);
        missedCallsButton = findViewById(R.ViewIds.missedCalls);
        activeCallsButton = findViewById(R.ViewIds.activeCalls);
        normalModeButtonsContainer = findViewById(R.ViewIds.normalModeButtonsContainer);
        editModeButtonsContainer = findViewById(R.ViewIds.editModeButtonsContainer);
        buttonCheckAll = findViewById(R.ViewIds.buttonCheckAll);
        checkBoxAll = findViewById(R.ViewIds.checkBoxAll);
    }

    /**
     * Entering edit mode always clears the select-all checkbox; leaving it does not change the
     * checkbox.
     */
    public final void toggleEditButtons(boolean editMode) {
        if (editMode) {
            editModeButtonsContainer.setVisibility(View.VISIBLE);
            normalModeButtonsContainer.setVisibility(View.GONE);
            checkBoxAll.setChecked(false);
        } else {
            editModeButtonsContainer.setVisibility(View.GONE);
            normalModeButtonsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignored outside edit mode, so a page cannot tick the hidden checkbox.
     */
    public void setAllChecked(boolean checkedAll) {
        if (editMode) {
            checkBoxAll.setChecked(checkedAll);
        }
    }

    /**
     * Priority is active calls (unless opened from the missed-calls banner), then MISSED when the
     * unread count is above 0, then ALL. Example: opened from the banner during a call with 3
     * unread goes to MISSED; a null count goes to ALL.
     */
    public final void selectInitialTab() {
        // если у нас активный колл и экран открыт не из баннера пропущенных, то покажем вкладку активных
        if (!openedFromMissedCallsBanner && !SipCall.getNonSpecialCalls().isEmpty()) {
            ViewPager2 pager = callsViewPager;
            int targetItem = CallsFragment.CallsTab.ACTIVE.ordinal();
            // false jumps to the page without a scroll animation, and the button is selected
            // directly alongside it.
            pager.setCurrentItem(targetItem, false);
            selectTabButton(targetItem);
            return;
        }

        // проверяем количество пропущенных звонков - если пропущенных нет, покажем 'все звонки'
        CallsRepository.getInstance().getUnreadCountForDeviceAsync(
                PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()),
                new ResultCallback<Integer>() {
                    @Override
                    public void onResult(@Nullable Integer missedCallsCount) {
                        if (missedCallsCount != null && missedCallsCount > 0) {
                            int targetItem = CallsFragment.CallsTab.MISSED.ordinal();
                            callsViewPager.setCurrentItem(targetItem, false);
                            selectTabButton(targetItem);
                        } else {
                            // по умолчанию все звонки
                            int targetItem = CallsFragment.CallsTab.ALL.ordinal();
                            callsViewPager.setCurrentItem(targetItem, false);
                            selectTabButton(targetItem);
                        }
                    }
                }
        );
    }

    @UiThread
    private void onPhoneNumberUnblocked(@Nullable Object result) {
        // A screen that is already finishing shows no toast.
        if (isFinishing()) {
            return;
        }

        // Results of any other type are ignored.
        if (result instanceof UnblockPhoneNumberResult) {
            Toast.makeText(this, R.string.phoneNumberIsUnblocked, Toast.LENGTH_SHORT).show();
        }

    }

    @UiThread
    private void onUnblockFailed(@Nullable Object result) {
        if (isFinishing()) {
            return;
        }

        if (result instanceof UnblockPhoneNumberResult) {
            Toast.makeText(this, ((UnblockPhoneNumberResult) result).errorMessage, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResultReceived(int requestCode, @Nullable Bundle result) {
        // Only the unblock request code is handled; other codes do nothing.
        switch (requestCode) {
            case blockNumberRequestCode:
                if (result == null) {
                    return;
                }
                // -1 is the default when the key set by showUnblockDialog is missing, and in that
                // case nothing is sent.
                long blockPhoneNumberId = result.getLong("BLOCK_PHONE_NUMBER_ID_EXTRA", -1);

                if (blockPhoneNumberId == -1) {
                    return;
                }

                long memberId = PrefsStore.getSyncStateTime(this);
                // отправляем запрос о разблокировке номера
                PhoneNumberService phoneNumberService = PhoneNumberService.getInstance();
                // The same member id goes into the constructor and into targetMemberId.
                UnblockPhoneNumberParam unblockParam = new UnblockPhoneNumberParam(memberId);
                unblockParam.setTargetMemberId(memberId);
                unblockParam.setTordaTraNumberId(blockPhoneNumberId);
                // SUCCESS only leads to a subscription; the unblocked or failed toast comes later
                // through onUiEvent. Results other than SUCCESS and NO_INTERNET_CONNECTION show
                // nothing.
                SyncResult unblockPhoneNumberResult = phoneNumberService.unblockPhoneNumberQueued(unblockParam);

                if (unblockPhoneNumberResult == SyncResult.SUCCESS) {
                    // подписываем на событие разблокировки
                    subscribeUnblockEvents(true);
                } else if (unblockPhoneNumberResult == SyncResult.NO_INTERNET_CONNECTION) {
                    ToastUtils.showToast(R.string.noNetworkConnection, Toast.LENGTH_SHORT);
                }
                break;
        }

    }

    /**
     * Order: store the flag, lock the tabs, swap the button bars, stop swiping, then notify only
     * the current page. Example: onDeleteCallRequested(42) sends {EDIT_MODE_VALUE=true,
     * ITEM_ID_TO_DELETE=42}, while leaving edit mode sends only EDIT_MODE_VALUE=false.
     */
    public final void setEditMode(boolean isEditMode, @Nullable Long itemToDeleteId) {
        editMode = isEditMode;
        setTabsClickable(!isEditMode);
        toggleEditButtons(isEditMode);
        callsViewPager.setUserInputEnabled(!isEditMode);

        Bundle bundle = new Bundle();

        if (itemToDeleteId != null) {
            bundle.putLong("ITEM_ID_TO_DELETE", itemToDeleteId);
        }

        bundle.putBoolean("EDIT_MODE_VALUE", isEditMode);
        dispatchToCallback(callsViewPager.getCurrentItem(), ListAction.EDIT_MODE, bundle);
    }

    /**
     * Both the group and each of its three buttons are set.
     */
    public final void setTabsClickable(boolean isClickable) {
        toggleButtonGroup.setClickable(isClickable);
        allCallsButton.setClickable(isClickable);
        missedCallsButton.setClickable(isClickable);
        activeCallsButton.setClickable(isClickable);
    }

    /**
     * The list is created on first use, and a callback that is already registered is not added
     * again.
     */
    @Override
    public void registerCallback(ActionCallback callback) {
        if (actionCallbacks == null) {
            actionCallbacks = new ArrayList<>();
        }
        if (!actionCallbacks.contains(callback)) {
            actionCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(ActionCallback callback) {
        if (actionCallbacks != null && actionCallbacks.contains(callback)) {
            actionCallbacks.remove(callback);
        }
    }

    @Override
    public void dispatchToCallback(int position, ListAction listAction, Object param) {
        if (actionCallbacks != null && position < actionCallbacks.size()) {
            actionCallbacks.get(position).onNotification(listAction, param);
        }
    }

    @Override
    public void dispatchToAll(ListAction action, Object param) {
        if (actionCallbacks != null) {
            for (ActionCallback callback : actionCallbacks) {
                callback.onNotification(action, param);
            }
        }
    }

    @Override
    public void onUiEvent(String type, Object param) {
        switch (type) {
            case "EVENT_UNBLOCK_PHONE_NUMBER":
                runOnMainThreadWith(this::onPhoneNumberUnblocked, param);
                break;
            case "EVENT_UNBLOCK_PHONE_NUMBER_FAILURE":
                runOnMainThreadWith(this::onUnblockFailed, param);
                break;
        }

    }

    @Nullable
    public final CallsFragment getCurrentCallsFragment() {
        int pagerPosition = callsViewPager.getCurrentItem();

        ActionCallback obj = actionCallbacks.get(pagerPosition);
        if (obj instanceof CallsFragment) {
            CallsFragment callsFragment = (CallsFragment) obj;
            if (callsFragment.isAdded()) {
                return callsFragment;
            }
        }

        return null;
    }

    @Override
    public void onEntityAction(WarningDialogFragment2.WarningType confirmType, @Nullable Long entityId) {
        int currentTab = callsViewPager.getCurrentItem();
        CallsFragment.CallsTab tabType = CallsFragment.CallsTab.values()[currentTab];
        dispatchToAll(ListAction.CLEAR, tabType);
        dispatchToAll(ListAction.REFRESH, tabType);
        LogHelper.debugCategorized("GEN-12339", null, "Activity:setEditMode(FALSE)->onDialogPositiveClick()");
        setEditMode(false, null);
    }

    @Override
    public void onTargetAction(WarningDialogFragment2.WarningType confirmType) {
        LogHelper.debugCategorized("GEN-12339", null, "Activity:setEditMode(FALSE)->onDialogNegativeClick()");
        setEditMode(false, null);
    }

    /**
     * In edit mode the first back press only leaves edit mode; a second one finishes the screen.
     */
    public final kotlin.Unit handleBackPress() {
        if (editMode) {
            LogHelper.debugCategorized("GEN-12339", null, "Activity:setEditMode(FALSE)->OnBackPressed()");
            setEditMode(false, null);
        } else {
            finish();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Opens the start screen and closes this one.
        if (id == R.ViewIds.homeBtn) {
            Launcher.launchStartScreen(this, true);
            finish();
        } else if (id == R.ViewIds.closeBtn) {
            ViewUtils.dismissKeyboard(this);
        } else if (id == R.ViewIds.buttonCheckAll) {
            // The checkbox state sets the direction: when it is checked, the page gets false and
            // the box is cleared; otherwise the page gets true and the box is ticked.
            if (checkBoxAll.isChecked()) {

                dispatchToCallback(callsViewPager.getCurrentItem(), ListAction.CHECK_ALL_TO_DELETE, false);
                checkBoxAll.setChecked(false);
            } else {

                dispatchToCallback(callsViewPager.getCurrentItem(), ListAction.CHECK_ALL_TO_DELETE, true);
                checkBoxAll.setChecked(true);

            }

        } else if (id == R.ViewIds.deleteButton) {
            // With a page found, the dialog opens only when at least one call is selected, and its
            // plural flag is count > 1 (1 selected gives false, 3 give true). Without a page, the
            // dialog opens with the plural flag set.
            CallsFragment fragment = getCurrentCallsFragment();

            if (fragment != null) {
                if (fragment.getSelectedCountToDelete() > 0) {
                    ActionDialog callDialog = ActionDialog.newInstanceNoEntity(
                            WarningDialogFragment2.WarningType.RECENT_CALLS,
                            fragment.getSelectedCountToDelete() > 1);
                    UiHelper.showDialog(this, ActionDialog.TAG, callDialog);
                } else {
                    Toast.makeText(this, R.string.removeConversationsNothingSelectedToast, Toast.LENGTH_SHORT).show();
                }
            } else {
                ActionDialog callDialog = ActionDialog.newInstanceNoEntity(
                        WarningDialogFragment2.WarningType.RECENT_CALLS,
                        true);
                UiHelper.showDialog(this, ActionDialog.TAG, callDialog);
            }
        }
    }

    public final void onToggleChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // The group also fires when a button is unchecked; only the newly checked button is acted
        // on.
        if (!isChecked) {
            return;
        }

        CallsFragment.CallsTab targetTab = null;

        if (checkedId == R.ViewIds.allCalls) {
            targetTab = CallsFragment.CallsTab.ALL;
        } else if (checkedId == R.ViewIds.missedCalls) {
            targetTab = CallsFragment.CallsTab.MISSED;
        } else if (checkedId == R.ViewIds.activeCalls) {
            targetTab = CallsFragment.CallsTab.ACTIVE;
        }

        if (targetTab != null) {
            int itemToSelect = targetTab.ordinal();
            // Uses the default smooth scroll, unlike the jumps in selectInitialTab.
            callsViewPager.setCurrentItem(itemToSelect);
        }
    }

    public void onCallItemClicked(long callId) {

        // The entry is fetched asynchronously for the current member and delivered to
        // openContactFromCall.
        CallsRepository.getInstance().getCallAsync(PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()), callId, false, this::openContactFromCall);

    }

    /**
     * Priority: the standard contact edit screen, then the member dialog, then add-contact with
     * the number, then a blank add-contact. Only the first participant is read, and -1 marks an id
     * as absent.
     */
    public final void openContactFromCall(CallLogEntry callLogEntry) {
        if (callLogEntry == null) {
            return;
        }

        String phoneNumber = callLogEntry.getNumber();

        long memberId = -1L;
        long standardContactId = -1L;
        List<?> participants = callLogEntry.getParticipants();
        if (participants != null && !participants.isEmpty()) {
            Contact2 participant = (Contact2) participants.get(0);
            memberId = participant.getMemberId();
            standardContactId = participant.getStandardId();
        }

        if (standardContactId != -1L) {
            startActivity(IntentFactory.newEditStandardContactIntent(this, standardContactId));
            return;
        }

        if (memberId != -1L) {
            UiHelper.showDialog(this, ConversationMemberDialog.TAG, ConversationMemberDialog.newInstanceForMember(memberId));
            return;
        }

        if (phoneNumber != null) {
            startActivity(IntentFactory.newAddContactWithPhoneIntent(this, phoneNumber));
            return;
        }

        startActivity(IntentFactory.newAddContactIntent(this));
    }

    public void onSwipeRefresh() {

    }

    public void onCallLogRequested(long callId) {
        // openCallDetails reads repositories synchronously, so it runs in the background and posts
        // its dialogs back to the main thread.
        runOnBackgroundThread(() -> openCallDetails(callId));
    }

    public void onDeleteCallRequested(long callId) {
        LogHelper.debugCategorized("GEN-12339", null, "Activity:setEditMode(TRUE)->onDialogDeleteCallClicked()");
        // Enters edit mode with this call already marked for deletion.
        setEditMode(true, callId);
    }

    public final void openCallDetails(long callId){
        long memberId = PrefsStore.getSyncStateTime(this);
        CallLogEntry call = CallsRepository.getInstance().getCall(memberId, callId, false);

        if (call == null) {
            return;
        }

        // The number is stripped of formatting and given a plus prefix before it is used as the
        // lookup name in ContentRepository; a non-null id means the number is blocked.
        String phoneNumber = StringUtils.stripPhoneFormatting(call.getNumber());
        phoneNumber = StringUtils.ensurePlusPrefix(phoneNumber);
        Long blockId = ContentRepository.getInstance().findIdByName(memberId, phoneNumber);
        boolean isPhoneBlocked = blockId != null;

        if (isPhoneBlocked) {
            // phoneNumber is reassigned above, so it is not effectively final; these copies are
            // what let the lambdas capture it.
            Long finalBlockId = blockId;
            String finalPhoneNumber = phoneNumber;
            runOnMainThread(() -> showUnblockDialog(finalBlockId, finalPhoneNumber));
        } else {
            String finalPhoneNumber1 = phoneNumber;
            runOnMainThread(() -> showAddContactDialog(memberId, finalPhoneNumber1));
        }
    }

    public final void showAddContactDialog(long memberId, String phoneNumber) {
        UiHelper.showDialog(this, Routes.ADD_CONTACT_TAG, Routes.addContactDialog(memberId, phoneNumber));
    }

    public final void showUnblockDialog(Long blockId, String formattedPhoneNumber) {

        Bundle unblockBundle = new Bundle();
        // The block id travels in the bundle and is read back under the same key in
        // onResultReceived.
        unblockBundle.putLong("BLOCK_PHONE_NUMBER_ID_EXTRA", blockId);
        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder();
        builder.message = getString(R.string.doYouWantToUnBlockPhoneNumber, StringUtils.formatPhoneNumber(formattedPhoneNumber));
        builder.requestCode = blockNumberRequestCode;

        // ответ диалога придёт в onResultReceived
        UiHelper.showDialog(this, ConfirmDialog2.TAG, ConfirmDialog2.FACTORY.create(builder, unblockBundle));
    }
}
