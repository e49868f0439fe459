/*
 * Turns voice and call-record pushes into call-log entries and events. handleCallStatePush sends
 * pushes that carry a call_state to handleVoicePush and sends the rest to the call-record status
 * path. For a logged-in member with a call whose voice engine is not started, an incoming-call
 * push is parked in the static pendingCall and the app is started. processPendingIncoming replays
 * it later if it is at most 15 seconds old. Once the engine runs, each push type is dispatched:
 * end, missed and visual-voicemail pushes become a CallLogEntry built from two CallRecords, and
 * SIM-routed calls with an unknown caller start an asynchronous member search.
 */
package app.logging2;

import android.os.Bundle;
import android.util.JsonReader;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CallRecordStatusUseCase;
import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.async.ThreadManager;
import app.audio.MessageLogger;
import app.audio.VoiceManager;
import app.bridge.CallEventHandler;
import app.build.PrefsStore;
import app.calllog.CallRecord;
import app.calllog.CallRecordStatus;
import app.calllog.CallSearchCriteria;
import app.calllog.VoiceServerInfo;
import app.client.ComponentRegistry;
import app.codec.CallSession;
import app.codec.SipCallParticipant;
import app.codec.VoiceCall;
import app.contact3.RouteType;
import app.request.ContactSearchRequest;
import app.conversation.delete.EventBus;
import app.data2.CallsRepository;
import app.data2.ContactDao;
import app.di2.AppLifecycle;
import app.server.ConcatDebugLogger;
import directory.MemberStatus;
import app.drafts.MemberPage;
import app.drafts.MembersResponse;
import app.image.BadgeCounter;
import app.image.CallHelper;
import app.image.IncomingCallCallerLookupResult;
import app.log.LogHelper;
import app.model3.CallLogEntry;
import app.model3.Contact2;
import app.model3.ContactNumber;
import app.model3.LogCategory;
import app.notification.model.ActionEvent;
import app.notify.SyncResult;
import app.request.AddContactsRequest;
import app.ringtone.RingtoneUtils;
import app.service.ContactManager;
import app.service.MemberTaskService;
import xc.SimCallReceiverManager;
import app.rensalor.json.RecordedCallsParser;

import dbmigration.MigrationLogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import voice.ExceptionLogger;
import voice.VoiceManager2;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class VoicePushHandler {
	public static final String TAG = "r";

	/**
	 * Set by handleVoicePush for a parked incoming push. It is cleared by a matching missed or end
	 * push, or by processPendingIncoming, which clears it whether or not it replays it.
	 */
	@Nullable
	public static CallData pendingCall;

	/**
	 * A SIM-routed call returns early after the caller lookup. Every other call gets the member's
	 * ringtone applied and the voice registration state checked, both on the main thread.
	 */
	@WorkerThread
	public static void onCallIncoming(long memberId, String callerId, String dataField) {
		// Only the literal payload "false" skips the SIM branch. Any other text goes through
		// getJsonString, which yields "" on bad JSON or a missing key.
		if (!dataField.equals("false")) {
			String mbn = getJsonString(dataField, "MBN", "");

			// Both "" and "0" skip the SIM branch, so the contact lookup only sees other MBN
			// values.
			if (mbn != null && !mbn.isEmpty() && !mbn.equals("0")) {
				ContactNumber contactNumber = ContactDao.getInstance().getMbnContactNumber(memberId, mbn);
				if (contactNumber != null && contactNumber.routeType == RouteType.SIM_CALLING) {
					// The last argument, 9, is the same value onListMembersResponse compares
					// call.state against before it uses a found member.
					VoiceCall call = new CallSession(null, memberId, mbn, callerId, 9);

					String sipDisplayNumber = getJsonString(dataField, "CALLER_MBN", "");
					// CALLER_MBN replaces the display number only when it is present and not "0".
					if (sipDisplayNumber != null && !sipDisplayNumber.isEmpty() && !sipDisplayNumber.equals("0")) {
						call.displayNumber = sipDisplayNumber;
					}

					IncomingCallCallerLookupResult res = CallHelper.processIncomingCall(call);
					// With an unknown GUID the name cannot be shown yet. sendMemberRequest
					// searches by call.number, and handleMemberSync shows the name once a member
					// is found.
					if (res.unknownGuid) {
						LogHelper.infoCategorized(TAG, LogCategory.Voice, "SIM Call onCallIncoming: Contact GUID is Unknown");

						sendMemberRequest(call.number, call.peerId);
					} else {
						showSimCallerName(call);
						if (res.unknownPhoneNumber) {
							LogHelper.infoCategorized(TAG, LogCategory.Voice, "onCallIncoming: Phone Number is Unknown");
							// The name is already shown here, and the standard phone-number lookup
							// runs asynchronously afterwards.
							CallHelper.lookupForStandardPhoneNumberAsync(call.number, call.peerId);
						}
					}
					// Returning keeps SIM calls out of the ringtone and registration steps below.
					return;
				}
			}
		}

		if (VoiceManager.getInstance().isInstanceAvailable()) {
			Ringtone ringtone = RingtoneUtils.getRingtoneForMember(CTAppExtension.getAppContext(), memberId, dataField);

			// The path comes from getPath, and the URI string is used when getPath gives null. A
			// null ringtone or URI leaves the path null.
			String ringtonePath = (ringtone != null && ringtone.uri != null)? ringtone.getPath() : null;
			if (ringtonePath == null && ringtone != null && ringtone.uri != null) {
				ringtonePath = ringtone.uri.toString();
			}
			final String finalRingtonePath = ringtonePath;
			// The update runs only when the stored path differs, so a repeated push with the same
			// ringtone makes no update call.
			ThreadManager.getInstance().postToMain(() -> {
				if (!Objects.equals(VoiceManager.getInstance().getRingtonePath(), finalRingtonePath)) {
					VoiceManager.getInstance().updateRingtone(ringtone);
				}
			});
		}

		// With no call in progress for the member, every registration state except
		// VOICE_ACCOUNT_REGISTRATION_STARTED is shown as a registration error.
		ThreadManager.getInstance().postToMain(() -> {
			final app.client.VoiceManager workQueue = ComponentRegistry.getInstance().getWorkQueue();
			if (!workQueue.isCallInProgress(memberId)) {
				final app.client.VoiceManager.RegistrationState2 state = workQueue.getRegistrationState(memberId);
				if (state != app.client.VoiceManager.RegistrationState2.VOICE_ACCOUNT_REGISTRATION_STARTED) {
					CallHelper.displayVoiceRegistrationError(CTAppExtension.getAppContext(), state);
				}
			}

		});
	}

	/**
	 * Returns at once when the user is logged out. Otherwise it only logs the end and logs an
	 * error when VoiceManager2 returns no service.
	 */
	public static void onCallEnd(long memberId) {
		if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return;
		}

		// This local TAG shadows the class field, which is why the log calls name
		// VoicePushHandler.TAG explicitly.
		String TAG = "onCallEnd";
		LogHelper.debugCategorized(VoicePushHandler.TAG, LogCategory.Voice, "---------------------- " + TAG + " -----------------------");

		app.client.TaskScheduler voService = VoiceManager2.getService();
		if (voService == null) {
			LogHelper.debugCategorized(VoicePushHandler.TAG, null, "error unregistering " + TAG + ": getSipService returned NULL");
		}

	}

	/**
	 * Stores the finished call as one CallLogEntry through CallsRepository.updateCall. Only
	 * call_end counts as answered; call_missed and call_visualVM are stored as CALL_NOT_ANSWERED.
	 * channelId becomes each record's uniqueId.
	 */
	public static void onCallLogEnd(@NonNull PushType pushType, long memberId, String uniqueId, String channelId, String dataField, String createdTime) {
		SipCallParticipant owner = new SipCallParticipant();
		SipCallParticipant callee = new SipCallParticipant();
		String callerProfile = getJsonString(dataField, "CALLER_PROFILE", "");
		String calleeProfile = getJsonString(dataField, "CALLEE_PROFILE", "");
		// CALLER_PROFILE is parsed into the variable callee and CALLEE_PROFILE into owner. The
		// code below uses these variables, not the payload key names.
		callee.parse(callerProfile);
		owner.parse(calleeProfile);

		CallRecord.CallStatus callStatus = CallRecord.CallStatus.CALL_NOT_ANSWERED;
		if (PushType.call_end == pushType) {
			callStatus = CallRecord.CallStatus.CALL_ANSWERED;
		}

		SipCallParticipant caller = owner;
		SipCallParticipant callee1 = callee;
		// caller becomes the CALLER_PROFILE participant when its memberId equals memberId, and
		// otherwise the CALLEE_PROFILE one. callee1 is the other participant.
		if (callee.memberId == memberId) {
			caller = callee;
			callee1 = owner;
		}

		// In both calls the record's caller is the CALLER_PROFILE participant and its callee is
		// the CALLEE_PROFILE one; only the owner argument changes. Example: CALLER_PROFILE member
		// 5 with memberId 5 gives a first record owned by member 5 (OUTGOING) and a second record
		// owned by the callee (INCOMING).
		CallRecord callRecordCaller = buildCallRecord(memberId, channelId, dataField, createdTime, callStatus, caller, callee, owner);
		// A null first record, from a plain owner or bad JSON, aborts with nothing stored.
		if (callRecordCaller == null) {
			LogHelper.errorCategorized(TAG, LogCategory.Voice, "onCallLogEnd: Unable to process callRecord");
			return;
		}

		CallRecord callRecordCallee = buildCallRecord(memberId, channelId, dataField, createdTime, callStatus, callee1, callee, owner);
		CallLogEntry calllog = CallLogEntry.fromCallRecord(callRecordCaller, callRecordCallee, memberId);
		// fromCallRecord may return null, in which case nothing is stored and the failure is
		// logged.
		if (calllog != null) {
			if (dataField != null) {
				//read voicemail info from the sip payload
				applyVoicemailPushData(dataField, calllog, pushType);
			}

			CallsRepository.getInstance().updateCall(memberId, calllog);
		} else {
			LogHelper.errorCategorized(TAG, LogCategory.Voice, "onCallLogEnd: Unable to create call log");
		}
	}

	/**
	 * Returns null at once for a plain owner. Because ID, DURATION, CALL_START and CALL_END are
	 * read with throwing getters, a payload missing any of them also yields null.
	 */
	@Nullable
	public static CallRecord buildCallRecord(long memberId, String uniqueId, String dataField, String createdTime, @NonNull CallRecord.CallStatus callStatus, @NonNull SipCallParticipant owner, @NonNull SipCallParticipant caller, @NonNull SipCallParticipant callee) {
	    CallRecord callRecord = new CallRecord();
		if (owner.isPlain()) {
			return null;
		}
		// SECURE needs both sides secure. A single plain side makes the call STANDARD.
		boolean isSecure = caller.isSecure() && callee.isSecure();
		try {
			JSONObject jsonData = new JSONObject(dataField);
			callRecord.recordId = jsonData.getLong("ID");
			callRecord.uniqueId = uniqueId;
			callRecord.createdTime = createdTime;
			callRecord.mbn = owner.mbn;
			callRecord.mbnType = owner.mbnType;
			callRecord.duration =  jsonData.getInt("DURATION");
			callRecord.callType = (isSecure ? CallRecord.RecordingSecurity.SECURE : CallRecord.RecordingSecurity.STANDARD).name();
			callRecord.callStatus = callStatus.name();
			// Direction compares memberIds only: owner 5 and caller 5 give OUTGOING, and any other
			// pair gives INCOMING.
			callRecord.callDirection = (owner.memberId == caller.memberId ? CallRecord.CallDirection.CALL_OUTGOING : CallRecord.CallDirection.CALL_INCOMING).name();
			callRecord.callContext = CallRecord.CallContext.CALL_SINGLE.name();
			callRecord.callStart = jsonData.getString("CALL_START");
			callRecord.callEnd = jsonData.getString("CALL_END");

			//-------------------------caller----------------
			callRecord.callerDisplayName = caller.fullName;
			callRecord.callerFirstName = caller.firstName;
			callRecord.callerLastName = caller.lastName;
			// A plain caller gets "+" followed by its guid as the number. A secure caller gets an
			// empty number and its guid as the global ID.
			callRecord.callerPhoneNumber = caller.isPlain() ? "+" + caller.guid : "";
			callRecord.callerType = caller.isSecure() ? CallRecord.CallerType.RegisteredMember.name() : CallRecord.CallerType.StandardContact.name();
			callRecord.callerGlobalId = caller.isSecure() ? caller.guid : "";
			//------------------------callee-----------------
			callRecord.calleeDisplayName = callee.fullName;
			callRecord.calleeFirstName = callee.firstName;
			callRecord.calleeLastName = callee.lastName;
			// The callee number uses getFullGuid, whereas the caller number uses guid.
			callRecord.calleePhoneNumber = callee.isPlain() ? "+" + callee.getFullGuid() : "";
			callRecord.calleeType = callee.isSecure() ? CallRecord.CallerType.RegisteredMember.name() : CallRecord.CallerType.StandardContact.name();
			callRecord.calleeGlobalId = callee.isSecure() ? callee.guid : "";
			//-----------------------owner----------------
			callRecord.ownerGlobalId = owner.isSecure() ? owner.guid : "";

			callRecord.caller = caller.fullName;
			callRecord.callerMemberId = caller.memberId;
			callRecord.callee = callee.fullName;
			callRecord.calleeMemberId = callee.memberId;

		} catch (JSONException e) {
			LogHelper.logErrorWithException(TAG, LogCategory.Voice, "Unable to populateCallRecord: ", e);
			return null;
		}

		return callRecord;
	}

	/**
	 * handleVoicePush calls this after onCallLogEnd with the same channelId that onCallLogEnd put
	 * into the records' uniqueId. It then enables the badge and posts the missed-count event.
	 */
	public static void onMissedCall(@NonNull String uniqueId) {
		CallsRepository.getInstance().updateCallType(uniqueId, app.model3.CallType.MISSED_CALL);

		BadgeCounter.setBadgeEnabled(true);
		EventBus.getInstance().notifyListeners("EVENT_MISSED_CALLS_COUNT_UPDATED", null);
	}
	
	/**
	 * The contact is looked up by memberId first, then by standardContactId, with -1 meaning
	 * unset, and finally by phone number.
	 */
	public static void showSimCallerName(@NonNull VoiceCall call) {
		String displayName;
		Contact2 contact;
		CallEventHandler.CallUserData userData = (CallEventHandler.CallUserData)call.getUserData();
		String phoneNumber = call.getNumber();
		if((userData != null) && (userData.memberId != -1)){
			contact = ContactDao.getInstance().getContactByMemberId(userData.memberId);
		} else if((userData != null) && (userData.standardContactId != -1)){
			contact =  ContactDao.getInstance().getContactByStandardId(userData.standardContactId);
		} else {
			contact = ContactDao.getInstance().findByPhoneNumber(phoneNumber);
		}

		if(contact != null){
			// Voicemail or anonymous numbers show "Unknown Caller" even when a contact matched.
			if(!CallHelper.isVoicemailOrAnonymous(call.getNumber())) {
				displayName = contact.getDisplayName();
			} else {
				displayName = "Unknown Caller";
			}
		} else {
			// Without a contact, a userData that is not GUID-based supplies its own phoneNumber
			// when set, in place of call.getNumber().
			if(userData != null && !userData.isGuid ) {
				phoneNumber = userData.phoneNumber != null?userData.phoneNumber: phoneNumber;
			}
			if(!CallHelper.isVoicemailOrAnonymous(phoneNumber)) {
				displayName = phoneNumber;
			} else {
				displayName = "Unknown Caller";
			}
		}

		// displayName is null only when the contact's display name, or the chosen phone number, is
		// null.
		if(displayName != null) {

			// A new receiver is started with this call's alias and name only when none is active.
			// An active receiver is reused with the data it was started with.
			if(!SimCallReceiverManager.getInstance().isReceiverActive()) {
				String message = "SIM receiver is not registered OR max alive time elapsed. Register new receiver with updated data and destroy old one if exists.";
				LogHelper.infoCategorized(TAG, LogCategory.Voice, message);
				SimCallReceiverManager.getInstance().start(call.getAlias(), displayName);
			} else {
				String message = "SIM receiver is registered AND max alive time is not elapsed. Ignore destroying existing listener. Re-use active one.";
				LogHelper.infoCategorized(TAG, LogCategory.Voice, message);
			}
		} else {
			ConcatDebugLogger.log("Contact display name not found for MBN =", call.getAlias(), TAG, null);
		}
	}

	/**
	 * All four keys must be present; getJsonString returns null for a missing key because null is
	 * the default passed here. Otherwise only the error line is logged and the entry is left
	 * unchanged.
	 */
	public static void applyVoicemailPushData(@NonNull String dataField, @NonNull CallLogEntry callLogEntry, @NonNull PushType pushType) {
		String fileId = getJsonString(dataField, "FILE_ID", null);
		// DURATION is the same key buildCallRecord reads as the call duration.
		String fileDurationStr = getJsonString(dataField, "DURATION", null);
		String fileFormat = getJsonString(dataField, "FILE_FORMAT", null);
		String vmStatus = getJsonString(dataField, "VOICEMAIL_STATUS", null);

		if (fileId != null && fileDurationStr != null && fileFormat != null && vmStatus != null) {
			// Duration in seconds from the server
			long duration = 0;
			try {
				// The server sends seconds, so "42" becomes 42000 ms. A value such as "4.5" fails
				// parseLong and leaves 0.
				duration = Long.parseLong(fileDurationStr) * 1000;
			} catch (Exception ignore) {
			}

			StringBuilder builder = new StringBuilder("VM data from push payload[");
			builder.append(pushType).append("].fi=").append(fileId).append(".d=").append(fileDurationStr)
					.append(".ff=").append(fileFormat).append(".vms=");
			MessageLogger.log(builder, vmStatus, TAG, null);

			//These are required only when vm status is present
			boolean vmPresent = CallRecord.VoiceMailState.VOICEMAIL_RECEIVED.name().equals(vmStatus);
			callLogEntry.setVoiceMailRecordPresent(vmPresent);
			if (vmPresent) {
				callLogEntry.setVoicemailFileId(fileId);
				callLogEntry.setVoiceMailMimeType(fileFormat);
				callLogEntry.setVoicemailDuration(duration);
			}

			// Server info is parsed and set whether or not a voicemail is present.
			String serverInfoJson = getJsonString(dataField, "VOICE_SERVER_INFO", null);
			VoiceServerInfo voiceSrvInfo = RecordedCallsParser.parseVoiceServerInfo(serverInfoJson, TAG);
			callLogEntry.setVoicemailInfo(voiceSrvInfo);
			LogHelper.debugCategorized(TAG, null, "Voice Server info from push payload[" + pushType + "].coreVersion=" + voiceSrvInfo.coreVersion + ".voiceMailEnabled=" + voiceSrvInfo.visualVMEnabled);
		} else {
			StringBuilder builder = new StringBuilder("Error getting VM data from push payload[");
			builder.append(pushType).append("].fi=").append(fileId).append(".d=").append(fileDurationStr)
					.append(".ff=").append(fileFormat).append(".vms=");
			MessageLogger.log(builder, vmStatus, TAG, null);
		}
	}

	/**
	 * Snapshot of an incoming-call push kept for a later replay. receivedAt is set at construction
	 * and drives the 15-second window in processPendingIncoming.
	 */
	public static class CallData {
		public long memberId;
		public String callerId;
		public String uniqueId;
		public String dataField;
		public long receivedAt = System.currentTimeMillis();

		public CallData() {

		}

		public CallData(long memberId, String callerId, String uniqueId, String dataField) {
			this();
			this.memberId = memberId;
			this.callerId = callerId;
			this.uniqueId = uniqueId;
			this.dataField = dataField;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			CallData callData = (CallData) o;
			return memberId == callData.memberId &&
				Objects.equals(uniqueId, callData.uniqueId);
		}

		@Override
		public int hashCode() {
			return Objects.hash(memberId, uniqueId);
		}

		@NonNull
		@Override
		public String toString() {
			return "CallData{" +
				"memberId=" + memberId +
				", callerId='" + callerId + '\'' +
				", uniqueId='" + uniqueId + '\'' +
				", dataField='" + dataField + '\'' +
				", receivedAt=" + receivedAt +
				'}';
		}
	}

	/**
	 * Processes voice call related push.
	 *
	 * @param event the received push action
	 * @param extras {@link Bundle} with the following values: "data", "caller_id", "channel_id", "time_stamp", "MemberId".
	 * @param callState the call state of the push
	 */
	public static void handleVoicePush(@NonNull ActionEvent event, @NonNull Bundle extras, @NonNull String callState) {
		// A missing data value becomes "", so getJsonString falls back to its defaults and
		// buildCallRecord returns null, instead of failing on null.
		String dataField = extras.getString("data");
		if (dataField == null) {
			dataField = "";
		}
		String callerId = extras.getString("caller_id");
		String channelId = extras.getString("channel_id");	// uniqueId
		String timeStamp = extras.getString("time_stamp");
		// A missing or non-numeric MemberId throws NumberFormatException, which is not caught
		// here.
		long memberId = Long.parseLong(extras.getString("MemberId"));
		PushType pushType = PushType.fromValue(callState);
		if (pushType == null) {
			LogHelper.warnCategorized(TAG, LogCategory.Network, "Cant parse voice push type = '" + callState + "'. Ignore.");
			return;
		}

		final app.client.VoiceManager workQueue = ComponentRegistry.getInstance().getWorkQueue();
		// An incoming push is parked and the app is started. A later missed or end push with the
		// same member and channel clears the parked push so that it is not replayed.
		if (workQueue.hasCall(memberId) && PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()) && !workQueue.isEngineStarted()) {
			CallData pendingCallData = new CallData(memberId, callerId, channelId, dataField);
			if (PushType.call_incoming == pushType) {
				pendingCall = pendingCallData;
				LogHelper.debugCategorized(TAG, LogCategory.Voice, "Voice Push received, save as pending uid=" + pendingCallData.uniqueId);

				boolean root = event.isHighPriority();

				LogHelper.debugCategorized(TAG, null, "MainApp Starting from GCMActionVoice");
				AppLifecycle.startApp(null, root, false);

				// The app is started even for a low-priority push; that case is only logged as an
				// error.
				if (!event.isHighPriority()) {
					LogHelper.errorCategorized(TAG, null, "CALL INCOMING PUSH is not High priority push. Possibly, it was downgraded by OS because of quotas.");
				}
			} else if ((PushType.call_missed == pushType || PushType.call_end == pushType) && pendingCallData.equals(pendingCall)) {
				pendingCall = null;
			}
		}


		// A push parked above normally lands in the else branch, because the engine was not
		// started. It is handled only through processPendingIncoming.
		if (workQueue.isEngineStarted() && workQueue.hasCall(memberId)) {
			switch (pushType) {
				case call_incoming:
					LogHelper.infoCategorized(TAG, LogCategory.Network, pushType.getLogTag());
					onCallIncoming(memberId, callerId, dataField);
					break;

				case call_end:
					LogHelper.infoCategorized(TAG, LogCategory.Network, pushType.getLogTag());
					onCallEnd(memberId);
					onCallLogEnd(pushType, memberId, callerId, channelId, dataField, timeStamp);
					EventBus.getInstance().notifyListeners("EVENT_CALL_FINISHED_PUSH", null);
					break;

				case call_missed:
					LogHelper.infoCategorized(TAG, LogCategory.Network, pushType.getLogTag());
					// A missed call follows the same steps as an end, then also marks the call as
					// missed under channelId.
					onCallEnd(memberId);
					onCallLogEnd(pushType, memberId, callerId, channelId, dataField, timeStamp);
					EventBus.getInstance().notifyListeners("EVENT_CALL_FINISHED_PUSH", null);
					onMissedCall(channelId);
					break;

				case call_visualVM:
					LogHelper.infoCategorized(TAG, LogCategory.Network, pushType.getLogTag());
					// A visual voicemail stores the log entry with its voicemail data but skips
					// onCallEnd. Its event carries memberId.
					onCallLogEnd(pushType, memberId, callerId, channelId, dataField, timeStamp);
					EventBus.getInstance().notifyListeners("EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED", memberId);
					break;
				case call_voicemail:
					LogHelper.infoCategorized(TAG, LogCategory.Network, pushType.getLogTag());
					// This legacy path expects the data value to be a plain count rather than
					// JSON.
					handleVoicemailCountPush(memberId, dataField);
					break;

				default:
					LogHelper.infoCategorized(TAG, LogCategory.Network, pushType + "-IGNORED");
					break;
			}
		} else {
			LogHelper.debugCategorized(TAG, LogCategory.Voice, "Voice Push received, but is not processed, bc voice is not ready or disabled");
		}
	}

	/**
	 * The data value is a plain integer: "3" stores 3 for the member. A non-numeric value such as
	 * "" is caught and logged, as is any exception from the repository or the listeners.
	 */
	public static void handleVoicemailCountPush(long memberId, @Nullable String dataField) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()) && dataField != null) {
			try {
				int events = Integer.parseInt(dataField);

				CallsRepository.getInstance().setCallStatusLegacy(memberId, events);

				EventBus.getInstance().notifyListeners("EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED", null);

				BadgeCounter.setBadgeEnabled(true);

			} catch (Exception ignore) {
				LogHelper.debugCategorized(TAG, null, "Error parsing dataField in legacy VM push for VMs count. dataField=\"" + dataField + "\"");
			}
		}
	}

	/**
	 * Handles a call push: pushes with a call state are voice pushes, the others are call record pushes.
	 *
	 * @param event the received push action
	 * @param extras {@link Bundle} with the push values, "call_state" among them.
	 */
	public static void handleCallStatePush(@NonNull ActionEvent event, @NonNull Bundle extras) {
		String callState = extras.getString("call_state");
		if (callState != null && !callState.isEmpty()) {
			handleVoicePush(event, extras, callState);
		} else {
			//Handling missing CallState case.
			handleCallRecordPush(event, extras);
		}
	}

	/**
	 * Only notification value "4" is handled and other values are ignored. A null value makes the
	 * string switch throw NullPointerException.
	 */
	public static void handleCallRecordPush(@NonNull ActionEvent event, @NonNull Bundle extras) {
		String notificationValue = event.getNotificationValue();
		switch (notificationValue) {
			case "4":
				LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_CALL_RECORD_STATUS_UPDATED");
				handleCallRecordStatusPush(event, extras);
				break;
			default:
				break;
		}
	}

	/**
	 * Handles a push that updates the status of recorded calls and voice mails.
	 *
	 * @param event the received push action
	 * @param extras {@link Bundle} with the following values: "RecordedCallStatus", "VoiceMailRecordedCallStatus", "MemberId", "UniqueIds", "UpdatedAll".
	 *
	 */
	public static void handleCallRecordStatusPush(@NonNull ActionEvent event, @NonNull Bundle extras) {
		String TAG = VoicePushHandler.TAG;

		CallRecordStatus recordedCallStatus = null;
		CallSearchCriteria voiceMailRecordedCallStatus = null;
		String recordStatusStr = extras.getString("RecordedCallStatus");
		String voiceMailStatusStr = extras.getString("VoiceMailRecordedCallStatus");
		// A status string that is not an integer throws NumberFormatException, which is not caught
		// here.
		if (recordStatusStr != null) {
			recordedCallStatus = CallRecordStatus.fromCode(Integer.parseInt(recordStatusStr));
		}

		if (voiceMailStatusStr != null) {
			voiceMailRecordedCallStatus = CallSearchCriteria.fromCode(Integer.parseInt(voiceMailStatusStr));
		}

		long memberId = Long.parseLong(extras.getString("MemberId"));
		extras.getString("OwnerGlobalId");
		// UniqueIds is a JSON array of strings, e.g. ["a","b"]. A missing or unparsable value
		// gives an empty or partial list.
		List<String> uniqueIdsStr = parseStringArray(extras.getString("UniqueIds"));
		// Only "true", in any case, gives true. A missing value gives false.
		boolean isAll = Boolean.parseBoolean(extras.getString("UpdatedAll"));

		if ((recordedCallStatus == null) && (voiceMailRecordedCallStatus == null)) {
			LogHelper.debugCategorized(TAG, null, "Both of recordedCallStatus and voiceMailRecordedCallStatus parameters are null. Ignore push.");
			return;
		}
		// An empty id list proceeds only when UpdatedAll is true, so an update of all calls needs
		// no ids.
		if (uniqueIdsStr.isEmpty()) {
			if (!isAll) {
				LogHelper.debugCategorized(TAG, null, "UniqueIds is empty AND UpdatedAll is FALSE. Nothing to update in DB.");
				return;
			}
		}

		// The two statuses are applied independently, so one push can update both recorded-call
		// and voicemail flags, each with its own published count.
		if (recordedCallStatus != null) {
			boolean updated = CallsRepository.getInstance().updateCallsFlagsByNumber(memberId, uniqueIdsStr, isAll, recordedCallStatus);
			MigrationLogger.logMigration("RecordedCallStatus is updated by push=", updated, TAG, null);
			CallRecordStatusUseCase.Companion.getInstance().publishMissedCallsUpdate(memberId, false);
		}

		if (voiceMailRecordedCallStatus != null) {
			boolean updated = CallsRepository.getInstance().updateCallsByNumberWithCallback(memberId, uniqueIdsStr, isAll, voiceMailRecordedCallStatus);
			MigrationLogger.logMigration("VoiceMailRecordedCallStatus is updated by push=", updated, TAG, null);
			CallRecordStatusUseCase.Companion.getInstance().publishVoiceMailCountUpdate(memberId, false);
		}
	}

	/**
	 * Callback for sendMemberRequest. Only successful responses for requestType 2 continue, and
	 * only when the call found by the searched number still has state 9; a call that is gone by
	 * then gets nothing.
	 */
	public static void onListMembersResponse(SyncResult syncResult, MembersResponse membersResp) {
		if ((membersResp != null) && membersResp.success) {
			MemberPage members = membersResp.getMembers();
			if(members == null){
				LogHelper.debugCategorized(TAG, null, "Error getting ListMembers for incoming unknown GUID. Members entity is NULL.");
				return;
			}
			ContactSearchRequest request = membersResp.getSearchCriteria();

			if(request.requestType == 2) {
				VoiceCall call = VoiceCall.findByNumber(request.searchCriteria);
				if(call != null && call.state == 9){
					handleMemberSync(request, members, call);
				}
			}
		} else {
			LogHelper.debugCategorized(TAG, null, "Error getting ListMembers for incoming unknown GUID. Response is null or failed.");
		}
	}

	/**
	 * Only the first member found is used. An empty page returns early, so no caller name is shown
	 * for that call.
	 */
	public static void handleMemberSync(@NonNull ContactSearchRequest request, @NonNull MemberPage memberPage, @NonNull VoiceCall call) {
		if(memberPage.getItems().isEmpty()) {
			return;
		}
		//Populate the members list and update the contact
		long instanceId = request.requestId;
		ContactDao.getInstance().addContactFromDomain(instanceId, memberPage.getItems().get(0));
		AddContactsRequest addReq = new AddContactsRequest(instanceId);
		addReq.memberIds = Arrays.asList(memberPage.getItems().get(0).getMemberId());
		addReq.isHiddenFlag = true;
		//Sync this individual user
		ContactManager.getInstance().requestAllContacts(addReq);
		//Show the Call
		CallEventHandler.CallUserData userData = (CallEventHandler.CallUserData)call.getUserData();
		if(userData != null) {
			userData.memberId = memberPage.getItems().get(0).getMemberId();
		}

		IncomingCallCallerLookupResult res = CallHelper.processIncomingCall(call);
		if (!res.unknownGuid) {
			showSimCallerName(call);
		}
	}

	/**
	 * requestType 2 is the marker onListMembersResponse filters on. The search is non-exact and
	 * limited to active members.
	 */
	public static void sendMemberRequest(String phoneNumber, long callId) {
		ContactSearchRequest request = new ContactSearchRequest(callId);
		request.searchCriteria = phoneNumber;
		request.requestType = 2;
		request.name = "";
		request.searchMode = 1;
		request.exactMatch = false;
		request.status = MemberStatus.Active;

		MemberTaskService.getInstance().queueListMembersAsync(request, VoicePushHandler::onListMembersResponse);
	}

	@NonNull
	public static List<String> parseStringArray(@Nullable String data) {
		List<String> strings = new ArrayList<>();
		if (data != null && !data.isEmpty()) {
			try (StringReader sr = new StringReader(data); JsonReader reader = new JsonReader(sr)) {
				reader.beginArray();
				while (reader.hasNext()) {
					strings.add(reader.nextString());
				}
				reader.endArray();
			} catch (Exception e) {
				ExceptionLogger.logException(e, new StringBuilder("Error getStringsListFromArray="), TAG, null);
			}
		}

		return strings;
	}

	@Nullable
	public static String getJsonString(@Nullable String dataField, @NonNull String name, @Nullable String defaultValue) {
		if (dataField != null) {
			try {
				JSONObject json = new JSONObject(dataField);
				return json.getString(name);
			} catch (Exception ignore) {
			}
		}
		return defaultValue;
	}

	@Nullable
	public static String getPayloadStringOrEmpty(@Nullable String dataField, @NonNull String name) {
		return getJsonString(dataField, name, "");
	}

	/**
	 * Replays only when receivedAt is at most 15000 ms old, so a push from 1000 ms is replayed at
	 * 16000 ms and dropped at 16001 ms. pendingCall is cleared either way, so each parked push
	 * runs at most once.
	 */
	public static void processPendingIncoming() {
		LogHelper.debugCategorized(TAG, LogCategory.Voice, "processIncomingIfExists: callInPending UID=" + (pendingCall != null ? pendingCall.uniqueId : null) + ".receivedAt=" + (pendingCall != null ? pendingCall.receivedAt : null) + ".now=" + System.currentTimeMillis());
		if ((pendingCall != null) && (System.currentTimeMillis() - pendingCall.receivedAt <= 15000)) {
			MessageLogger.log(new StringBuilder("processIncomingIfExists callInPending PASSED UID="), pendingCall.uniqueId, TAG, LogCategory.Voice);

			onCallIncoming(pendingCall.memberId, pendingCall.callerId, pendingCall.dataField);
		}
		pendingCall = null;
	}
}
