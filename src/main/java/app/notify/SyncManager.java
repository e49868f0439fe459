/*
 * Coordinates background synchronization of a member's server data, including conversations,
 * messages, contacts, groups, call logs, configurations, profiles and several lists, by building
 * request objects and handing them to per-area service singletons. Most incremental requests read
 * a stored last-update timestamp per member and module from LastUpdateTimeStore. When none is
 * stored, conversation and message requests fall back to a retention-based start time from
 * getDefaultFromLastUpdateTime. runFullSync sets a static syncing flag for its duration, and
 * runPartialSync and shouldSkipSync check that flag before starting. Delivery, opened and
 * background message-list events are debounced on a main-thread Handler, keyed by strings kept in
 * pendingTasks, so repeated triggers within the delay collapse into one run.
 */
package app.notify;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.lifecycle.d1_2;
import androidx.lifecycle.LiveData;

import com.dravenex.secureline.executive.service.sync.exchange.ExchangeSyncService;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.request.DeviceRegistration;
import app.request.GetConversationDetailsRequest;
import app.request.GetMyProfileRequest;
import app.request.KeyValueRequest;
import app.request.ListContactsRequest;
import app.request.ListConversationsRequest;
import app.request.ListGroupsRequest;
import app.request.ListMessagesRequest;
import app.request.SendMessageRequest;

import androidx.annotation.UiThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import voice.ExceptionLogger;

import app.image.AppConstants;
import app.image.CallHelper;
import app.image.DeviceInfo;
import app.image.NetComMigration;
import app.image.UiHelper;

import app.model3.LogCategory;
import app.model3.Message2;
import na.MemberType;
import app.model3.StandardMessage;
import app.model.MemberAccount;
import app.conversation.Conversation2;
import app.conversation.delete.EventBus;
import app.contact3.ContactInfo;
import app.calllog.CallRecordStatus;
import app.notification.model.ActionEvent;
import app.notification.model.MessageDetails;
import app.events.HfMessageListener;
import app.events2.MessageEventNotifier;
import app.model4.ContactList;
import app.async.ThreadManager;
import app.build.PrefsStore;
import app.device.DeviceUtils;
import app.data.DatabaseUtils2;
import app.net.tls.NetworkMonitor;
import app.session.MemberAccountDao;
import app.conversation2.LicenseCache;
import app.config2.CallFeature;
import app.config2.ConfigKey;
import app.exchange.ContactsDataSource;
import app.exchange.ExchangeDataSourceProvider;
import app.di2.AppLifecycle;
import app.log.LogHelper;
import app.contacts8.FileCacheStore;
import app.bridge.MessageEventHandler;
import app.phone.UtilExtKt;
import app.messaging.ListMessagingTemplatesRequest;
import messaging.MessagingTemplatesContent;
import messages.ListScheduledMessagesRequest;
import api.phonenumber.params.ListBlockedNumbersRequest;
import service.SessionExecutors;
import voice2.SipConfig;
import voice2.UpdateVoiceRecordedCallStatusParam;
import app.init.AppInit;
import app.configrequest.BackOfficeConfigurationRequest;
import app.configrequest.LicensesRequest;
import app.configrequest.MessagingConfigurationRequest;
import app.configrequest.NotificationConfigurationRequest;
import app.configrequest.VoiceConfigurationRequest;

import app.service.AvatarSyncService;
import app.service.BaseService;
import app.service.ConfigService;
import app.service.ContactManager;
import app.service.ConversationManager;
import app.service.DeviceTaskService;
import app.service.GroupManager;
import app.service.MemberService;
import app.service.MessageTaskService;
import app.service.MessagingTemplateManager;
import app.service.PhoneNumberService;
import app.service.ScheduledMessageService;
import app.service.VoiceRecordingManager;

import app.data2.AnalyticsSection;
import app.data2.CallsRepository;
import app.data2.ContactDao;
import app.data2.ConfigStore;
import app.data2.ConversationService;
import app.data2.LastUpdateTimeStore;
import app.data2.MessageRepository;
import app.data2.MessageRepository2;
import app.data2.ModuleLastSyncDao;
import app.data2.SecureDataStore;

/**
 * Per-instance state is the debounce handler, the pendingTasks keys, the busy field and the active
 * member list. The syncing flag and its LiveData are static and shared by every instance. Callers
 * normally reach the object through getInstance.
 */
public class SyncManager {

    // Fields
    public static final int MAX_COUNT = 100;
    /**
     * Log tag for every LogHelper call in this class; getTag exposes it to the inner runnables.
     */
    public static final String TAG = "c0";
    /**
     * Volatile is what makes the double-checked locking in getInstance sound: without it, another
     * thread could see a non-null reference before the constructor's writes are visible.
     */
    public static volatile SyncManager instance;
    /**
     * Single notifier that receives the incoming broadcast and incoming message events forwarded
     * by processIncomingBroadcast and processIncomingMessage.
     */
    public final BroadcastNotifier incomingMessageProcessor = new BroadcastNotifier();
    /**
     * Holds one canonical String per debounce key. getOrAddPendingKey hands back the stored
     * instance, each runnable removes its key when it finishes, and removeAllPendingTasks empties
     * the queue.
     */
    public ConcurrentLinkedQueue<String> pendingTasks = new ConcurrentLinkedQueue<>();
    @NonNull
    public static final AtomicBoolean isSyncingFlag = new AtomicBoolean(false);
    @NonNull
    public static final d1_2<Boolean> syncStateLiveData = new d1_2<>(Boolean.FALSE, 0);
    @NonNull
    public final Object lock = new Object();
    /**
     * Written by setBusy and by syncMessages, which stores its updateDetails argument here before
     * issuing requests.
     */
    public boolean busy = false;
    @NonNull
    public Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    public final List<Long> activeMemberIds = new ArrayList<>();

    public void clearActiveMembers() {
        synchronized (lock) {
            activeMemberIds.clear();
        }
    }

    public void resetActiveMembers() {
        clearActiveMembers();
    }

    /**
     * Adding is idempotent: calling with (5, true) twice leaves a single 5 in the list, and (5,
     * false) then removes it.
     */
    public void setMemberActive(long myID, boolean isIt) {
        synchronized (lock) {
            if (isIt) {
                if (!activeMemberIds.contains(myID)) {
                    activeMemberIds.add(myID);
                }
            } else {
                // Explicit boxing selects List.remove(Object), so the id is removed by value
                // rather than treated as an index.
                activeMemberIds.remove(Long.valueOf(myID));
            }
        }
    }

    public boolean isActiveMember(long myID) {
        synchronized (lock) {
            return activeMemberIds.contains(myID);
        }

    }

    public void setBusy(boolean val) {
        busy = val;
    }

    public boolean getBusy() {
        return busy;
    }

    /**
     * Writes the atomic flag first, then passes the same value to syncStateLiveData, so code
     * polling isSyncing and observers of the LiveData are given the same state.
     */
    public static void setSyncing(boolean v) {
        isSyncingFlag.set(v);
        syncStateLiveData.o(v);
    }

    public static LiveData<Boolean> getSyncStateLiveData() {
        return syncStateLiveData;
    }

    /**
     * The outer null check avoids locking once the instance exists; the inner check under the
     * class lock ensures two racing threads create only one instance.
     */
    public static SyncManager getInstance() {
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }
        return instance;
    }

    // --- Sync state ---
    public static boolean isSyncing() {
        // Reflects only runFullSync's window; runPartialSync never sets this flag.
        return isSyncingFlag.get();
    }

    public static boolean shouldSkipSync(Context ctx) {
        // True while a full sync runs, or when the partial-sync preference is false. runFullSync's
        // final task sets that preference to true, so once a full sync finishes this returns false
        // unless the preference is changed again.
        return isSyncingFlag.get() || !PrefsStore.isPartialSyncRequired(ctx);
    }

    // --- Conversations & Messages ---

    public static boolean hasCachedLists(MemberAccount m) {
        // True only when both the ListConversations and ListMessages timestamps are stored for the
        // member. syncConfigurationsForActiveMembers uses this as its filter, so members without
        // both timestamps are skipped there.
        return LastUpdateTimeStore.getInstance().getLastUpdateTime(m.getMemberId(),
                LastUpdateTimeStore.ModuleName.ListConversations) != null
                && LastUpdateTimeStore.getInstance().getLastUpdateTime(m.getMemberId(),
                LastUpdateTimeStore.ModuleName.ListMessages) != null;
    }

    /**
     * Issues two requests in order, conversations then messages. For each, a stored timestamp
     * gives an incremental fetch with includeDeleted true; without one, the retention default is
     * used and includeDeleted stays false. The conversationId argument is used as the key for the
     * store and the request constructors, and fullMemberSync and syncMemberMessages pass member
     * ids here.
     */
    public void syncMessages(long conversationId, boolean updateDetails) {
        // Records the details flag before any request is queued, so getBusy reflects the latest
        // call even while requests are pending.
        busy = updateDetails;

        String fromUpdate1 = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(conversationId, LastUpdateTimeStore.ModuleName.ListConversations);
        boolean hasUpdate1 = false;
        if (fromUpdate1 == null) {
            fromUpdate1 = getDefaultFromLastUpdateTime(conversationId, "syncMessages.conv");
        } else {
            hasUpdate1 = true;
        }
        ListConversationsRequest req1 = new ListConversationsRequest(conversationId);
        // A first fetch from the default start asks only for current items; later fetches from a
        // stored timestamp also ask for deletions so they can be applied locally.
        req1.includeDeleted = hasUpdate1;
        req1.fromLastUpdate = fromUpdate1;
        ConversationManager.getInstance().listConversationsAsync(req1);

        String fromUpdate2 = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(conversationId, LastUpdateTimeStore.ModuleName.ListMessages);
        boolean hasUpdate2 = false;
        if (fromUpdate2 == null) {
            fromUpdate2 = getDefaultFromLastUpdateTime(conversationId, "syncMessages.msg");
        } else {
            hasUpdate2 = true;
        }
        ListMessagesRequest req2 = new ListMessagesRequest(conversationId);
        // Always starts from the first page; any further paging is left to MessageTaskService.
        req2.pageIndex = 1;
        req2.includeDetails = updateDetails;
        req2.includeDeleted = hasUpdate2;
        req2.fromLastUpdate = fromUpdate2;
        MessageTaskService.getInstance().listMessagesAsync(req2);
    }

    /**
     * Unlike syncMessages, this always sets includeDeleted to true, even when the start time comes
     * from the retention default.
     */
    public void syncConversationList(long myId) {
        String fromUpdateTime = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(myId, LastUpdateTimeStore.ModuleName.ListConversations);
        if (fromUpdateTime == null) {
            fromUpdateTime = getDefaultFromLastUpdateTime(myId, "getConversationList");
        }

        ListConversationsRequest request = new ListConversationsRequest(myId);
        request.includeDeleted = true;
        request.fromLastUpdate = fromUpdateTime;
        ConversationManager.getInstance().listConversationsAsync(request);
    }

    /**
     * The convId argument is used as the member id, both for the timestamp lookup and for
     * request.memberId; processSentMessage and processSentFile pass member ids. updateList travels
     * in the attached MessageListState with pageSize 0, and isMuted becomes includeHidden.
     */
    public void syncMessageList(long convId, boolean isMuted, boolean updateList) {
        MessageEventHandler.MessageListState state = new MessageEventHandler.MessageListState();
        state.enabled = updateList;
        state.pageSize = 0;

        boolean fromUpdateTime = false;
        String updateTimeStamp = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(convId, LastUpdateTimeStore.ModuleName.ListMessages);
        if (updateTimeStamp == null) {
            updateTimeStamp = getDefaultFromLastUpdateTime(convId, "getMessageList");
        } else {
            fromUpdateTime = true;
        }

        ListMessagesRequest request = new ListMessagesRequest();
        request.memberId = convId;
        request.fromLastUpdate = updateTimeStamp;
        request.includeDeleted = fromUpdateTime;
        request.pageIndex = 1;
        request.extra = state;
        request.includeHidden = isMuted;
        MessageTaskService.getInstance().listMessagesAsync(request);
    }

    /**
     * Snapshots the session tokens once, then resends every Message2 from listParticipants whose
     * id, as a string, is not among them. Example: tokens ["12"] and messages with ids 12 and 15
     * produce one SendMessageRequest, for id 15, with trackingId "15".
     */
    public final void syncMissingConversations(long memberId) {
        SessionExecutors sessionExecutors = SessionExecutors.getInstance();
        List<String> activeSessionIds = sessionExecutors.copyTokens();
        List<Message2> participants = MessageRepository2.getInstance().listParticipants(memberId);
        for (Message2 participant : participants) {
            String msgIdStr = String.valueOf(participant.getId());
            if (!activeSessionIds.contains(msgIdStr)) {
                SendMessageRequest request = new SendMessageRequest();
                request.conversationId = participant.getConversationId();
                request.urgent = participant.isUrgent();
                request.trackingId = String.valueOf(participant.getId());
                request.body = participant.getBody();
                request.sendTime = participant.getSentTime();
                request.memberId = memberId;
                MessageTaskService.getInstance().sendMessage(request);
            }
        }
    }

    /**
     * Queues the profile, configurations, contacts, call logs, groups and quick messages first,
     * then conversations and messages for the same member; each call only enqueues work, so
     * completion order is left to the services.
     */
    public void fullMemberSync(long myId) {
        sendProfileRequest(myId);
        syncConfigurations(myId);
        syncContacts(myId, null);
        syncCallLogs(myId, false);
        syncGroups(myId);
        loadQuickMessages(myId);
        SyncManager.getInstance().syncMessages(myId, false);
    }

    /**
     * Same request as requestUnknownConversation; the fixed tag string is handed to
     * ConversationManager together with the callback that receives the Conversation2.
     */
    @UiThread
    public void fetchUnknownConversation(long myId, long convId, @NonNull ResultCallback<Conversation2> cb) {
        GetConversationDetailsRequest req = new GetConversationDetailsRequest();
        req.memberId = myId;
        req.conversationId = convId;
        ConversationManager.getInstance().getConversationDetailsWithCallback(req, "UNKNOWN_CONV_ON_NEW_MSG_ARRIVE", cb);
    }

    /**
     * Fire-and-forget variant: no callback, so any result is handled inside ConversationManager.
     */
    public void loadUnknownConversation(long myId, long convId) {
        GetConversationDetailsRequest req = new GetConversationDetailsRequest();
        req.memberId = myId;
        req.conversationId = convId;
        ConversationManager.getInstance().getConversationDetails(req, "UNKNOWN_CONV_ON_NEW_MSG_ARRIVE");
    }

    public void requestUnknownConversationSync(long myId, long convId) {
        loadUnknownConversation(myId, convId);
    }

    @UiThread
    public void requestUnknownConversation(long myId, long convId, @NonNull ResultCallback<Conversation2> cb) {
        GetConversationDetailsRequest req = new GetConversationDetailsRequest();
        req.memberId = myId;
        req.conversationId = convId;
        ConversationManager.getInstance().getConversationDetailsWithCallback(req, "UNKNOWN_CONV_ON_NEW_MSG_ARRIVE", cb);
    }

    /**
     * Entry point used by full sync and module sync; passes false as the isCallback argument to
     * the service start.
     */
    public boolean startExchangeContactsSync(long memberId) {
        return syncExchangeContacts(memberId, false);
    }

    /**
     * Returns true only when it actually starts ExchangeSyncService. The checks run in order:
     * network, data source present and authorized, SL2O365 license for the member, then the
     * service not already running. The first failing check logs its reason, and the method returns
     * false.
     */
    public boolean syncExchangeContacts(long memberId, boolean isCallback) {
        LogHelper.d(TAG, LogCategory.Sync,
                "syncExchangeContacts: Requested");

        if (!NetworkMonitor.getInstance().queryConnected()) {
            LogHelper.d(TAG, LogCategory.Sync, "syncExchangeContacts: No network");
            return false;
        }

        ContactsDataSource provider = ExchangeDataSourceProvider.INSTANCE.getProvider();
        if (provider != null && provider.isAuthorized()) {
            LicenseCache licenseCache = LicenseCache.INSTANCE;
            if (licenseCache.hasActiveLicense(memberId, CallFeature.CallFeatureType.SL2O365)) {
                // Boolean.TRUE.equals treats a null running state as not running, so the service
                // is started in that case.
                if (Boolean.TRUE.equals(ExchangeSyncService.runningState.getValue())) {
                    LogHelper.d(TAG, LogCategory.Sync, "syncExchangeContacts: Service is already running");
                } else {
                    ExchangeSyncService.Companion.start(CTAppExtension.getAppContext(), isCallback);
                    return true;
                }
            } else {
                LogHelper.d(TAG, LogCategory.Sync, "syncExchangeContacts: License SL2O365 is not Found for Member ID=" + memberId);
            }
        } else if (provider == null) {
            LogHelper.d(TAG, LogCategory.Sync, "syncExchangeContacts: Data source is NULL");
        } else {
            LogHelper.d(TAG, LogCategory.Sync, "syncExchangeContacts: Data source is not authorized");
        }

        return false;
    }


    /**
     * Conversations use the same stored-timestamp or default rule as syncMessages. Messages go
     * through syncMessageListAsync instead of a ListMessagesRequest, then call logs are fetched
     * and unmatched messages are resent by syncMissingConversations.
     */
    public void syncMemberAccount(long myId) {
        LogHelper.d(TAG, LogCategory.Sync,
                "syncMemberAccount: currentMemberId = " + myId);

        String fromUpdate = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(myId, LastUpdateTimeStore.ModuleName.ListConversations);
        boolean hasUpdate = false;
        if (fromUpdate == null) {
            fromUpdate = getDefaultFromLastUpdateTime(myId, "syncMemberAccount.conv");
        } else {
            hasUpdate = true;
        }

        ListConversationsRequest req1 = new ListConversationsRequest(myId);
        req1.includeDeleted = hasUpdate;
        req1.fromLastUpdate = fromUpdate;
        ConversationManager.getInstance().listConversationsAsync(req1);

        MessageTaskService.getInstance().syncMessageListAsync(myId);
        syncCallLogs(myId, false);

        syncMissingConversations(myId);
    }

    /**
     * The conversation request never includes deleted items and asks for 100 per page. pageIndex,
     * pageSize and flags are forwarded unchanged to the history message sync; runFullSync passes
     * (1, 10, 64) for the primary member and (1, 0, 64) for the others.
     */
    public final void syncHistoryAccount(long memberId, int pageIndex, int pageSize, int flags) {
        LogHelper.d(TAG, LogCategory.Sync,
                "syncHistoryMemberAccount: currentMemberId = " + memberId);

        String getConversationsListStamp = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.ListConversations);
        if (getConversationsListStamp == null) {
            getConversationsListStamp = getDefaultFromLastUpdateTime(memberId, "syncHistoryMemberAccount.conv");
        }

        ListConversationsRequest req2 = new ListConversationsRequest(memberId);
        req2.includeDeleted = false;
        req2.pageSize = 100;
        req2.fromLastUpdate = getConversationsListStamp;
        ConversationManager.getInstance().listConversationsAsync(req2);

        MessageTaskService.getInstance().syncHistoryMessageListAsync(memberId, pageIndex, pageSize, flags);
    }

    /**
     * Picks the start point for fetching recorded calls. The newer timestamp key is used directly;
     * the older key alone triggers a one-time status upload before fetching; with neither key, an
     * initial sync runs over a recent window. Every path ends in the same
     * getVoiceServerRecordedCalls call, and its SyncResult is returned.
     */
    @NonNull
    public SyncResult syncCallLogs(long memberId, boolean isSyncing) {
        SipConfig param = new SipConfig(memberId);
        String voiceServerRecodedCalls = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.GetVoiceServerRecodedCalls);
        String voiceServerRecodedCallsLastUpdate = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.GetVoiceServerRecodedCallsLastUpdate);
        // Checking the newer key first means the status upload below runs only while the newer key
        // is missing.
        if (voiceServerRecodedCallsLastUpdate != null) {
            param.lastUpdate = voiceServerRecodedCallsLastUpdate;
        } else if (voiceServerRecodedCalls != null) {
            param.lastUpdate = voiceServerRecodedCalls;

            LogHelper.d(TAG, null, "CALL_STATUS_MIGRATION: BEGIN");
            // The upload proceeds only when deleteCallById returns true and SecureDataStore yields
            // a non-null handle for the member; otherwise it logs and skips straight to the fetch.
            boolean callIdResponse = CallsRepository.getInstance().deleteCallById(memberId);
            if (callIdResponse) {
                String strGlobalGuid = SecureDataStore.getInstance().loadHandle(memberId);
                if (strGlobalGuid != null) {
                    List<String> callNames = CallsRepository.getInstance().getCallNames(memberId);
                    List<String> callNumbers = CallsRepository.getInstance().getCallNumbers(memberId);
                    List<String> distinctNumbers = CallsRepository.getInstance().getDistinctNumbers(memberId);

                    UpdateVoiceRecordedCallStatusParam req = new UpdateVoiceRecordedCallStatusParam(memberId);
                    req.ownerGlobalId = strGlobalGuid;
                    req.recordedCallStatus = CallRecordStatus.Listened;

                    // Large lists are replaced by a single update-all flag. Example: 1500 distinct
                    // numbers sets updateAll to TRUE and sends no ids; 800 sends those 800 ids and
                    // leaves updateAll unset.
                    if (distinctNumbers.size() > 1000) {
                        req.updateAll = Boolean.TRUE;
                    } else {
                        req.uniqueIds = distinctNumbers;
                    }

                    SyncResult updateResponse = VoiceRecordingManager.getInstance().updateVoiceServerRecordedCallStatusAsync(req);
                    LogHelper.d(TAG, null, "CALL_STATUS_MIGRATION: Update to LISTENED(all=" + req.updateAll + "). PreExecResult = " + updateResponse);

                    // Each further status update is sent only when its list is non-empty, so empty
                    // lists cost no request.
                    if (!callNames.isEmpty()) {
                        LogHelper.d(TAG, null, "CALL_STATUS_MIGRATION: Update to NEW calls count=" + callNames.size());
                        UpdateVoiceRecordedCallStatusParam param2 = new UpdateVoiceRecordedCallStatusParam(memberId);
                        param2.uniqueIds = callNames;
                        param2.ownerGlobalId = strGlobalGuid;
                        param2.recordedCallStatus = CallRecordStatus.New;
                        SyncResult result = VoiceRecordingManager.getInstance().updateVoiceServerRecordedCallStatusAsync(param2);
                        LogHelper.d(TAG, null, "CALL_STATUS_MIGRATION: Update to NEW. PreExecResult = " + result);
                    }

                    if (!callNumbers.isEmpty()) {
                        LogHelper.d(TAG, null, "CALL_STATUS_MIGRATION: Update to DELETED calls count=" + callNumbers.size());
                        UpdateVoiceRecordedCallStatusParam param3 = new UpdateVoiceRecordedCallStatusParam(memberId);
                        param3.uniqueIds = callNumbers;
                        param3.ownerGlobalId = strGlobalGuid;
                        param3.recordedCallStatus = CallRecordStatus.Deleted;
                        SyncResult result2 = VoiceRecordingManager.getInstance().updateVoiceServerRecordedCallStatusAsync(param3);
                        LogHelper.d(TAG, null, "CALL_STATUS_MIGRATION: Update to DELETED. PreExecResult = " + result2);
                    }
                } else {
                    LogHelper.d(TAG, null, "CALL_STATUS_MIGRATION: Member GUID is null. Abort.");
                }
            } else {
                LogHelper.d(TAG, null, "CALL_STATUS_MIGRATION: No call records present. Abort.");
            }
        } else {
            // With no stored timestamp, the fetch starts NINETY_DAYS_MILLIS_COPY milliseconds
            // before now, formatted as UTC, and is marked as an initial sync.
            param.setFromTime(DatabaseUtils2.formatUtcMillisValue(System.currentTimeMillis() - AppConstants.NINETY_DAYS_MILLIS_COPY));
            param.initialSync = true;
        }

        return VoiceRecordingManager.getInstance().getVoiceServerRecordedCalls(param, isSyncing);
    }

    // --- Groups & Contacts ---

    public void syncGroups(long myId) {
        // lastUpdate may be null on the first run; the request is told to include deleted groups
        // only through setIncludeDeletedIfUpdated after that value is set.
        ListGroupsRequest request = new ListGroupsRequest(myId);
        request.lastUpdate = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(myId, LastUpdateTimeStore.ModuleName.ListGroups);
        request.setIncludeDeletedIfUpdated();
        GroupManager.getInstance().listGroupsAsync(request);
    }

    /**
     * Same as syncGroups, plus an explicit first page and the active flag set to true.
     */
    public void syncGroupsFull(long member) {
        ListGroupsRequest request = new ListGroupsRequest(member);
        request.lastUpdate = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(member, LastUpdateTimeStore.ModuleName.ListGroups);
        request.pageIndex = 1;
        request.active = true;
        request.setIncludeDeletedIfUpdated();
        GroupManager.getInstance().listGroupsAsync(request);
    }

    /**
     * Chooses the ContactManager overload by whether a callback was given, so a null callback
     * never reaches the callback variant.
     */
    public void syncContacts(long myId, @Nullable ResultCallback<ContactList> cb) {
        ListContactsRequest request = new ListContactsRequest(myId);
        request.lastUpdate = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(myId, LastUpdateTimeStore.ModuleName.ListContacts);
        request.setIncludeDeletedIfUpdated();
        if (cb != null) {
            ContactManager.getInstance().listContacts(request, cb);
        } else {
            ContactManager.getInstance().listContacts(request);
        }
    }

    /**
     * hasLastUpdate mirrors whether a timestamp was stored; with none, lastUpdate is null and no
     * default start is computed. The SyncResult from PhoneNumberService is returned to the caller.
     */
    public SyncResult syncTordaTraNumbers(long myId, boolean isSyncing) {
        LogHelper.d(TAG, LogCategory.Sync,
                "syncTordaTraNumbers: currentMemberId = " + myId);

        String dateTime = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(myId, LastUpdateTimeStore.ModuleName.ListTordaTraNumbers);
        boolean fromLastUpdate = dateTime != null;

        ListBlockedNumbersRequest req = new ListBlockedNumbersRequest(myId);
        req.memberId = myId;
        req.lastUpdate = dateTime;
        req.hasLastUpdate = fromLastUpdate;
        return PhoneNumberService.getInstance().listTordaTraNumbersAsync(req, isSyncing);
    }

    /**
     * Requests every scheduled message (includeAll) and sends the stored timestamp, or null with
     * hasLastUpdate false when none exists.
     */
    public void syncScheduledMessages(long memberId, boolean isSyncing) {
        LogHelper.d(TAG, LogCategory.Sync,
                "syncScheduledMessages: currentMemberId = " + memberId);

        String fromUpdate = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.ListScheduledMessages);
        boolean hasUpdate = fromUpdate != null;

        ListScheduledMessagesRequest request = new ListScheduledMessagesRequest();
        request.memberId = memberId;
        request.hasLastUpdate = hasUpdate;
        request.includeAll = true;
        request.lastUpdate = fromUpdate;
        ScheduledMessageService.getInstance().listScheduledMessagesAsync(request, isSyncing);
    }

    /**
     * Unlike conversations and messages, templates get no retention default: on a first sync
     * fromLastUpdate is null and deleted entries are not requested.
     */
    public void syncMessagingTemplates(long memberId, boolean isSyncing, @Nullable ResultCallback<MessagingTemplatesContent> cb) {
        LogHelper.d(TAG, LogCategory.Sync,
                "syncMessagingTemplates: currentMemberId = " + memberId);

        String fromUpdate = LastUpdateTimeStore.getInstance()
                .getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.ListMessagingTemplates);
        boolean hasUpdate = fromUpdate != null;

        ListMessagingTemplatesRequest request = new ListMessagingTemplatesRequest(memberId);
        request.fromLastUpdate = fromUpdate;
        request.includeDeleted = hasUpdate;
        MessagingTemplateManager.getInstance().listMessagingTemplatesAsync(request, isSyncing, cb);
    }

    /**
     * Debounces a background message-list fetch by 180000 ms (3 minutes). Each call cancels the
     * pending runnable for the same key and reposts, so calls at 0 s and 60 s produce one run at
     * 240 s.
     */
    public final void scheduleListMessages(long conversationId) {
        String key = getOrAddPendingKey(conversationId + ListMessagesRunnable.class.getSimpleName());
        handler.removeCallbacksAndMessages(key);
        handler.postAtTime(new ListMessagesRunnable(conversationId, key), key,
                SystemClock.uptimeMillis() + 180000L);
    }

    /**
     * Linear scan for an equal key. Returning the already stored String matters because
     * Handler.removeCallbacksAndMessages compares tokens by identity, so only the same instance
     * cancels the earlier post.
     */
    public final String getOrAddPendingKey(String key) {
        for (String item : pendingTasks) {
            if (item.equals(key)) {
                return item;
            }
        }
        pendingTasks.add(key);
        return key;
    }

    /**
     * Called by each runnable once its work is done, so the next schedule for that key adds a
     * fresh entry.
     */
    public final void removePendingTask(String key) {
        pendingTasks.remove(key);
    }

    // --- Messaging internals ---

    public void processIncomingBroadcast(long memberId, long convId, @NonNull String title, @NonNull String message) {
        // Logs and forwards the broadcast's title and text unchanged to incomingMessageProcessor.
        LogHelper.d(TAG, LogCategory.Message, "processIncomingBroadcastMessageWithNotification: currentMemberId = " + memberId + ".convID=" + convId);
        incomingMessageProcessor.processIncomingBroadcast(memberId, convId, title, message);
    }

    public void processIncomingMessage(long memberId, long conversationId, long messageId) {
        LogHelper.d(TAG, LogCategory.Message,
                "getIncomingMessage: currentMemberId = " + memberId + " conversationId = " + conversationId);

        // Only the three ids are forwarded; loading the message itself is left to
        // incomingMessageProcessor.
        incomingMessageProcessor.onMessageReceived(memberId, conversationId, messageId);
    }

    /**
     * Three outcomes. When isMuted returns false, the conversation list and message list are
     * synced with list updating enabled. When it returns true and isArchived is false, only the
     * message list is synced, with updating disabled. Otherwise the ReceiptTime from the push
     * metadata is written to the stored message.
     */
    public void processSentMessage(@NonNull ActionEvent actionEvent2, long currentMemberId, long conversationId, long messageId) {
        LogHelper.d(TAG, LogCategory.Message,
                "processSentMessage: currentMemberId = " + currentMemberId + " conversationId = " + conversationId + " messageId = " + messageId);

        ConversationService conversationService = ConversationService.getInstance();
        if (!conversationService.isMuted(conversationId)) {
            SyncManager.getInstance().syncConversationList(currentMemberId);
            SyncManager.getInstance().syncMessageList(currentMemberId, false, true);
            return;
        }

        if (!MessageRepository2.getInstance().isArchived(messageId)) {
            SyncManager.getInstance().syncMessageList(currentMemberId, false, false);
            return;
        }

        try {
            // A missing key, null metadata or unparsable date throws, and the exception is caught
            // and logged below, so a bad push never propagates out of this method.
            long time = DatabaseUtils2.parseDate(actionEvent2.getMetadata().getString("ReceiptTime"));

            // A non-positive time short-circuits, so updateMessageId is not called. Both that case
            // and a false return are only logged.
            if (time <= 0L || !MessageRepository2.getInstance().updateMessageId(conversationId, messageId, time)) {
                LogHelper.d(TAG, null, "Failed updating ReceiptTime from Sent Push");
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("Error updating ReceiptTime from Sent Push="), TAG, null);
        }
    }

    /**
     * Mirrors processSentMessage: a false isMuted syncs both lists, and a missing cached file
     * syncs the message list only. Otherwise the details are inserted locally and the message list
     * is synced when isLinked returns FALSE.
     */
    public void processSentFile(long myId, long convId, long fileId, MessageDetails msg) {
        LogHelper.d(TAG, LogCategory.Message,
                "processSentFile: currentMemberId = " + myId + " conversationId = " + convId + " fileId = " + fileId);

        ConversationService conversationService = ConversationService.getInstance();
        if (!conversationService.isMuted(convId)) {
            SyncManager.getInstance().syncConversationList(myId);
            SyncManager.getInstance().syncMessageList(myId, false, true);
            return;
        }

        if (!FileCacheStore.getInstance().checkFileExists(fileId)) {
            SyncManager.getInstance().syncMessageList(myId, false, false);
            return;
        }

        MessageRepository.getInstance().insertItem(msg);

        Boolean linked = ConversationService.getInstance().isLinked(myId, convId);
        // Only an explicit FALSE triggers the extra sync; a null from isLinked leaves the inserted
        // row as is.
        if (linked != null && !linked) {
            SyncManager.getInstance().syncMessageList(myId, false, false);
            return;
        }
    }

    /**
     * Packs member, conversation and message ids into a TimeSpan with the message's outgoing flag,
     * and debounces an EVENT_MESSAGE_OPENED dispatch. It also restarts the 3-minute background
     * message-list timer for myId.
     */
    public void scheduleMessageOpened(long myId, long contactId, boolean isImportant, long conversationId, long messageId) {
        HfMessageListener.TimeSpan timeSpan = new HfMessageListener.TimeSpan();
        timeSpan.start = myId;
        timeSpan.end = conversationId;
        timeSpan.duration = messageId;

        Message2 message = MessageRepository2.getInstance().getMessage(messageId);
        Boolean outgoing = null;
        // When the message is not in MessageRepository2, outgoing stays null and the payload
        // carries a null optionalFlag.
        if (message != null) {
            outgoing = message.isOutgoing();
        }
        timeSpan.optionalFlag = outgoing;
        timeSpan.flag = isImportant;

        // The outgoing value is part of the key, so true, false and null ("null" in the string)
        // each get their own debounce slot for the same member and conversation.
        String keySource = Long.toString(myId) + Long.toString(conversationId) + outgoing + MessageStatusOpenedRunnable.class.getSimpleName();
        String key = getOrAddPendingKey(keySource);
        handler.removeCallbacksAndMessages(key);
        // 3000 ms delay: repeated opens for one key within 3 seconds collapse into a single
        // dispatch 3 seconds after the last call.
        handler.postAtTime(new MessageStatusOpenedRunnable(timeSpan, key), key, SystemClock.uptimeMillis() + 3000L);

        scheduleListMessages(myId);
    }

    /**
     * Same debounce as scheduleMessageOpened, keyed by member and contact: two calls for the same
     * pair 1 s apart dispatch one EVENT_MESSAGE_DELIVERED at about 4 s.
     */
    public void scheduleMessageDelivered(long myId, long contactId, long conversationId) {
        HfMessageListener.TimeSpan timeSpan = new HfMessageListener.TimeSpan();
        timeSpan.start = myId;
        timeSpan.end = contactId;
        timeSpan.duration = conversationId;

        String keySource = Long.toString(myId) + Long.toString(contactId) + MessageStatusReceiptRunnable.class.getSimpleName();
        String key = getOrAddPendingKey(keySource);
        handler.removeCallbacksAndMessages(key);
        handler.postAtTime(new MessageStatusReceiptRunnable(timeSpan, key), key, SystemClock.uptimeMillis() + 3000L);

        scheduleListMessages(myId);
    }

    /**
     * Cancels every scheduled runnable before clearing the keys. A null token makes
     * removeCallbacksAndMessages drop all callbacks and messages on this handler, so no posted
     * runnable is left referring to a cleared key.
     */
    public void removeAllPendingTasks() {
        try {
            LogHelper.d(TAG, null,
                    "removeAllPendingMessagesTasks. tasks in pending=" + pendingTasks.size());
            handler.removeCallbacksAndMessages(null);
            pendingTasks.clear();
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("removeAllPendingMessagesTasks e="), TAG, null);
        }
    }

    // --- Configurations ---
    public void syncConfigurations(long myId) {
        // Queues the messaging, notification, back-office, voice and license requests for one
        // member; the false argument is passed to queueLicenses as given.
        ConfigService.getInstance().queueMessagingConfig(new MessagingConfigurationRequest(myId));
        ConfigService.getInstance().queueNotificationConfig(new NotificationConfigurationRequest(myId));
        ConfigService.getInstance().queueBoConfig(new BackOfficeConfigurationRequest(myId));
        ConfigService.getInstance().queueVoiceConfig(new VoiceConfigurationRequest(myId));
        ConfigService.getInstance().queueLicenses(new LicensesRequest(myId), false);
    }

    @Deprecated
    public void syncLegacyMemberAccount(long myId) {
        // Nothing is queued when SecureDataStore has no entry for the id.
        MemberAccount member = SecureDataStore.getInstance().loadEntry(myId);
        if (member != null) {
            // Passes the member's thumbnail, which updateAppVersion queues for avatar sync when it
            // is non-empty.
            updateAppVersion(myId, member.thumbnail);
            // Compares against the ordinal because memberType is stored as an int; Individual
            // queues the domain logo, any other value queues the organization logo.
            if (member.memberType == MemberType.Individual.ordinal()) {
                AvatarSyncService.getInstance().queueDomainLogo(myId);
            } else {
                AvatarSyncService.getInstance().queueOrganizationLogo(myId);
            }
        }
    }

    public void syncConfigurationsForActiveMembers(@NonNull String LOG_TAG) {
        // Despite the method name, each member that passes hasCachedLists gets syncMessages, not
        // configurations; a null member collection does nothing.
        java.util.Collection<MemberAccount> members = MemberAccountDao.getInstance().getAllMembers();
        if (members != null) {
            java.util.stream.Stream<MemberAccount> stream = members.stream();
            java.util.function.Predicate<MemberAccount> filter = SyncManager::hasCachedLists;

            java.util.function.Consumer<MemberAccount> peek = (m) -> logPeriodicSyncStart(LOG_TAG, m);

            java.util.function.Consumer<MemberAccount> forEach = this::syncMemberMessages;
            // The stream is lazy, so each member passes through the filter, the log in peek and
            // syncMemberMessages in turn before the next member is read.
            stream.filter(filter).peek(peek).forEach(forEach);
        }
    }

    public static void logPeriodicSyncStart(String LOG_TAG, MemberAccount m) {
        LogHelper.d(LOG_TAG, null, "Periodical Sync. Start MemberID=" + m.getMemberId());
    }

    /**
     * Always uses updateDetails false, so periodic runs also reset busy to false.
     */
    public final void syncMemberMessages(MemberAccount m) {
        syncMessages(m.getMemberId(), false);
    }

    public void syncMessagingConfig(long myId) {
        ConfigService.getInstance().queueMessagingConfig(new MessagingConfigurationRequest(myId));
    }

    public void syncVoiceConfig(long myId) {
        ConfigService.getInstance().queueVoiceConfig(new VoiceConfigurationRequest(myId));
    }

    // --- Analytics & logos ---
    public void reportUrlUsage(@NonNull Context ctx) {
        // Sends usage events at most once per 43200000 ms (12 hours) and only while
        // NetComMigration.enabled. The send also needs a logged-in user and a ready voice layer;
        // when those are missing, nothing is sent and the stored time is unchanged. Any exception
        // is logged and swallowed.
        try {
            long now = System.currentTimeMillis();
            long lastSentTime = PrefsStore.getMigrationNetComFaEventSentTime(ctx);
            if (now - lastSentTime >= 43200000L && NetComMigration.enabled) {
                AppInit.ensureReady();

                if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()) && AppLifecycle.isVoiceReady()) {
                    boolean reported = UtilExtKt.reportUsageEvents(ctx, DeviceInfo.getAppVersionName(),
                            app.session.DomainDetailsDao.getInstance().getAllDomains(),
                            MemberAccountDao.getInstance().getAllMembers());
                    // On failure the stored send time is left unchanged, so the next call retries
                    // without waiting another 12 hours.
                    if (!reported) {
                        LogHelper.d(TAG, null, "reportURLUsageToFirebase: report failure");
                        return;
                    }

                    // The stored time is taken after the send, so the next window counts from when
                    // reporting succeeded.
                    PrefsStore.setMigrationFaEventSentTime(ctx, System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("reportURLUsageToFirebase: exception: "), TAG, null);
        }
    }

    /**
     * Runs syncConfigurations for every member account, logging each id; a null list logs only the
     * start line.
     */
    public void syncAllConfigurations(@NonNull String LOG_TAG) {
        LogHelper.d(LOG_TAG, null, "Configurations Sync. Start");
        ArrayList<MemberAccount> members = MemberAccountDao.getInstance().getAllMembers();
        if (members != null) {
            for (MemberAccount m : members) {
                LogHelper.d(LOG_TAG, null, "Configurations Sync. Start memberID=" + m.getMemberId());
                syncConfigurations(m.getMemberId());
            }
        }
    }

    public void sendProfileRequest(long myId) {
        GetMyProfileRequest request = new GetMyProfileRequest();
        request.memberId = myId;
        MemberService.getInstance().scheduleGetMyProfile(request);
    }

    /**
     * Static with a boxed Long so it can serve as the method reference over SecureDataStore ids in
     * syncProfilesForAllMembers.
     */
    public static void requestProfile(Long memberId) {
        GetMyProfileRequest request = new GetMyProfileRequest();
        request.memberId = memberId;
        MemberService.getInstance().scheduleGetMyProfile(request);
    }

    public void syncProfilesForAllMembers() {
        SecureDataStore.getInstance().loadIds().forEach(SyncManager::requestProfile);
    }

    /**
     * Queues a profile-avatar request keyed by the thumbnail value only when the thumbnail is
     * non-null and non-empty; otherwise it does nothing.
     */
    public void updateAppVersion(long myId, String thumbnail) {
        if (thumbnail != null && thumbnail.length() > 0) {
            KeyValueRequest params = new KeyValueRequest();
            params.memberId = myId;
            params.key = thumbnail;
            AvatarSyncService.getInstance().queueProfileAvatar(params);
        }
    }

    /**
     * Full sync for the primary member, then every other member, then two deferred tasks that post
     * completion events. The syncing flag is set first, so runPartialSync and shouldSkipSync back
     * off for the whole run. Only the primary member gets device info, the app-version check, the
     * second history page and the Exchange contacts start.
     */
    public void runFullSync(final Context ctx) {
        ArrayList<MemberAccount> allMembers = MemberAccountDao.getInstance().getAllMembers();
        // The value returned by getSyncStateTime is used as the primary member id for every
        // per-member call below, and the member loop skips the id equal to it.
        long syncStateTime = PrefsStore.getSyncStateTime(ctx);
        SyncManager.setSyncing(true);
        syncDeviceInfo();
        CallsRepository.getInstance().deleteCall(syncStateTime);
        sendProfileRequest(syncStateTime);
        syncConfigurations(syncStateTime);
        syncContacts(syncStateTime, null);
        syncCallLogs(syncStateTime, false);
        syncGroups(syncStateTime);
        loadQuickMessages(syncStateTime);
        checkAppVersion();

        // Deferred through DeviceTaskService and skipped once BaseService reports shutdown, so no
        // sync event is posted while services are stopping.
        DeviceTaskService.getInstance().scheduleTask(new Runnable() {
            @Override
            public void run() {
                if (BaseService.isShutdown()) return;
                EventBus.getInstance().notifyListeners("EVENT_SYNC_MESSAGES", null);
            }
        });

        // Primary member: the first history page with size 10 here, then a second history call
        // from page 11 with size 0 further down.
        syncHistoryAccount(syncStateTime, 1, 10, 64);

        MessageTaskService.getInstance().syncMessageListAsync(syncStateTime);

        // Posts EVENT_SYNC_COMPLETE with true, which runPartialSync's completion posts with false,
        // then clears UiHelper.syncInProgress. Both interruption and other exceptions are only
        // logged.
        DeviceTaskService.getInstance().runLater(new Runnable() {
            @Override
            public void run() {
                if (!BaseService.isShutdown()) {
                    try {
                        Thread.sleep(10);
                        EventBus.getInstance().notifyListeners("EVENT_SYNC_COMPLETE", true);
                        UiHelper.syncInProgress = false;
                        LogHelper.d(TAG, LogCategory.Sync,
                                "----------------------- Initial Sync Complete ------------------------");
                    } catch (InterruptedException ex) {
                        LogHelper.e(TAG, LogCategory.Sync, "Sync Complete Exception", ex);
                    } catch (Exception ex) {
                        LogHelper.e(TAG, LogCategory.Sync, "Sync Complete Exception", ex);
                    }
                }
            }
        });

        MessageTaskService.getInstance().syncHistoryMessageListAsync(syncStateTime, 11, 0, 64);

        syncScheduledMessages(syncStateTime, false);
        syncTordaTraNumbers(syncStateTime, false);
        syncMessagingTemplates(syncStateTime, false, null);
        startExchangeContactsSync(syncStateTime);

        // An empty or null member list is logged as an error, yet the final deferred task below is
        // still posted, so the syncing flag is still cleared.
        if (allMembers != null && !allMembers.isEmpty()) {
            for (int i = 0; i < allMembers.size(); i++) {
                long id = allMembers.get(i).getMemberId();
                // The primary member was fully synced above, so it is skipped here to avoid
                // queuing its requests twice.
                if (id == syncStateTime) continue;
                CallsRepository.getInstance().deleteCall(id);
                syncConfigurations(id);
                syncContacts(id, null);
                sendProfileRequest(id);
                syncCallLogs(id, false);
                syncGroups(id);
                loadQuickMessages(id);
                syncHistoryAccount(id, 1, 0, 64);
                MessageTaskService.getInstance().syncMessageListAsync(id);
                syncScheduledMessages(id, false);
                syncTordaTraNumbers(id, false);
                syncMessagingTemplates(id, false, null);
            }
        } else {
            LogHelper.e(TAG, LogCategory.Sync,
                    "List of members accounts is NULL or empty! fullSync() method");
        }

        // Last step of the full sync: clears the syncing flag and marks partial sync as required,
        // which lets later runPartialSync calls proceed and makes shouldSkipSync return false.
        DeviceTaskService.getInstance().runLater(new Runnable() {
            @Override
            public void run() {
                if (!BaseService.isShutdown()) {
                    try {
                        Thread.sleep(10);
                        SyncManager.setSyncing(false);
                        PrefsStore.setPartialSyncRequired(ctx, true);
                        LogHelper.d(TAG, LogCategory.Sync,
                                "----------------------- Full Sync Complete ------------------------");
                    } catch (InterruptedException ex) {
                        LogHelper.e(TAG, LogCategory.Sync, "Starting Timer Exception", ex);
                    } catch (Exception ex) {
                        LogHelper.e(TAG, LogCategory.Sync, "Starting Timer Exception", ex);
                    }
                }
            }
        });
    }

    /**
     * Returns at once while the voice layer is not ready or a full sync is running. Otherwise it
     * queues a lighter per-member sync, schedules the interval-gated Exchange contacts sync for
     * the first member only, and posts EVENT_SYNC_COMPLETE with false.
     */
    public void runPartialSync() {
        if (!AppLifecycle.isVoiceReady() || SyncManager.isSyncingFlag.get()) {
            return;
        }

        ArrayList<MemberAccount> allMembers = MemberAccountDao.getInstance().getAllMembers();
        if (allMembers != null) {
            for (int i = 0; i < allMembers.size(); i++) {
                MemberAccount m = allMembers.get(i);
                long myId = m.getMemberId();
                sendProfileRequest(myId);
                syncConfigurations(myId);
                syncMemberAccount(myId);
                syncTordaTraNumbers(myId, false);
                syncMessagingTemplates(myId, false, null);
            }
            // Exchange contacts go through scheduleModuleSync, so they run only when that module's
            // interval has elapsed for the first listed member.
            if (!allMembers.isEmpty()) {
                long firstMemberId = allMembers.get(0).getMemberId();
                SyncManager.getInstance().scheduleModuleSync(firstMemberId, AnalyticsSection.ExchangeContacts);
            }
        }

        DeviceTaskService.getInstance().runLater(new Runnable() {
            @Override
            public void run() {
                if (!BaseService.isShutdown()) {
                    try {
                        Thread.sleep(10);
                        EventBus.getInstance().notifyListeners("EVENT_SYNC_COMPLETE", false);
                        UiHelper.syncInProgress = false;
                        LogHelper.d(TAG, LogCategory.Sync,
                                "----------------------- Partial Sync Complete ------------------------");
                    } catch (InterruptedException ex) {
                        LogHelper.e(TAG, LogCategory.Sync, "Partial Sync Complete Exception", ex);
                    } catch (Exception ex) {
                        LogHelper.e(TAG, LogCategory.Sync, "Partial Sync Complete Exception", ex);
                    }
                }
            }
        });
    }

    /**
     * The last sync time is read asynchronously; syncModuleRationale runs in the callback with a
     * null time when none is recorded.
     */
    public void scheduleModuleSync(long memberId, @NonNull AnalyticsSection module) {
        ModuleLastSyncDao.INSTANCE.getLastSyncAsync(memberId, module,
                lastSyncTime -> syncModuleRationale(module, memberId, lastSyncTime));
    }

    // Runs the module's sync only when its interval has elapsed since the last sync
    public final void syncModuleRationale(AnalyticsSection module, long memberId, Long lastSyncTime) {
        // A sync runs when no time is recorded or more than module.syncInterval milliseconds have
        // passed. Example: with an interval of 3600000 ms, a last sync 1000000 ms ago is skipped
        // and one 4000000 ms ago is performed; exactly equal to the interval is skipped.
        long currentTimeMillis = System.currentTimeMillis();
        boolean hasMessagesUpdate = false;
        boolean performed;
        if (lastSyncTime != null && currentTimeMillis - lastSyncTime <= module.syncInterval) {
            performed = false;
        } else {
            performed = true;
        }
        LogHelper.d(TAG, null, "MODULE_SYNC[" + memberId + "]: MODULE=" + module.name() + ". SYNCTIME=" + lastSyncTime
                + ". CURR=" + currentTimeMillis + "\nPREFORMED=" + performed);
        if (performed) {
            switch (module) {
                // break here and return in the other cases have the same effect, since nothing
                // follows the switch.
                case Contacts:
                    syncContacts(memberId, null);
                    break;
                case Groups:
                    syncGroups(memberId);
                    return;
                // Same two requests as syncMessages for this member, with each includeDeleted flag
                // set only when that module's timestamp was stored.
                case Messages: {
                    String conversationsUpdate = LastUpdateTimeStore.getInstance()
                            .getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.ListConversations);
                    boolean hasConversationsUpdate;
                    if (conversationsUpdate == null) {
                        conversationsUpdate = getDefaultFromLastUpdateTime(memberId, "syncModuleRationale.conv");
                        hasConversationsUpdate = false;
                    } else {
                        hasConversationsUpdate = true;
                    }
                    ListConversationsRequest conversationsRequest = new ListConversationsRequest(memberId);
                    conversationsRequest.includeDeleted = hasConversationsUpdate;
                    conversationsRequest.fromLastUpdate = conversationsUpdate;
                    ConversationManager.getInstance().listConversationsAsync(conversationsRequest);
                    String messagesUpdate = LastUpdateTimeStore.getInstance()
                            .getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.ListMessages);
                    if (messagesUpdate == null) {
                        messagesUpdate = getDefaultFromLastUpdateTime(memberId, "syncModuleRationale.msg");
                    } else {
                        hasMessagesUpdate = true;
                    }
                    ListMessagesRequest messagesRequest = new ListMessagesRequest(memberId);
                    messagesRequest.pageIndex = 1;
                    messagesRequest.includeDeleted = hasMessagesUpdate;
                    messagesRequest.fromLastUpdate = messagesUpdate;
                    MessageTaskService.getInstance().listMessagesAsync(messagesRequest);
                    return;
                }
                case Profiles:
                    sendProfileRequest(memberId);
                    return;
                case CallLogs:
                    syncCallLogs(memberId, false);
                    return;
                case BlockedNumbers:
                    syncTordaTraNumbers(memberId, false);
                    return;
                case ExchangeContacts:
                    startExchangeContactsSync(memberId);
                    return;
                case MessagingConfig:
                    syncMessagingConfig(memberId);
                    return;
                case VoiceConfig:
                    syncVoiceConfig(memberId);
                    return;
                // Modules without a case are logged as performed but trigger no request.
                default:
                    break;
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Writes the two built-in entries from CallHelper through the legacy contact path, honouring
     * the add-new-contact preference and using -1L as the owner argument.
     */
    public void syncDeviceInfo() {
        ArrayList<ContactInfo> bundles = new ArrayList<>();
        bundles.add(CallHelper.buildVoicemailBean());
        bundles.add(CallHelper.buildUnknownCallerBean());
        ContactDao.getInstance().addOrUpdateContactsLegacy(PrefsStore.isAddNewContact(CTAppExtension.getAppContext()), -1L, bundles);
    }

    /**
     * True only when the installed version string equals the version last registered with the back
     * office, as stored in PrefsStore.
     */
    public final boolean isAppVersionCurrent() {
        String welcomePrefs = PrefsStore.getAppVersionRegisteredOnBo(CTAppExtension.getAppContext());
        String actualVersion = DeviceUtils.getApplicationVersion(CTAppExtension.appContext);

        LogHelper.d(TAG, null, "AppVersionCheck:actual=\"" + actualVersion + "\".onserver=\"" + welcomePrefs + "\"");

        if (actualVersion.equals(welcomePrefs)) {
            return true;
        }
        return false;
    }

    /**
     * Queues an app-version registration only when the current version is flagged unsupported, the
     * installed version already matches the registered one, and a user is logged in; otherwise it
     * does nothing.
     */
    @UiThread
    public void forceAppVersionSync() {
        Context ctx = CTAppExtension.getAppContext();
        if (!PrefsStore.isCurrentAppVersionSupported(ctx) && isAppVersionCurrent() &&
                PrefsStore.isUserLoggedIn(ctx)) {
            AppInit.ensureReady();
            LogHelper.d(TAG, null, "Force calling RegisterDevice(for app version sync) is requested");
            DeviceRegistration request = new DeviceRegistration();
            request.collectDeviceInfo(ctx);
            request.registrationType = DeviceRegistration.RegistrationType.AppVersionUpdate;
            DeviceTaskService.getInstance().queueRegistration(request);
            return;
        }
    }

    /**
     * When the versions differ, queues an AppVersionUpdate registration and returns false; the
     * result of that registration is not awaited.
     */
    @UiThread
    public boolean checkAppVersion() {
        if (isAppVersionCurrent()) {
            return true;
        }

        LogHelper.d(TAG, null, "Actual app version doesn\'t match last app version sent by RegisterDevice. Call API.");
        DeviceRegistration registrationRequest = new DeviceRegistration();
        registrationRequest.collectDeviceInfo(CTAppExtension.appContext);
        registrationRequest.registrationType = DeviceRegistration.RegistrationType.AppVersionUpdate;
        DeviceTaskService.getInstance().queueRegistration(registrationRequest);
        return false;
    }

    /**
     * Builds one StandardMessage per entry of the quick-message string array, each flagged true
     * and owned by memberId, and passes the whole list to MessageRepository2 in a single call.
     */
    public void loadQuickMessages(long memberId) {
        Resources resources = CTAppExtension.getAppContext().getResources();
        String[] options = resources.getStringArray(R.array.quickMessagesStandardArray);

        ArrayList<StandardMessage> result = new ArrayList<StandardMessage>();

        for (String th : options) {
            StandardMessage username = new StandardMessage(th, true, memberId);
            result.add(username);
        }

        MessageRepository2.getInstance().updateContacts(result);
    }

    /**
     * Computes the start time for first-time fetches: now minus the member's retention policy in
     * days. When the policy is missing, unparsable, not positive, or yields a non-positive time,
     * the fixed UTC calendar instant set below is used. The result is formatted as a UTC string.
     */
    @NonNull
    public static String getDefaultFromLastUpdateTime(long myId, @NonNull String TAG2) {
        Long defFromLastUpdateTimestamp = null;
        int daysRetentionPeriod;
        Pair values =
                ConfigStore.getInstance().getConfigPair(ConfigKey.RetentionPolicy, myId);
        if (values == null || values.second == null) {
            LogHelper.d(TAG, null, TAG2 + ":getDefaultFromLastUpdateTime: memberId=" + myId +
                    ", retention policy is not set or invalid");
        } else {
            try {
                // The policy is stored as text; a NumberFormatException falls into the outer catch
                // and leaves the timestamp null for the fallback.
                daysRetentionPeriod = Integer.parseInt((String) values.second);
                if (daysRetentionPeriod > 0) {
                    // The 24L factor makes the product long, so large day counts do not overflow
                    // int: 30 days gives now minus 2592000000 ms.
                    defFromLastUpdateTimestamp = System.currentTimeMillis() - daysRetentionPeriod * 24L * 60L * 60L * 1000L;
                    try {
                        LogHelper.d(TAG, null, TAG2 + ":getDefaultFromLastUpdateTime: memberId=" + myId + ", defFromLastUpdateTimestamp=" + defFromLastUpdateTimestamp + ", daysRetentionPeriod=" + daysRetentionPeriod);
                    } catch (Exception e) {
                        // A logging failure keeps the computed timestamp
                    }
                } else {
                    LogHelper.d(TAG, null, TAG2 + ":getDefaultFromLastUpdateTime: memberId=" + myId + ", daysRetentionPeriod=" + daysRetentionPeriod);
                }
            } catch (Exception e) {
                // An unparsable retention policy falls back to the default below
            }
        }

        // Catches both the unset cases and a retention so long that subtracting it goes to zero or
        // below.
        if (defFromLastUpdateTimestamp == null || defFromLastUpdateTimestamp <= 0L) {
            // Calendar.set leaves the millisecond field untouched, so the fallback keeps the
            // current millisecond of the second.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.set(2020, 0, 1, 0, 0, 1);
            defFromLastUpdateTimestamp = calendar.getTimeInMillis();
            LogHelper.d(TAG, null, TAG2 + ":getDefaultFromLastUpdateTime: memberId=" + myId + ", defFromLastUpdateTimestamp=" + defFromLastUpdateTimestamp + " (JAN 1 2020)");
        }
        return DatabaseUtils2.formatUtcMillisValue(defFromLastUpdateTimestamp);
    }

    /**
     * Posted on the main handler by scheduleMessageDelivered; when it fires it moves to
     * ThreadManager, dispatches EVENT_MESSAGE_DELIVERED with the TimeSpan, and frees its key.
     */
    public class MessageStatusReceiptRunnable implements Runnable {
        public HfMessageListener.TimeSpan payload;
        public String taskKey;

        public MessageStatusReceiptRunnable(HfMessageListener.TimeSpan ts, String key) {
            this.payload = ts;
            this.taskKey = key;
        }

        @Override
        public void run() {
            ThreadManager.getInstance().executeOn(() -> {
                LogHelper.d(SyncManager.getTag(), LogCategory.Message, "====================== MessageStatusReceiptRunnable");
                MessageEventNotifier.getInstance().dispatch("EVENT_MESSAGE_DELIVERED", null, null, payload);
                // Removing the key after dispatch means a later delivery for the same pair adds a
                // new key entry and schedules a fresh run.
                SyncManager.this.removePendingTask(taskKey);
            }, true);
        }
    }

    /**
     * Same pattern as MessageStatusReceiptRunnable, but dispatches EVENT_MESSAGE_OPENED with the
     * payload built in scheduleMessageOpened.
     */
    public class MessageStatusOpenedRunnable implements Runnable {
        public HfMessageListener.TimeSpan payload;
        public String taskKey;

        public MessageStatusOpenedRunnable(HfMessageListener.TimeSpan ts, String key) {
            this.payload = ts;
            this.taskKey = key;
        }

        @Override
        public void run() {
            ThreadManager.getInstance().executeOn(() -> {
                LogHelper.d(SyncManager.getTag(), LogCategory.Message, "====================== MessageStatusOpenedRunnable");
                MessageEventNotifier.getInstance().dispatch("EVENT_MESSAGE_OPENED", null, null, payload);
                SyncManager.this.removePendingTask(taskKey);
            }, true);
        }
    }

    /**
     * Fires 3 minutes after the last scheduleListMessages call for its key and re-syncs the
     * message list only while the app is in the background.
     */
    public class ListMessagesRunnable implements Runnable {
        public long memberId;
        public String taskKey;

        public ListMessagesRunnable(long myId, String key) {
            memberId = myId;
            taskKey = key;
        }

        public final void listMessages() {
            LogHelper.d(SyncManager.getTag(), LogCategory.Message, "====================== ListMessagesRunnable(3 min)");
            // In the foreground, or when there is no app context, no request is made; the key is
            // still freed below.
            if (CTAppExtension.getAppContext() != null && !CTAppExtension.isInForeground) {
                LogHelper.d(SyncManager.TAG, LogCategory.Message, "====================== ListMessagesRunnable(3 min) Getting messages list (app in Background)");
                SyncManager.getInstance().syncMessageList(memberId, false, false);
            }
            // Runs on every path, so the key is freed whether or not a sync was requested.
            SyncManager.this.removePendingTask(taskKey);
        }

        @Override
        public void run() {
            ThreadManager.getInstance().executeOn(this::listMessages, true);
        }
    }
}
