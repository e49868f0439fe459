/*
 * Handles responses for fetching recorded calls from the voice server and for updating their
 * status, keeps the local call repository in step, and announces results through EventBus. Fetched
 * calls arrive a page at a time. Each record is paired with the other leg of the same call by
 * unique id, and a leg whose partner has not arrived yet waits in the SipConfig that travels with
 * the request. That SipConfig also carries the next page index and is queued again until the last
 * page, where sync times are stored and it is saved.
 */
package app.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.calllog.CallRecord;
import app.calllog.CallRecordPage;
import app.calllog.CallRecordStatus;
import app.calllog.CallSearchCriteria;
import app.calllog.RecordedCallsInfo;
import app.calllog.VoiceServerParams;
import app.client.ComponentRegistry;
import app.conversation.delete.EventBus;
import app.contacts8.CallLogsUpdateResult;
import app.data2.AnalyticsSection;
import app.data2.CallsRepository;
import app.data2.LastUpdateTimeStore;
import app.data2.ModuleLastSyncDao;
import app.data2.SecureDataStore;
import app.events.RecordedCallsResponseListener;
import app.image.BadgeCounter;
import app.log.LogHelper;
import app.model3.CallLogEntry;
import app.model3.LogCategory;
import app.notify.SyncResult;
import app.service.VoiceRecordingManager;
import app.util2.Pair2;
import com.dravenex.sl2_valritor.CTAppExtension;
import voice2.SipConfig;
import voice2.UpdateVoiceRecordedCallStatusParam;

import java.util.ArrayList;
import java.util.List;

public class VoiceCallRecordsListener implements RecordedCallsResponseListener {

    public final String logTag = VoiceCallRecordsListener.class.getSimpleName();

    @Override
    public void onUpdateRecordedCallStatusFailure(@NonNull VoiceServerParams record) {
        LogHelper.debugCategorized(logTag, LogCategory.Network, "Failure: UpdateVoiceServerRecordedCallStatus");
        EventBus.getInstance().notifyListeners("EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_FAILURE", record);
    }

    @Override
    public void onGetRecordedCallsFailure(@NonNull RecordedCallsInfo record) {
        LogHelper.debugCategorized(logTag, LogCategory.Network, "Failure: GetVoiceServerRecordedCalls");
        EventBus.getInstance().notifyListeners("EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_FAILURE", record);
    }

    @Override
    public void onUpdateRecordedCallStatusSuccess(@NonNull VoiceServerParams data) {
        boolean rcsUpdated = false;
        boolean vmrcsUpdated = false;

        UpdateVoiceRecordedCallStatusParam params = data.params;

        if (params.recordedCallStatus != null) {
            // A null updateAll counts as false. Each status is applied only when the request set
            // it, so a request with one status logs false for the other.
            rcsUpdated = CallsRepository.getInstance().updateCallsFlagsByNumber(params.memberId, params.uniqueIds, (params.updateAll != null && params.updateAll), params.recordedCallStatus);
        }
        if (params.voiceMailRecordedCallStatus != null) {
            vmrcsUpdated = CallsRepository.getInstance().updateCallsByNumberWithCallback(params.memberId, params.uniqueIds, (params.updateAll != null && params.updateAll), params.voiceMailRecordedCallStatus);
        }

        LogHelper.debugCategorized(logTag, LogCategory.Network, "Success: UpdateVoiceServerRecordedCallStatus." + "rcsUpd=" + rcsUpdated + "." + "vmrcsUpd=" + vmrcsUpdated);
        EventBus.getInstance().notifyListeners("EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_SUCCESS", data);
    }

    @Override
    public void onGetRecordedCallsSuccess(@NonNull RecordedCallsInfo data) {
        LogHelper.debugCategorized(logTag, LogCategory.Network, "Success: GetVoiceServerRecordedCalls");

        CallRecordPage dbm = data.recordPage;
        // A response with zero pages skips all processing and only posts the success event.
        if (dbm.getTotalPages() > 0) {
            SipConfig settings = data.settings;
            CallLogsUpdateResult callLogsUpdateResult = getRecordedCallState(
                    settings.memberId, dbm, settings);

            // A null summary is treated as no new missed calls, no new voicemails and nothing to
            // mark as viewed.
            boolean hasNewMissedCalls = callLogsUpdateResult != null && callLogsUpdateResult.hasNewMissedCalls;
            int newLegacyVoiceMails = callLogsUpdateResult != null ? callLogsUpdateResult.newLegacyVoiceMails : 0;
            int newVisualVoiceMails = callLogsUpdateResult != null ? callLogsUpdateResult.newVisualVoiceMails : 0;
            List<String> updatedVisualVoiceMails = callLogsUpdateResult != null ? callLogsUpdateResult.markCallRecordsAsViewed : new ArrayList<>();

            // On the last page, when unpaired records remain, records from settings.getRecords()
            // whose owner id equals the stored handle get a Listened or Deleted status written
            // locally. Each write covers one unique id, and the call status and voicemail status
            // are checked separately.
            if (dbm.isLastPage() && settings.recordsWithoutPairs.size() > 0) {
                LogHelper.debugCategorized(logTag, null, "GetVoiceServerRecordedCalls: Call records without pairs accumulated: " + settings.recordsWithoutPairs.size());
                String deviceGuid = SecureDataStore.getInstance().loadHandle(settings.memberId);
                if (deviceGuid != null) {
                    for (CallRecord callRecord : settings.getRecords()) {
                        if (deviceGuid.equals(callRecord.getOwnerGlobalId())) {
                            if (callRecord.getRecordedCallStatus() == CallRecordStatus.Listened || callRecord.getRecordedCallStatus() == CallRecordStatus.Deleted) {
                                ArrayList<String> uniqueId = new ArrayList<>();
                                uniqueId.add(callRecord.getUniqueId());
                                boolean isUpdated = CallsRepository.getInstance().updateCallsFlagsByNumber(settings.memberId, uniqueId, false, callRecord.getRecordedCallStatus());
                                LogHelper.debugCategorized(logTag, null, "GetVoiceServerRecordedCalls: Call record status for call [" + callRecord.getUniqueId() + "] is updated:" + isUpdated);
                            }
                            if (callRecord.getVoiceMailRecordedCallStatus() == CallSearchCriteria.Listened || callRecord.getVoiceMailRecordedCallStatus() == CallSearchCriteria.Deleted) {
                                ArrayList<String> uniqueId = new ArrayList<>();
                                uniqueId.add(callRecord.getUniqueId());
                                boolean isUpdated = CallsRepository.getInstance().updateCallsByNumberWithCallback(settings.memberId, uniqueId, false, callRecord.getVoiceMailRecordedCallStatus());
                                LogHelper.debugCategorized(logTag, null, "GetVoiceServerRecordedCalls: VM record status for call [" + callRecord.getUniqueId() + "] is updated:" + isUpdated);
                            }
                        }
                    }
                } else {
                    LogHelper.errorCategorized(logTag, null, "GetVoiceServerRecordedCalls: Guid is null for handling single items without pair records.");
                }
            }

            if (hasNewMissedCalls) {
                EventBus.getInstance().notifyListeners("EVENT_MISSED_CALLS_COUNT_UPDATED", null);
            }
            // Visual voicemails post the event with the member id. Legacy voicemails store the new
            // count first and post with a null payload. Either kind turns the badge on unless the
            // settings suppress it.
            if (newVisualVoiceMails > 0) {
                EventBus.getInstance().notifyListeners("EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED", settings.memberId);
                if (!settings.badgeSuppressed) {
                    BadgeCounter.setBadgeEnabled(true);
                }
            }
            if (newLegacyVoiceMails > 0) {
                CallsRepository.getInstance().setCallStatusLegacy(settings.memberId, newLegacyVoiceMails);
                EventBus.getInstance().notifyListeners("EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED", null);
                if (!settings.badgeSuppressed) {
                    BadgeCounter.setBadgeEnabled(true);
                }
            }
            // Records the summary lists for marking are sent to the server as Listened in one
            // immediate request. Without a stored handle for the member, nothing is sent and a
            // warning is logged.
            if (!updatedVisualVoiceMails.isEmpty()) {
                long memberId = settings.memberId;
                String handle = SecureDataStore.getInstance().loadHandle(memberId);
                if (handle != null) {
                    final UpdateVoiceRecordedCallStatusParam statusUpdateParams = new UpdateVoiceRecordedCallStatusParam(memberId);
                    statusUpdateParams.uniqueIds = updatedVisualVoiceMails;
                    statusUpdateParams.ownerGlobalId = handle;
                    statusUpdateParams.recordedCallStatus = CallRecordStatus.Listened;
                    SyncResult result = VoiceRecordingManager.getInstance().updateVoiceServerRecordedCallStatusNow(statusUpdateParams);
                    LogHelper.debugCategorized(logTag, null, "Mark records as viewed request: " + result.name());
                } else {
                    LogHelper.warnCategorized(logTag, null, "Error mark records as viewed - member GUID is null for member ID = " + memberId);
                }
            }

            // On a non-last page, listeners get the success event first. The settings then get the
            // next page index (the current index plus one, for example 0 to 1) and are queued
            // again with the app context.
            if (!data.recordPage.isLastPage()) {
                EventBus.getInstance().notifyListeners("EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_SUCCESS", data);

                settings.nextPageIndex = data.recordPage.getPageIndex() + 1;

                // Queue the next page sync
                ComponentRegistry.getInstance().getWorkQueue()
                        .applySipConfig(CTAppExtension.getAppContext(), settings);
            } else {
                // The last page stores the response timestamp under both recorded-call module
                // names, records the call-log sync time and saves the settings before the final
                // success event.
                LastUpdateTimeStore.getInstance().setLastUpdateTimeFromString(
                        settings.memberId, LastUpdateTimeStore.ModuleName.GetVoiceServerRecodedCalls,
                        data.timestamp);
                LastUpdateTimeStore.getInstance().setLastUpdateTimeFromString(
                        settings.memberId, LastUpdateTimeStore.ModuleName.GetVoiceServerRecodedCallsLastUpdate,
                        data.timestamp);
                ModuleLastSyncDao.INSTANCE.updateLastSync(data.settings.memberId, AnalyticsSection.CallLogs);
                settings.saveSettings();

                EventBus.getInstance().notifyListeners("EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_SUCCESS", data);
            }
        } else {
            EventBus.getInstance().notifyListeners("EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_SUCCESS", data);
        }
    }

    @Nullable
    public final CallLogsUpdateResult getRecordedCallState(
            long memberId, CallRecordPage callRecordPage, SipConfig settings) {
        // Returns whatever getCallSummary gives for the converted entries, which may be null;
        // onGetRecordedCallsSuccess falls back to defaults in that case.
        return CallsRepository.getInstance().getCallSummary(memberId,
                convertCallLogs(memberId, callRecordPage, settings));
    }

    public final List<CallLogEntry> convertCallLogs(
            long memberId, CallRecordPage callRecordPage, SipConfig settings) {
        List<CallLogEntry> callLogs = new ArrayList<>();
        List<CallRecord> records = callRecordPage.getItems();

        String deviceGuid = SecureDataStore.getInstance().loadHandle(memberId);
        // Without a stored handle for the member, nothing is converted or paired and an empty list
        // is returned.
        if (deviceGuid == null) {
            LogHelper.errorCategorized(logTag, null, "Guid is null for call logs converter ");
            return callLogs;
        }

        for (CallRecord record : records) {
            Pair2<CallRecord, CallRecord> callRecordPair = pairCallRecords(
                    callRecordPage, settings, deviceGuid, record);
            // A null pair means the record is waiting for its other leg, so it produces no entry
            // on this page.
            if (callRecordPair == null) {
                continue;
            }
            // Both conditionals reduce to reading the pair directly: selfRecord is always the
            // pair's first element, and peerRecord is its second, which is null for an unpaired
            // standard call.
            CallRecord selfRecord = callRecordPair.second == null ? callRecordPair.first : callRecordPair.first;
            CallRecord peerRecord = callRecordPair.second == null ? null : callRecordPair.second;

            CallLogEntry callLogEntry = CallLogEntry.fromCallRecord(selfRecord, peerRecord, memberId);
            // Records for which fromCallRecord returns null are dropped.
            if (callLogEntry != null) {
                callLogs.add(callLogEntry);
            }
        }

        return callLogs;
    }

    @Nullable
    public final Pair2<CallRecord, CallRecord> pairCallRecords(
            CallRecordPage callRecordPage, SipConfig settings, String deviceGuid, CallRecord record) {
        // A standard call without a registered member as callee needs no pair
        if (record.parseCallType() == CallRecord.RecordingSecurity.STANDARD && !record.isRegisteredMemberCallee()) {
            // Such a call gets a pair with no peer and never enters the pending store.
            return new Pair2<>(record, null);
        }

        // Look for the other leg on this page, then among records kept from earlier pages
        CallRecord storedRecord = callRecordPage.getRecordByKey(record.getUniqueId());
        // A leg found among pending records is removed from the store so it pairs only once; no
        // match stores this record under its unique id. For example, a leg with id u1 on page 0
        // waits, and when the other u1 leg arrives on page 1 the two are paired and u1 leaves the
        // store.
        if (storedRecord == null) {
            storedRecord = settings.findPendingRecord(record.getUniqueId());
            if (storedRecord == null) {
                // Record is still not paired. We will wait for its pair
                settings.addPendingRecord(record.getUniqueId(), record);
                return null;
            } else {
                settings.removePendingRecord(record.getUniqueId());
            }
        }

        // The leg owned by this device goes first
        CallRecord selfRecord = deviceGuid.equals(record.getOwnerGlobalId()) ? record : storedRecord;
        CallRecord peerRecord = deviceGuid.equals(record.getOwnerGlobalId()) ? storedRecord : record;
        return new Pair2<>(selfRecord, peerRecord);
    }
}
