/*
 * Shows one tab of a call history list: all calls, missed calls, or the calls that are live right
 * now. Entries are paged from the calls repository, or built from live VoiceCall objects for the
 * active tab. Tapping an entry either reopens a live call or dials the entry's number again.
 * onCreateView reads the tab, builds the list and loads the first page; the scroll listener then
 * asks reloadCalls for more pages until one comes back empty. Event bus events, registered in
 * onAttach and removed in onDetach, and ListAction notifications from the host activity trigger
 * refreshes, full reloads, edit-mode changes and bulk deletion of the selected entries.
 */
package app.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.CallLogAdapter;
import app.async.ThreadManager;
import app.bridge.CallEventHandler;
import app.build.AppConfig;
import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.calllog.CallRecordStatus;
import app.calllog.RecordedCallsInfo;
import app.client.ComponentRegistry;
import app.client.VoiceManager;
import app.codec.VoiceCall;
import app.contact3.ContactInfo;
import app.conversation.delete.ActionCallback;
import app.conversation.delete.ActionHandler;
import app.conversation.delete.EventBus;
import app.conversation.delete.ListAction;
import app.conversation.delete.UiEventHandler;
import app.data2.CallsRepository;
import app.data2.ContactDao;
import app.data2.ContentRepository;
import app.data2.ConversationService;
import app.image.CallHelper;
import app.image.StringUtils;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model3.CallLogEntry;
import app.model3.CallState;
import app.model3.CallType;
import app.model3.Contact2;
import app.model3.LogCategory;
import app.model4.ContactDetails;
import app.model4.SessionResponse;
import app.navigation.IntentFactory;
import app.notify.SyncManager;
import app.notify.SyncResult;
import app.phonenumber.model.BlockEvent;
import app.phonenumber.model.UnblockPhoneNumberResult;
import app.request.UpdateStandardContactProfileRequest;
import app.strings.StringBuilderHelper;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CTRecentCallActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CallRecordStatusUseCase;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import dialogs.CallHistoryOptionsBottomDialog;

import androidx.annotation.UiThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.phone.PhoneNumberStringExtKt;
import app.phone.PhoneNumberVal;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import fragment.CallsFragment;

public class RecentCallsFragment extends BaseFragment implements View.OnClickListener, ActionCallback, CallLogAdapter.CallItemListener, UiEventHandler {
    /**
     * Arguments key holding the CallsTab ordinal; newInstance writes it and onCreateView reads it
     * back.
     */
    public static final String ARG_TAB = "fragment_use";
    /**
     * Number of entries asked for per page in loadNextPage; the active tab ignores it and always
     * returns every live call.
     */
    public static final int PAGE_SIZE = 50;
    /**
     * Key in the EDIT_MODE notification bundle; when it is absent the adapter receives a null item
     * id.
     */
    public static final String KEY_ITEM_ID_TO_DELETE = "ITEM_ID_TO_DELETE";
    /**
     * Key in the EDIT_MODE notification bundle for the mode flag; Bundle.getBoolean yields false
     * when the key is missing.
     */
    public static final String KEY_EDIT_MODE_VALUE = "EDIT_MODE_VALUE";

    /**
     * Non-cancelable dialog shown while a bulk deletion runs; it is null when no dialog has been
     * shown, and dismissProgress sets it back to null after dismissing a showing dialog.
     */
    @Nullable
    public ProgressDialog progressDialog = null;

    /**
     * True while a page load is in flight. reloadCalls sets it and the main-thread part of
     * reloadCalls clears it, and the scroll listener starts no load while it is set.
     */
    public boolean loading;
    /**
     * Set when a page comes back empty, which stops the scroll listener from asking for more
     * pages; only onCreateView sets it back to false.
     */
    public boolean endReached;
    /**
     * Current member id read from preferences in onCreateView; it owns every repository query,
     * status update, sync and missed-call publish made here, so it must be set before the first
     * reloadCalls.
     */
    public long subscriberId;
    /**
     * Latest search text from SEARCH_QUERY_CHANGED, passed on to the adapter for filtering;
     * onCreateView resets it to an empty string.
     */
    public String searchQuery;
    /**
     * Tab shown by this instance. It picks the data source in loadNextPage and loadInitialCalls,
     * and it decides which events and notifications are acted on.
     */
    public CallsTab tab;

    public View rootView;
    public RecyclerView callsList;
    /**
     * Starts the next page load when a downward scroll comes within about one screen of rows from
     * the end of the adapter.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Visible row span, measured once on the first downward scroll and then reused; it stays
        // null until that scroll.
        public Integer threshold;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Upward or zero movement cannot bring the end of the list closer, so it never
            // triggers a load.
            if (dy <= 0) {
                return;
            }

            // The span is last minus first visible position; for example, rows 0 to 9 on screen
            // give 9. It is measured on a scroll, when rows are already laid out.
            if (threshold == null) {
                threshold = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
            }
            // Counts the items from the first visible row to the last item and compares that count
            // with threshold + 1. With 50 items, a threshold of 9 and the first visible row at 40:
            // 50 - 1 - 40 = 9 < 10, so more is loaded. At row 39 the count is 10, which is not <
            // 10.
            boolean loadMore = adapter.getItemCount() - 1 - layoutManager.findFirstVisibleItemPosition() < threshold + 1;
            // Both flags must be clear, so only one page loads at a time and none loads after an
            // empty page.
            if (loadMore && !endReached && !loading) {
                reloadCalls();
            }
        }
    };

    /**
     * Holds the rows, the selection and the edit mode; it calls this fragment back through
     * CallItemListener for taps, long presses, empty state and selection changes.
     */
    public CallLogAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Shown and hidden by onEmptyStateChanged.
     */
    public View emptyView;
    /**
     * Shown while the first page loads, that is, when the adapter has no last key yet.
     */
    public View initialProgress;
    /**
     * Shown while a later page loads; reloadCalls hides both progress views once the page arrives.
     */
    public View loadMoreProgress;

    /**
     * Pull-to-refresh control; it is enabled only on the ALL tab, and onRecordedCallsResult stops
     * its spinner.
     */
    public SwipeRefreshLayout swipeRefresh;

    /**
     * True only for a missed call whose record status is still New. CLEAR uses it to decide
     * whether missed-call counts must be published again after a deletion.
     */
    public static boolean isNewMissedCall(CallLogEntry callLogEntry) {
        return (callLogEntry.getCallType() == CallType.MISSED_CALL &&
                callLogEntry.getCallRecordStatus() == CallRecordStatus.New);
    }

    /**
     * Builds CallUserData for the entry's target, picks the number to dial and hands both to
     * VoiceManager.placeCall. Conference entries are not dialled: they get
     * VOICE_EXTENSION_UNKNOWN, which is reported like any other result that is not VOICE_SUCCESS.
     * The chosen number depends on whether the single participant is a member, a standard contact
     * or unknown, or on a lookup by number when there are zero or several participants.
     */
    public static void placeCallFromRecord(Activity activity, CallLogEntry record) {
        VoiceManager.VoiceResult result;
        String userPhoneNumber;
        String displayExten = null;
        CallEventHandler callManager = new CallEventHandler();
        CallEventHandler.CallUserData userData = callManager.new CallUserData();
        userData.createMethod = "callWithRecentCallRecord";
        ArrayList<Contact2> participants = record.getParticipants();
        // Current member id read from preferences again, because this static method cannot use the
        // subscriberId field.
        long currentMemberID = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
        if (record.isConferenceCall()) {
            result = VoiceManager.VoiceResult.VOICE_EXTENSION_UNKNOWN;
        } else {
            // A single participant is handled by kind: a member (memberId != -1), a standard
            // contact (standardId != -1), or neither. A null participant is treated as an unknown
            // number.
            if (participants.size() == 1) {
                Contact2 participantRecord = participants.get(0);
                if (participantRecord != null) {
                    // For a member, the entry's own number is preferred. A secure entry uses it
                    // only if ContactDao confirms that the number belongs to that member;
                    // otherwise displayExten stays null and the fallback below runs.
                    if (participantRecord.getMemberId() != -1) {
                        if (record.getNumber() != null) {
                            userPhoneNumber = record.getNumber();
                            userData.phoneNumber = userPhoneNumber;
                            userData.isGuid = false;
                            if (record.isSecure()) {
                                boolean isRealNumberSecureCall = ContactDao.getInstance().matchesMemberNumber(record.getNumber(), participantRecord.getMemberId());
                                if (isRealNumberSecureCall) {
                                    displayExten = record.getNumber();
                                }
                            } else {
                                displayExten = userPhoneNumber;
                            }
                        }
                        // Fallback when the entry has no number or the number was not confirmed:
                        // the member's primary number, else the participant's global id with
                        // isGuid set. A null global id is only logged.
                        if (displayExten == null) {
                            userPhoneNumber = ContactDao.getInstance().getPrimaryPhoneNumber(participantRecord.getMemberId(), false);
                            if (userPhoneNumber != null && !userPhoneNumber.isEmpty()) {
                                displayExten = userPhoneNumber;
                                userData.phoneNumber = displayExten;
                                userData.isGuid = false;
                            } else {
                                displayExten = participantRecord.getGlobalId();
                                userData.isGuid = true;
                                userData.phoneNumber = displayExten;
                                if (displayExten == null) {
                                    LogHelper.debugCategorized("CTRecentCallsFragment", LogCategory.Voice, "Extension is null: Case 1");
                                }
                            }
                        }
                        userData.isSecure = record.isSecure();
                        userData.memberId = participantRecord.getMemberId();
                    } else if (participantRecord.getStandardId() != -1) {
                        userPhoneNumber = resolveExtension(currentMemberID, record.getNumber(), userData);
                        displayExten = userPhoneNumber;
                        userData.isGuid = false;
                        userData.isFromContactList = false;
                        userData.standardContactId = record.getSessionId();
                        if (userPhoneNumber == null) {
                            LogHelper.debugCategorized("CTRecentCallsFragment", LogCategory.Voice, "Extension is null: Case 2");
                        }
                    } else {
                        displayExten = resolveExtension(currentMemberID, record.getNumber(), userData);
                        userData.isGuid = false;
                        userData.isFromContactList = false;
                        userData.isPlusPrefixExists = CallHelper.hasPlusPrefix(displayExten);

                        if (displayExten == null) {
                            LogHelper.debugCategorized("CTRecentCallsFragment", LogCategory.Voice, "Extension is null: Case 3");
                        }
                    }
                } else {
                    // Same path as the unknown-participant case, taken when the single participant
                    // slot is null.
                    displayExten = resolveExtension(currentMemberID, record.getNumber(), userData);
                    userData.isGuid = false;
                    userData.isFromContactList = false;
                    userData.isPlusPrefixExists = CallHelper.hasPlusPrefix(displayExten);

                    if (displayExten == null) {
                        LogHelper.debugCategorized("CTRecentCallsFragment", LogCategory.Voice, "Extension is null: Case 4");
                        LogHelper.debugFormatted("CTRecentCallsFragment", LogCategory.Voice, userData.toString());
                    }
                }
            }
            else
            {
                // With zero or several participants, the entry's number is looked up as a contact
                // id for this member. A number that resolves to an existing contact is dialled as
                // a secure call to that member; otherwise it is treated as an unknown number.
                Long memberID = record.getNumber() != null ? ContactDao.getInstance().getContactIdByMetadata(currentMemberID, record.getNumber(), true) : null;
                Contact2 contact = memberID != null ? ContactDao.getInstance().getContactByMemberId(memberID) : null;
                String contactNumber;
                if (memberID != null && contact != null)
                {
                    contactNumber = record.getNumber();
                    userData.phoneNumber = contactNumber;
                    userData.isGuid = false;
                    userData.isSecure = true;
                    userData.memberId = memberID;

                    displayExten = contactNumber;

                }
                else
                {
                    displayExten = resolveExtension(currentMemberID, record.getNumber(), userData);
                    userData.isGuid = false;
                    userData.isFromContactList = false;
                    userData.isPlusPrefixExists = CallHelper.hasPlusPrefix(displayExten);

                    if (displayExten == null) {
                        LogHelper.debugCategorized("CTRecentCallsFragment", LogCategory.Voice, "Extension is null: Case 4");
                        LogHelper.debugFormatted("CTRecentCallsFragment", LogCategory.Voice, userData.toString());
                    }
                }

            }
            // The leading plus is removed before dialling; branches that use resolveExtension have
            // already saved its presence in isPlusPrefixExists.
            String calledExtension = CallHelper.stripPlus(displayExten);
            VoiceManager voiceManager = ComponentRegistry.getInstance().getWorkQueue();
            // The caller's own number is the entry's target number, or the member's primary number
            // when that is empty.
            String memberExt = record.getTargetMbn();
            if (TextUtils.isEmpty(memberExt)) {
                memberExt = ContactDao.getInstance().getPrimaryPhoneNumber(currentMemberID, false);
            }

            if (calledExtension == null)
            {
                LogHelper.debugCategorized("CTRecentCallsFragment", LogCategory.Voice, "Extension is null: Prior to placing call");
                LogHelper.debugFormatted("CTRecentCallsFragment", LogCategory.Voice, userData.toString());
            }

            userData.placeCallMethod="callWithRecentCallRecord";
            // placeCallMethod and createMethod both name this path for the voice layer; the result
            // of placeCall decides below whether an error is shown.
            result = voiceManager.placeCall(currentMemberID, calledExtension, memberExt, userData);
        }

        if (result != VoiceManager.VoiceResult.VOICE_SUCCESS) {
            CallHelper.displayVoiceCallError(activity, result);
        }
    }

    /**
     * Converts live VoiceCall objects into list rows for the ACTIVE tab. Null or empty input gives
     * an empty list, and calls whose number equals "810" are skipped. Each row is marked archived,
     * stamped with the current time and given the call id as its position, so openCall can find
     * the live call again by that id.
     */
    @NonNull
    public static List<CallLogEntry> mapToCallItems(@Nullable List<VoiceCall> calls) {
        ArrayList<CallLogEntry> items = new ArrayList<>();
        if (calls == null || calls.isEmpty()) {
            return items;
        }

        for (VoiceCall call : calls) {
            if (call.getNumber().compareTo("810") == 0) {
                continue;
            }

            CallLogEntry item = new CallLogEntry();
            item.callDate = AppConfig.nowMillis();
            // The archived flag makes openCall bring the live call to the front instead of
            // dialling the number again.
            item.archived = true;
            item.callType = CallType.INCOMING_CALL;
            item.status = CallState.ON_CALL;
            item.position = call.callId;
            item.onHold = call.isOnHold();

            // The user data set when the call was placed drives how the row is labelled; calls
            // without it fall through to the plain branch at the end.
            CallEventHandler.CallUserData userData = (CallEventHandler.CallUserData) call.getUserData();
            if (userData != null) {
                // Conference calls take the conversation's display name as their number and the
                // call type's label as their key.
                if (call.isCNumberCall()) {
                    item.callType =CallType.AUDIO_CONFERENCE_CALL;
                    item.setNumber(ConversationService.getInstance().getDisplayName(userData.conferenceId));
                    item.callKey = CTAppExtension.getAppContext().getString(item.callType.labelResId);
                    item.targetMbn = call.getAlias();
                } else {
                    item.secure = userData.isSecure;
                    // A known member id fills the participant from ContactDao; otherwise a
                    // standard contact, if present, is used, along with the raw number.
                    if (userData.memberId != -1) {
                        Contact2 contact = ContactDao.getInstance().getContactByMemberId(userData.memberId);
                        ArrayList<Contact2> list = new ArrayList<>();
                        list.add(contact);
                        item.participants = list;
                    } else {
                        if (userData.standardContactId != -1) {
                            Contact2 contact = ContactDao.getInstance().getContactByStandardId(userData.standardContactId);
                            ArrayList<Contact2> list = new ArrayList<>();
                            list.add(contact);
                            item.participants = list;
                        }
                        item.targetMbn = call.getAlias();
                        item.callKey = CallHelper.getCallLocationLabel(call.getNumber());
                        item.setNumber(call.getNumber());
                    }
                    // These assignments run for every non-conference call with user data, so they
                    // overwrite the ones made in the branch above.
                    item.targetMbn = call.getAlias();
                    item.callKey = CallHelper.getCallLocationLabel(call.getNumber());
                    // Secure calls show a conference display number when there is one, else the
                    // raw number. GUID-based targets get a null number.
                    if (userData.isSecure) {
                        if (call.conference && call.getDisplayNumber() != null && !call.getDisplayNumber().isEmpty()) {
                            item.setNumber(call.getDisplayNumber());
                        } else if (!userData.isGuid) {
                            item.setNumber(call.getNumber());
                        } else {
                            item.setNumber(null);
                        }
                    } else {
                        item.setNumber(call.getNumber());
                    }
                }
                // rowId mirrors callId only for calls that carry user data.
                item.rowId = call.callId;
            } else {
                item.setNumber(call.getNumber());
                item.callKey = CallHelper.getCallLocationLabel(call.getNumber());
                item.targetMbn = call.getAlias();
            }
            items.add(item);
        }

        return items;
    }

    /**
     * Creates a CallsFragment, which the assignment shows is a RecentCallsFragment subtype, and
     * stores the tab ordinal in its arguments. onCreateView needs these arguments to exist.
     */
    public static RecentCallsFragment newInstance(CallsTab tab) {
        RecentCallsFragment fragment = new CallsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses the number for the current member. It returns the national number and writes the
     * formatted number with extension into userData.phoneNumber, plus userData.exten when an
     * extension was found. If parsing fails but removeFormattingKeepPauses accepts the number, the
     * raw number is used for both. A null number, or one neither step accepts, gives an empty
     * string for both values, so the result is never null.
     */
    @NonNull
    public static String resolveExtension(long currentMemberID, @Nullable String number, @NonNull CallEventHandler.CallUserData userData)
    {
        String phoneNumber = "";
        String displayExtension = "";

        if (number != null) {
            PhoneNumberVal parsed = PhoneNumberStringExtKt.parseNumberForCurrentMember(number, currentMemberID);
            if (parsed != null) {
                phoneNumber = parsed.getNationalNumber();
                displayExtension = parsed.getFormattedWithExtension();

                if (parsed.hasExtension()) {
                    userData.exten = parsed.phoneNumberExtension;
                }
            } else if (PhoneNumberStringExtKt.removeFormattingKeepPauses(number) != null) {
                phoneNumber = number;
                displayExtension = number;
            }
        }

        // Overwrites any phoneNumber the caller set earlier, even with an empty string.
        userData.phoneNumber = displayExtension;

        return phoneNumber;
    }

    /**
     * Event bus registration is tied to attach and detach, so events still arrive while the
     * fragment is stopped but attached.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        registerEvents(true);
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }

    /**
     * Inflates the list and wires the adapter before anything loads. If redirectToLauncherIfNeeded
     * returns false, the layout is returned without loading calls, applying insets or registering
     * the options listener. loading starts true, so the scroll listener cannot start a second load
     * before the first page arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recent_call, container, false);

        searchQuery = "";
        endReached = false;
        loading = true;
        Bundle args = getArguments();
        // The tab is rebuilt from its ordinal, so the CallsTab constant order must stay stable.
        tab = CallsTab.values()[args.getInt(ARG_TAB)];

        callsList = rootView.findViewById(R.id.callsRecyclerView);
        emptyView = rootView.findViewById(R.id.noItemsToDisplayBackText);
        initialProgress = rootView.findViewById(R.id.initializeProgressBar);
        loadMoreProgress = rootView.findViewById(R.id.loadMoreProgressBar);

        FragmentActivity activity = getActivity();
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        callsList.setLayoutManager(layoutManager);
        adapter = new CallLogAdapter(activity, this);
        callsList.setAdapter(adapter);

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getContext().getDrawable(R.drawable.horizontal_divider));
        callsList.addItemDecoration(divider);


        swipeRefresh = rootView.findViewById(R.id.swipeToRefresh);
        if (!redirectToLauncherIfNeeded()) {
            return rootView;
        }

        // Must run before reloadCalls, because loadNextPage queries with this member id.
        subscriberId = PrefsStore.getSyncStateTime(getActivity());

        reloadCalls();

        applyWindowInsetsFlags(callsList, true);
        applyWindowInsetsFlags(loadMoreProgress, true);

        // Registered here so that choices from the long-press options sheet reach this fragment.
        registerOptionsListener();

        return rootView;
    }

    /**
     * The dialog is dismissed before detaching, so it does not outlive the fragment's window;
     * event listeners are then removed, matching onAttach.
     */
    @Override
    public void onDetach() {
        dismissProgress();
        super.onDetach();
        registerEvents(false);
    }

    /**
     * The host activity's ActionHandler callback and the scroll listener are added here and
     * removed in onStop, so only started fragments receive ListAction notifications and load pages
     * on scroll.
     */
    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity father = getActivity();
        if (father instanceof ActionHandler) {
            ((ActionHandler) father).registerCallback(this);
        }
        callsList.addOnScrollListener(scrollListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentActivity father = getActivity();
        if (father instanceof ActionHandler) {
            ((ActionHandler) father).unregisterCallback(this);
        }
        callsList.removeOnScrollListener(scrollListener);
    }

    /**
     * Only the ALL tab gets pull-to-refresh; the other tabs disable the control.
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (tab == CallsTab.ALL) {
            setupRefresh();
        } else {
            swipeRefresh.setEnabled(false);
        }
    }

    /**
     * Opens the options sheet for an entry; the ACTIVE tab ignores long presses. notSavedContact
     * is true when there are no participants or the first one is hidden or deleted. For non-secure
     * entries the number is normalised to a plus-prefixed form, looked up as a member id and
     * checked for voicemail or anonymous. Secure entries leave isSLContact null, which is passed
     * on as false.
     */
    @Override
    public void onCallLongClick(CallLogEntry item) {
        if (tab == CallsTab.ACTIVE) {
            return;
        }

        boolean notSavedContact = true;
        if (item.getParticipants() != null && !item.getParticipants().isEmpty()) {
            notSavedContact = item.getParticipants().get(0).isHidden() || item.getParticipants().get(0).isDeleted();
        }

        Boolean isSLContact = null;
        boolean isVoicemail = false;
        if (!item.isSecure()) {
            String phoneNumber = StringUtils.ensurePlusPrefix(StringUtils.stripPhoneFormatting(item.getNumber()));
            Long memberId = ContentRepository.getInstance().findIdByName(subscriberId, phoneNumber);
            isSLContact = memberId != null;
            isVoicemail = CallHelper.isVoicemailOrAnonymous(phoneNumber);
        }

        CallHistoryOptionsBottomDialog callHistoryOptionsDialog = CallHistoryOptionsBottomDialog.newInstance(item.getRowId(), notSavedContact, !item.isSecure(), isSLContact != null && isSLContact, isVoicemail);
        UiHelper.showChildDialog(this, "CallHistoryOptionsBottomDialog", callHistoryOptionsDialog);
    }

    /**
     * Handles the option chosen in the sheet: 1 opens the call, 2 asks the host to delete it, 3
     * forwards an item click and 4 asks for the call log. The last three act only when the host is
     * CTRecentCallActivity, and other codes are ignored.
     */
    public final void registerOptionsListener() {
        getChildFragmentManager().setFragmentResultListener("CALL_HISTORY_OPTIONS_REQUEST_KEY", this, (requestKey, result) -> {
            if (!requestKey.equals("CALL_HISTORY_OPTIONS_REQUEST_KEY")) {
                return;
            }

            if (result != null) {
                int selectedOption =
                        CallHistoryOptionsBottomDialog.getSelectedOptionResult(
                                result);
                long callId = CallHistoryOptionsBottomDialog.getCallIdResult(result);
                switch (selectedOption) {
                    case 1:
                        openCallById(callId);
                        break;
                    case 2:
                        if (getActivity() instanceof CTRecentCallActivity) {
                            ((CTRecentCallActivity) getActivity()).onDeleteCallRequested(callId);
                        }
                        break;
                    case 3:
                        if (getActivity() instanceof CTRecentCallActivity) {
                            ((CTRecentCallActivity) getActivity()).onCallItemClicked(callId);
                        }
                        break;
                    case 4:
                        if (getActivity() instanceof CTRecentCallActivity) {
                            ((CTRecentCallActivity) getActivity()).onCallLogRequested(callId);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Opens the voicemail player for the entry's row id.
     */
    @Override
    public void onCallbackRequested(CallLogEntry item) {
        requireActivity().startActivity(IntentFactory.newVoiceMailPlayerIntent(requireActivity(), item.getRowId(), true));
    }

    @Override
    public void onCallOpened(CallLogEntry item) {
        openCall(item);
    }

    /**
     * The content description gives accessibility services an "empty list" message when there is
     * nothing to show.
     */
    @Override
    public void onEmptyStateChanged(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        callsList.setContentDescription(empty ? getString(R.string.emptyList) : "");
    }

    /**
     * Forwards the adapter's selection state to the host's check-all control.
     */
    @Override
    public void onSelectionChanged(boolean empty) {
        FragmentActivity activity = getActivity();
        if (activity instanceof CTRecentCallActivity) {
            ((CTRecentCallActivity) activity).setAllChecked(empty);
        }
    }

    /**
     * Handles notifications from the host activity: search, edit mode, select all, bulk clear and
     * refresh.
     */
    @Override
    public void onNotification(ListAction action, Object data) {
        switch (action) {
            case SEARCH_QUERY_CHANGED:
                searchQuery = (String) data;
                adapter.onCaptionChanged(searchQuery);
                // Jumps to the top so the filtered results start in view.
                callsList.scrollToPosition(0);
                break;
            case EDIT_MODE:
                Bundle bundle = (Bundle) data;
                Long itemId = bundle.containsKey(KEY_ITEM_ID_TO_DELETE) ? bundle.getLong(KEY_ITEM_ID_TO_DELETE) : null;
                boolean mode = bundle.getBoolean(KEY_EDIT_MODE_VALUE);
                adapter.setEditMode2(mode, itemId);
                break;
            case CHECK_ALL_TO_DELETE:
                adapter.selectAll((Boolean) data);
                break;
            case CLEAR:
                // Bulk deletion runs only on the fragment whose tab matches the payload.
                if (data instanceof CallsTab) {
                    if (((CallsTab) data).ordinal() == tab.ordinal()) {

                        LogHelper.debugCategorized("GEN-12339",null,"Fragment:receiveNotification CLEAR->CallsTab.ordinal=" + ((CallsTab) data).ordinal());

                        // Preparing items to be removed.
                        final ArrayList<CallLogEntry> itemsToRemove = new ArrayList<>(adapter.getSelectedCalls());
                        // The copy of the selection is taken before any background work, so later
                        // selection changes do not alter what is deleted.
                        showClearProgress(itemsToRemove.size());
                        // The status update starts off the main thread; its callback returns
                        // Unit.INSTANCE because the use case takes a Kotlin function.
                        runInBackground(() -> {
                            CallLogEntry itemSufferingActualServerDeletion =
                                    itemsToRemove
                                            .stream()
                                            .filter(f -> isNewMissedCall(f))
                                            .findFirst()
                                            .orElse(null);
                            // Checked before the deletion, while the entries still carry their New
                            // status; any new missed call among them means the missed-call counts
                            // must be published again afterwards.
                            boolean refreshAfterClear = itemSufferingActualServerDeletion != null;

                            // Entries are identified to the status update by getId().
                            List<Long> items = itemsToRemove.stream().map(CallLogEntry::getId).collect(Collectors.toList());
                            CallRecordStatusUseCase useCase = CallRecordStatusUseCase.Companion.getInstance();
                            // All selected ids are marked Deleted for this member in one request.
                            useCase.updateStatus(subscriberId, items, CallRecordStatus.Deleted, (result, params) ->
                            {
                                // The callback can arrive after the fragment has left its
                                // activity, so views, the dialog and requireActivity are not
                                // touched then.
                                if (!isAdded()) {
                                    return Unit.INSTANCE;
                                }
                                dismissProgress();
                                // Rows are removed from the adapter only after both the sync
                                // result and the response report success.
                                if (result == SyncResult.SUCCESS && params.success) {
                                    LogHelper.debugCategorized("GEN-12339",null,"Fragment:receiveNotification CLEAR->CallsTab.ordinal="
                                            + ((CallsTab) data).ordinal()
                                            + "CLEAR PERFORMED IN DB");
                                    if (isAdded()) {
                                        LogHelper.debugCategorized("GEN-12339",null,"Fragment:receiveNotification CLEAR->CallsTab.ordinal="
                                                + ((CallsTab) data).ordinal()
                                                + "CLEAR DISPATCHED TO UI");
                                        adapter.removeCalls(itemsToRemove);
                                    }

                                    // Publishing the counts goes to ThreadManager instead of the
                                    // callback's thread.
                                    if (refreshAfterClear) {
                                        ThreadManager.getInstance().execute(() ->
                                        {
                                            useCase.publishMissedCallsUpdate(subscriberId, false);
                                        });
                                    }
                                } else if (result == SyncResult.NO_INTERNET_CONNECTION) {
                                    Toast.makeText(requireActivity(), R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
                                } else if (!params.success) {
                                    Toast.makeText(requireActivity(), params.errorMessage, Toast.LENGTH_SHORT).show();
                                }
                                return Unit.INSTANCE;
                            });
                        });
                    }
                }
                break;
            // Fragments whose tab differs from the payload reset and reload their whole list; the
            // fragment named in the payload keeps its list.
            case REFRESH:
                if (data instanceof CallsTab) {
                    if (((CallsTab) data).ordinal() != tab.ordinal()) {
                        LogHelper.debugCategorized("GEN-12339",null,"Fragment:receiveNotification REFRESH->CallsTab.ordinal=" + ((CallsTab) data).ordinal());
                        LogHelper.debugCategorized("GEN-12339",null, "Fragment:calling clearAllData() from receiveNotification REFRESH" + tab.ordinal());
                        adapter.reset();
                        reloadCalls();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the spinner colour and routes pulls to onSwipeRefresh.
     */
    private void setupRefresh() {
        swipeRefresh.setColorSchemeResources(R.color.mainBlueColor);
        swipeRefresh.setOnRefreshListener(() ->
        {
            onSwipeRefresh();
        });
    }

    /**
     * A pull is refused, and the spinner stopped, when a sync is running or should be skipped, or
     * when there is no connection. Otherwise a call log sync for this member starts, and the
     * spinner keeps turning until onRecordedCallsResult stops it.
     */
    private void onSwipeRefresh() {
        if (SyncManager.isSyncing() || SyncManager.shouldSkipSync(getActivity())) {
            Toast.makeText(getActivity(), R.string.sl2IsSyncingNow, Toast.LENGTH_SHORT).show();
            swipeRefresh.setRefreshing(false);
            return;
        }
        FragmentActivity activity = getActivity();
        if (!NetworkUtils.connectivityChecker.isConnected(activity)) {
            NetworkUtils.showNoConnectionMessage(getActivity());
            swipeRefresh.setRefreshing(false);
            return;
        }
        SyncManager.getInstance().syncCallLogs(subscriberId, true);
    }

    /**
     * The same event names are used to add and to remove listeners, so the two calls stay
     * balanced; every event arrives in onUiEvent.
     */
    private void registerEvents(boolean register) {
        String[] events = {
                "EVENT_OUTGOING_CALL_INITIATED",
                "EVENT_INCOMING_CALL_INITIATED",
                "EVENT_OUTGOING_SIM_CALL_INITIATED",
                "EVENT_CALL_DISCONNECTED",
                "EVENT_ADD_STANDARD_CONTACT",
                "EVENT_ADD_MEMBER_CONTACT",
                "EVENT_UPDATE_CALL_HISTORY_LIST_ON_STANDARD_CONTACT_ADD_ATTEMPT",
                "EVENT_STANDARD_CONTACT_PROFILE_UPDATED",
                "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_SUCCESS",
                "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_FAILURE",
                "EVENT_CALL_FINISHED_PUSH",
                "EVENT_BLOCK_PHONE_NUMBER",
                "EVENT_UNBLOCK_PHONE_NUMBER"
        };
        if (register) {
            EventBus.getInstance().addListeners(events, this);
        } else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    public final void reloadCalls() {
        loading = true;
        // The adapter's last key anchors the query; null means the list is empty and the first
        // page is wanted.
        Long lastId = adapter.getLastItemKey();
        if (lastId != null) {
            loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            initialProgress.setVisibility(View.VISIBLE);
        }
        // The query runs off the main thread and the adapter is updated back on it.
        runInBackground(() -> {
            final List<CallLogEntry> items = loadNextPage(lastId);
            runOnMainThread(() -> {
                // A page that arrives after the fragment is detached is dropped.
                if (!isAdded()) {
                    return;
                }
                // An empty page marks the end and lets the adapter show its empty state.
                if (!items.isEmpty()) {
                    adapter.onItemsAdded(items);
                } else {
                    adapter.updateEmptyState();
                    endReached = true;
                }
                loading = false;
                // Both progress views are hidden whichever one was shown.
                if (initialProgress != null) {
                    initialProgress.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            });
        });
    }

    /**
     * Loads the calls newer than the first item in the list and hands them to the adapter.
     */
    public final void refreshList() {
        // Queries synchronously on the caller's thread, anchored at the first item's key. An empty
        // result leaves the adapter untouched; on the ACTIVE tab the result is the full list of
        // live calls.
        List<CallLogEntry> items = loadInitialCalls(adapter.getFirstItemKey());
        if (!items.isEmpty()) {
            adapter.onItemsReplaced(items);
        }
    }

    /**
     * Does nothing when the id is not in the adapter.
     */
    public void openCallById(long callId) {
        CallLogEntry itemToOpen = adapter.findCallById(callId);
        if (itemToOpen != null) {
            openCall(itemToOpen);
        }
    }

    /**
     * ACTIVE-tab rows and archived rows stand for live calls. The VoiceCall found by the row's
     * position is made active, and a call screen opens: the plain one for ended or non-conference
     * calls, the incoming-call one otherwise. Other rows are dialled again, unless the adapter is
     * in edit mode, where taps are left to selection.
     */
    public final void openCall(CallLogEntry item) {
        if (tab.equals(CallsTab.ACTIVE) || item.isArchived()) {
            VoiceCall voiceCall = VoiceCall.findById(item.getPosition());
            if (voiceCall != null) {
                voiceCall.makeActive();
                Intent intent;
                if (voiceCall.isEnded() || !voiceCall.conference) {
                    intent = IntentFactory.newCallIdIntent(CTAppExtension.getAppContext(), -1);
                } else {
                    intent = IntentFactory.newIncomingCallWithIdIntent(CTAppExtension.getAppContext(), -1);
                }
                startActivity(intent);
            }
        } else if (!adapter.isEditMode()) {
            placeCallFromRecord(getActivity(), item);
        }
    }

    /**
     * Builds a page query for this member, anchored at lastId, for the ALL or MISSED tab; the
     * ACTIVE tab skips the repository and maps the current live calls.
     */
    @NonNull
    public final List<CallLogEntry> loadNextPage(Long lastId) {
        CallsRepository.CallsListQuery query = new CallsRepository.CallsListQuery();
        query.currentMemberId = subscriberId;
        query.callStartDateAnchor = lastId;
        query.pageSize = PAGE_SIZE;
        query.includeBlockedNumbersStatus = true;

        switch (tab) {
            case ALL:
                query.onlyMissed = false;
                return CallsRepository.getInstance().getCallsByQuery(query);
            case MISSED:
                query.onlyMissed = true;
                return CallsRepository.getInstance().getCallsByQuery(query);
            case ACTIVE:
               return mapToCallItems(VoiceCall.getNonSpecialCalls());
        }
        // Reached only by a CallsTab constant not handled above.
        return new ArrayList<>();
    }

    /**
     * Asks the repository for entries newer than the given anchor (newOnes), used by refreshList
     * to pick up calls that arrived after the first load.
     */
    @NonNull
    public final List<CallLogEntry> loadInitialCalls(Long id) {
        CallsRepository.CallsListQuery query = new CallsRepository.CallsListQuery();
        query.currentMemberId = subscriberId;
        query.callStartDateAnchor = id;
        query.pageSize = 0;
        query.newOnes = true;
        query.includeBlockedNumbersStatus = true;
        switch (tab) {
            case ALL:
                query.onlyMissed = false;
                return CallsRepository.getInstance().getCallsByQuery(query);
            case MISSED:
                query.onlyMissed = true;
                return CallsRepository.getInstance().getCallsByQuery(query);
            case ACTIVE:
                return mapToCallItems(VoiceCall.getNonSpecialCalls());
        }
        return new ArrayList<>();
    }

    /**
     * Events can arrive on any thread; each handler runs on the main thread with the event
     * payload. All four call-state events share one handler, as do the success and failure results
     * of the recorded-calls fetch.
     */
    @Override
    public void onUiEvent(String action, Object data) {
        switch (action) {
            case "EVENT_CALL_DISCONNECTED":
            case "EVENT_OUTGOING_SIM_CALL_INITIATED":
            case "EVENT_INCOMING_CALL_INITIATED":
            case "EVENT_OUTGOING_CALL_INITIATED":
                runOnMainThreadWithCallback(this::onUpdateActiveCalls, data);
                break;
            case "EVENT_ADD_STANDARD_CONTACT":
                runOnMainThreadWithCallback(this::onStandardContactAdded, data);
                break;
            case "EVENT_ADD_MEMBER_CONTACT":
                runOnMainThreadWithCallback(this::onAddMemberContact, data);
                break;
            case "EVENT_UPDATE_CALL_HISTORY_LIST_ON_STANDARD_CONTACT_ADD_ATTEMPT":
                runOnMainThreadWithCallback(this::onAddContactAttempt, data);
                break;
            case "EVENT_STANDARD_CONTACT_PROFILE_UPDATED":
                runOnMainThreadWithCallback(this::onContactProfileUpdated, data);
                break;
            case "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_SUCCESS":
            case "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_FAILURE":
                runOnMainThreadWithCallback(this::onRecordedCallsResult, data);
                break;
            case "EVENT_CALL_FINISHED_PUSH":
                runOnMainThreadWithCallback(this::onCallFinishedPush, data);
                break;
            case "EVENT_BLOCK_PHONE_NUMBER":
                runOnMainThreadWithCallback(this::onBlockNumber, data);
                break;
            case "EVENT_UNBLOCK_PHONE_NUMBER":
                runOnMainThreadWithCallback(this::onContactUnblocked, data);
                break;
        }
    }

    /**
     * Marks rows for the blocked number as blocked; onContactUnblocked passes false for the
     * reverse.
     */
    private void onBlockNumber(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }
        if (data instanceof BlockEvent) {
            BlockEvent blockEvent = (BlockEvent) data;
            if (blockEvent.getBlockedNumber().getPhoneNumber() != null) {
                adapter.updateCallsByNumber(blockEvent.getBlockedNumber().getPhoneNumber(), true);
            }
        }
    }

    /**
     * A full reset and reload happens only if some ungrouped row has the number from the payload.
     */
    @UiThread
    public final void onAddContactAttempt(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }
        if (data instanceof String && adapter != null && adapter.hasUngroupedCallForNumber((String) data)) {
            LogHelper.debugCategorized("WI-5392",null, "Fragment:calling clearAllData() from OnUpdateListOnAddStandardContactAttempt" + tab.ordinal());
            adapter.reset();
            reloadCalls();
        }
    }

    /**
     * Ignored on the ACTIVE tab and for other members. The spinner stops when this member's fetch
     * reached its last page or failed. Newer rows are pulled in only after a successful last page.
     */
    @UiThread
    private void onRecordedCallsResult(@Nullable Object data) {
        if (!isAdded() || tab == CallsTab.ACTIVE) {
            return;
        }

        if (data instanceof RecordedCallsInfo) {
            RecordedCallsInfo recordedCallsInfo = (RecordedCallsInfo) data;
            if (swipeRefresh != null && swipeRefresh.isEnabled() && swipeRefresh.isRefreshing() &&
                    recordedCallsInfo.settings.memberId == subscriberId &&
                    (recordedCallsInfo.recordPage.isLastPage() || !recordedCallsInfo.success)) {
                swipeRefresh.setRefreshing(false);
            }
            if (recordedCallsInfo.settings.memberId == subscriberId &&
                    recordedCallsInfo.recordPage.isLastPage() && recordedCallsInfo.success) {
                refreshList();
            }
        }
    }

    /**
     * Only the ALL tab pulls in the finished call.
     */
    @UiThread
    public final void onCallFinishedPush(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }
        if (!tab.equals(CallsTab.ALL)) {
            return;
        }

        refreshList();
    }

    /**
     * Reloads when a row matches the plain number, or, when an extension is present, the number
     * with the extension appended. For example, "5551234" with "12" checks "555123412".
     */
    @UiThread
    private void onContactProfileUpdated(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }
        if (data instanceof SessionResponse) {
            UpdateStandardContactProfileRequest request = ((SessionResponse) data).getSession();
            String phoneNumber = request.getPhoneNumber();

            if (adapter != null && adapter.hasCallForNumber(phoneNumber)) {
                LogHelper.debugCategorized("WI-5392",null, "Fragment:calling clearAllData() from OnStandardContactProfileUpdated" + tab.ordinal());
                adapter.reset();
                reloadCalls();
                return;
            } else if (!request.getPhoneNumberExt().isBlank() && adapter != null && adapter.hasCallForNumber(StringBuilderHelper.create(phoneNumber).append(request.getPhoneNumberExt()).toString())) {
                LogHelper.debugCategorized("WI-5392",null, "Fragment:calling clearAllData() from OnStandardContactProfileUpdated" + tab.ordinal());
                adapter.reset();
                reloadCalls();
                return;
            }
        }
    }

    /**
     * Clears the blocked mark on rows for the unblocked number, if the result carries one.
     */
    private void onContactUnblocked(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }
        if (data instanceof UnblockPhoneNumberResult) {
            UnblockPhoneNumberResult unblockPhoneNumberResult = (UnblockPhoneNumberResult) data;
            if(unblockPhoneNumberResult.removedItem !=null && unblockPhoneNumberResult.removedItem.getPhoneNumber()!=null) {
                adapter.updateCallsByNumber(unblockPhoneNumberResult.removedItem.getPhoneNumber(), false);
            }
        }
    }

    /**
     * Both the short and the full phone form are checked, because a row may hold either.
     */
    @UiThread
    private void onStandardContactAdded(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }
        if (data instanceof ContactInfo && adapter != null) {
            ContactInfo contact = (ContactInfo) data;
            if (adapter.hasUngroupedCallForNumber(contact.getPhoneNumber()) ||
                    adapter.hasUngroupedCallForNumber(contact.getFullPhone())) {
                LogHelper.debugCategorized("GEN-12339",null, "Fragment:calling clearAllData() from OnStandardContactAdded" + tab.ordinal());
                adapter.reset();
                reloadCalls();
            }
        }
    }

    /**
     * Acts only for this member's own visible contact with exactly one id, clearing that id's
     * flags in the adapter.
     */
    @UiThread
    public final void onAddMemberContact(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }
        if (data instanceof ContactDetails && adapter != null) {
            ContactDetails details = (ContactDetails) data;
            if (details.getMemberId() == subscriberId && !details.isHidden() && details.getIds().size() == 1) {
                adapter.clearMessageFlags(details.getIds().get(0));
            }
        }
    }

    /**
     * The ACTIVE tab is cleared first because refreshList skips an empty result; without the
     * reset, ended calls would stay listed once no live calls remain. Other tabs only pull in
     * newer entries.
     */
    @UiThread
    public final void onUpdateActiveCalls(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }
        if (tab.equals(CallsTab.ACTIVE)) {
            LogHelper.debugCategorized("GEN-12339",null, "Fragment:calling clearAllData() from UpdateActiveCallsList" + tab.ordinal());
            adapter.reset();
        }
        refreshList();
    }

    /**
     * Picks the singular or plural wording for the number of entries being removed.
     */
    public final void showClearProgress(int count) {
        showProgress(getResources().getQuantityString(R.plurals.removingCallRecordsPleaseWait, count));
    }

    /**
     * Any previous dialog is closed first. Nothing is shown if the fragment is not added. The
     * dialog cannot be cancelled, so it stays until the deletion callback dismisses it.
     */
    private void showProgress(@NonNull String message) {
        dismissProgress();
        if (!isAdded()) {
            return;
        }
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The field is cleared only when the dialog was showing.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Tabs are stored and compared by ordinal in the arguments and in CLEAR and REFRESH, so the
     * constant order carries meaning.
     */
    public enum CallsTab {
        ALL,
        MISSED,
        ACTIVE;

        /**
         * Returns a new array in declaration order on each call.
         */
        public static CallsTab[] all() {
            return new CallsTab[]{ALL, MISSED, ACTIVE};
        }
    }

    /**
     * Returns the number of selected entries only in edit mode; outside edit mode, or when the
     * adapter's selection is null, it returns 0.
     */
    public int getSelectedCountToDelete() {
        boolean deletePressed = adapter.isEditMode();
        ArrayList<CallLogEntry> listOfMarkedItems = adapter.getSelectedCalls();
        LogHelper.debugCategorized("GEN-12339",null,"getSelectedItemsCountToDelete()->deletePressed.isEditMode=" + deletePressed + "." +
                "itemsToRemoveSize=" + (listOfMarkedItems != null ? listOfMarkedItems.size() : -1));
        LogHelper.debugCategorized("GEN-12339",null,"getSelectedItemsCountToDelete()->deletePressed.FragmentOnScreenOrdianl=" + tab.ordinal());

        return deletePressed && listOfMarkedItems != null ? listOfMarkedItems.size() : 0;
    }
}
