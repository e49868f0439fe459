/*
 * Keeps a registry of voice calls and sends in-call feature requests as DTMF digit sequences. Each
 * new call gets a cycling id and goes into one of two static queues: ALL_CALLS, which every finder
 * walks through callIterator, or SIM_CALLS, which holds calls created in the INCOMING state. A
 * call carries its state number, call type, active and terminated flags, and a map of conference
 * participants. Feature requests such as dial, transfer, hold, answer and disconnect are first
 * recorded in a FeatureSet stamped with the current time, which expires after TIMEOUT_MS. They are
 * then sent digit by digit through sendInfoDtmfDigits, which blocks the sending thread. The
 * lifecycle runs from the constructor, which registers the call, through activate or makeActive
 * and finish or markDisconnecting, to destroy, which removes the call from both queues.
 */
package app.codec;

import android.os.SystemClock;

import app.audio.VoiceUtils;
import app.client.ComponentRegistry;
import app.client.VoiceManager;
import app.image.CallHelper;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.server.ConcatDebugLogger;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

public class VoiceCall {


	/**
	 * With 100, ids run from 1 to 99: the constructor resets the counter to 1 whenever it reaches
	 * a multiple of this value.
	 */
	public static final int MAX_ID_CYCLE = 100; // TODO warning, must be 0 < MAX_ID_CYCLE < Integer.MAX_VALUE
	public static final String TAG = "s";
	public static final int INVALID_STATE = -1;
	public static final int INVALID_INDEX = -1;
	/**
	 * Pause in sendStringCode, sendCodeWithFlag and sendSecondCode between the prefix code and the
	 * fields that follow it, and the lead-in sleep of sendDtmfStar and sendCodeTwo, sendCodeThree,
	 * sendCodeThreeAgain and sendCodeFour.
	 */
	public static final int DELAY_MS = 500;
	/**
	 * Sleep after each posted digit, so a four-character code such as SEQUENCE_ONE blocks its
	 * sender for about 480 ms.
	 */
	public static final int DTMF_INTERVAL_MS = 120;
	/**
	 * Age at which a pending FeatureSet stops counting in getRequestCode and hasPendingFeatures;
	 * it is measured against lastFeatureTime in wall-clock milliseconds.
	 */
	public static final long TIMEOUT_MS = 60_000;
	/**
	 * Every static finder walks only this queue, so a call held only in SIM_CALLS is seen by
	 * isRinging, isGSMCall and getSimCallIterator but not by findById or the other lookups. The
	 * field is not final, because resetCallLists replaces it.
	 */
	@NonNull
	public static ConcurrentLinkedQueue<VoiceCall> ALL_CALLS = new ConcurrentLinkedQueue<>();
	/**
	 * The constructor puts calls whose initial state is INCOMING here instead of in ALL_CALLS.
	 */
	@NonNull
	public static ConcurrentLinkedQueue<VoiceCall> SIM_CALLS = new ConcurrentLinkedQueue<>();
	/**
	 * A static counter shared by all calls; the constructor reads it, wraps it and then increments
	 * it.
	 */
	public static int nextCallId = 1;
	/**
	 * Separate from the object monitor that the synchronized methods take, so holding one does not
	 * hold the other; only lockAndGet and unlockLock use it.
	 */
	public final ReentrantLock lock = new ReentrantLock();
	/**
	 * Keyed by participant extension; addParticipant keeps the first entry when an extension is
	 * added twice.
	 */
	@NonNull
	public ConcurrentHashMap<String, ConferenceParticipant> participants = new ConcurrentHashMap<>();
	public int callId = INVALID_STATE;
	public long peerId = -1;
	public int callType = CallTypeConstants.NONE;
	public int state = INVALID_STATE;
	public boolean active = false;
	/**
	 * Milliseconds from SystemClock.elapsedRealtime, which is monotonic, so wall-clock changes do
	 * not affect getDurationSeconds. It is set by the constructor and reset by onStarted.
	 */
	public long startTime = 0;
	/**
	 * Holds the last result of getDurationSeconds and stays 0 until that method runs; destroy logs
	 * whatever value is cached.
	 */
	public long durationSeconds = 0;
	/**
	 * Written only by finish, and only on its first effective call.
	 */
	public int endReason = 0;
	public boolean ended = false;
	@NonNull
	public String number = "";
	/**
	 * Starts equal to number and changes only through updatePai; getPeerNumber and getCallerPhone
	 * return it, while getNumber and getRemoteNumber return number.
	 */
	@NonNull
	public String assertedNumber = "";
	@Nullable
	public String alias = "";
	@Nullable
	public String displayNumber = "";
	public boolean terminated = false;
	public boolean conference = false;
	@Nullable
	public Object externalId;
	@Nullable
	public Object userData;
	public int dtmfCount = 0;
	/** The SIM profile seed of the account the call was placed from. */
	public int unusedCount = 0;
	public String dtmfBuffer = "";
	public boolean destroyed = false;
	/**
	 * completeDtmfSend clears this after every code except STAR_FOUR.
	 */
	public boolean dtmfPending = false;
	public int pendingOp = 0;
	/**
	 * Last feature request sent on this call; each send method replaces it. It is never cleared on
	 * timeout: readers compare lastFeatureTime against TIMEOUT_MS instead, and only
	 * clearPendingState(0) nulls it.
	 */
	@Nullable
	public FeatureSet pendingFeatures = null;
	public int pendingCount = 0;
	public long lastFeatureTime = 0;
	/**
	 * A transfer staged by prepareNwayJoin and carried out later by finalizeNwayJoin. It is kept
	 * apart from pendingFeatures, so the dial code sent in between does not overwrite it.
	 */
	@Nullable
	public FeatureSet pendingNwayFeatures = null;
	public boolean NWAY_PREPP_STATE = false;
	public boolean NWAY_PREPA_STATE = false;
	/** Set when the conference must mute this side once the bridge's welcome (or join) arrives. */
	public boolean forceMuteOnWelcome = false;
	public boolean forceMuteOnJoin = false;
	/** Set once the call was rerouted to an MBN. */
	public boolean rerouted = false;
	/** Set when this side (pendingMute) or the server (pendingServerMute) must mute it once an N-way join completes. */
	public boolean pendingMute = false;
	public boolean pendingServerMute = false;

	/**
	 * When peerName is null, alias stays at its initial empty string. assertedNumber starts as a
	 * copy of calledParty. The initial state decides both the conference flag and which queue
	 * receives the call.
	 */
	public VoiceCall(long peerId, @Nullable String peerName, @NonNull String calledParty, int initialState) {
		startTime = SystemClock.elapsedRealtime();
		this.peerId = peerId;
		if (peerName != null)
			this.alias = peerName;
		this.number = calledParty;
		this.state = initialState;
		this.assertedNumber = calledParty;
		if (state == StateConstants.API_STATE_CONFERENCE) {
			conference = true;
		}
		// Worked example: the call made when nextCallId is 99 gets id 99 and leaves the counter at
		// 100; the next call sees 100 % 100 == 0, resets to 1 and gets id 1.
		if (nextCallId % MAX_ID_CYCLE == 0) nextCallId = 1;
		callId = nextCallId;
		nextCallId++;
		// Registration happens after callId is assigned, because both register methods deduplicate
		// by id.
		if (state == StateConstants.INCOMING) registerSimCall(this);
		else registerCall(this);

	}

	/**
	 * Counts ALL_CALLS only; incoming calls that are only in SIM_CALLS are not included.
	 */
	public static int countCalls() {
		return ALL_CALLS.size();
	}

	/**
	 * Counts the calls in ALL_CALLS with the given peerId, whatever their state.
	 */
	public static int countBySession(long peerId) {
		Iterator<VoiceCall> li = callIterator();
		int count = 0;
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (curr.peerId == peerId) count++;
		}
		return count;
	}

	/**
	 * Returns a fresh list that excludes idle states (-1, 0, 6) and calls already finished. A call
	 * in ERROR (7) or INCOMING (9) state still counts as ongoing if it is in ALL_CALLS.
	 */
	@NonNull
	public static ArrayList<VoiceCall> getOngoingCalls() {
		Iterator<VoiceCall> li = callIterator();
		ArrayList<VoiceCall> out = new ArrayList<>();
		while (li.hasNext()) {
			VoiceCall x = li.next();
			if (!x.isIdleState() && !x.terminated) out.add(x);
		}
		return out;
	}

	/**
	 * Applies the same filter as getOngoingCalls and also drops calls whose number
	 * CallHelper.isServiceNumber accepts.
	 */
	@NonNull
	public static ArrayList<VoiceCall> getNonSpecialCalls() {
		Iterator<VoiceCall> li = callIterator();
		ArrayList<VoiceCall> out = new ArrayList<>();
		while (li.hasNext()) {
			VoiceCall x = li.next();
			if (!x.isIdleState() && !x.terminated && !CallHelper.isServiceNumber((x.number))) out.add(x);
		}
		return out;
	}

	/**
	 * Returns null for a null id without scanning. The Integer is unboxed for each comparison, and
	 * the first match in queue order wins.
	 */
	@Nullable
	public static VoiceCall findById(@Nullable Integer callId) {
		if (callId == null) return null;
		Iterator<VoiceCall> li = callIterator();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (curr.callId == callId) return curr;
		}
		return null;
	}

	/**
	 * A call with a null externalId never matches, and a null tag never matches either, because
	 * equals(null) is false.
	 */
	@Nullable
	public static VoiceCall findByTag(@Nullable Object tag) {
		Iterator<VoiceCall> li = callIterator();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (curr.externalId != null && curr.externalId.equals(tag)) return curr;
		}
		return null;
	}

	/**
	 * The matcher receives each call's userData first and compare second; the first call, in
	 * ALL_CALLS insertion order, for which it returns true is returned.
	 */
	@Nullable
	public static VoiceCall findByMatcher(@NonNull CallMatcher c, @Nullable Object compare) {
		Iterator<VoiceCall> li = callIterator();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (c.compare(curr.getUserData(), compare)) {
				return curr;
			}
		}
		return null;
	}

	/**
	 * Returns every call in ALL_CALLS with the given peerId, in queue order; the list is empty,
	 * never null, when none match.
	 */
	@NonNull
	public static List<VoiceCall> findAllBySession(long peerId) {
		Iterator<VoiceCall> li = callIterator();
		ArrayList<VoiceCall> out = new ArrayList<>();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (curr.peerId == peerId) out.add(curr);
		}
		return out;
	}

	/**
	 * Exact, case-sensitive match on number; a null argument matches nothing.
	 */
	@Nullable
	public static VoiceCall findByNumber(@Nullable String number) {
		Iterator<VoiceCall> li = callIterator();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (curr.number.equals(number)) return curr;
		}
		return null;
	}

	/**
	 * Matches on assertedNumber, so a call found by its dialled number may stop matching here once
	 * updatePai changes it.
	 */
	@Nullable
	public static VoiceCall findByAssertedNumber(@Nullable String number) {
		Iterator<VoiceCall> li = callIterator();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (curr.assertedNumber.equals(number)) return curr;
		}
		return null;
	}

	/**
	 * @param input phone number
	 * @return the number with every 'C' removed if it starts with 'C', else the number unchanged
	 */
	@NonNull
	public static String stripCPrefix(@NonNull String input) {
		// Worked example: "C12C3" starts with 'C', so every 'C' is removed and the result is
		// "123"; "12C3" is returned unchanged.
		return isCNumber(input) ? input.replace("C", "") : input;
	}

	/**
	 * Includes only calls whose state is exactly API_STATE_CONNECTED (5); ON_HOLD (8) is not
	 * included.
	 */
	@NonNull
	public static ArrayList<VoiceCall> getConnectedCalls() {
		Iterator<VoiceCall> li = callIterator();
		ArrayList<VoiceCall> out = new ArrayList<>();
		while (li.hasNext()) {
			VoiceCall x = li.next();
			if (x.isConnected()) {
				out.add(x);
			}
		}
		return out;
	}

	/**
	 * Returns the first flagged call in queue order. makeActive and markOnlyActive clear the flag
	 * on the other listed calls before setting it on their own call.
	 */
	@Nullable
	public static VoiceCall getActiveCall() {
		Iterator<VoiceCall> li = callIterator();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (curr.active) return curr;
		}
		return null;
	}

	/**
	 * Can return null even when getActiveCall would not, if the only active call has a service
	 * number.
	 */
	@Nullable
	public static VoiceCall getActiveNonSpecial() {
		Iterator<VoiceCall> li = callIterator();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (curr.active && !CallHelper.isServiceNumber(curr.number)) return curr;
		}
		return null;
	}

	/**
	 * The iterator of a ConcurrentLinkedQueue is weakly consistent: it never throws
	 * ConcurrentModificationException and may or may not reflect later changes. The class lock
	 * covers only its creation.
	 */
	@NonNull
	public static synchronized Iterator<VoiceCall> getSimCallIterator() {
		return SIM_CALLS.iterator();
	}

	/**
	 * Performs the same exact-number search as findByNumber.
	 */
	@Nullable
	public static VoiceCall findCallByNumber(@Nullable String number) {
		Iterator<VoiceCall> li = callIterator();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (curr.number.equals(number)) return curr;
		}
		return null;
	}

	/**
	 * Because isConnected requires state 5, the idle check cannot fail here. What filters calls
	 * out is the terminated flag and callType API_CALL_ON_HOLD.
	 */
	@Nullable
	public static VoiceCall findAvailableConnectedCall() {
		Iterator<VoiceCall> li = callIterator();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (!curr.isIdleState() && !curr.terminated && !curr.isOnHold() && curr.isConnected()) {
				return curr;
			}
		}
		return null;
	}

	/**
	 * The class-level lock serializes registrations, so two threads cannot both pass the id check
	 * for the same call. A duplicate id is silently ignored.
	 */
	public static synchronized void registerCall(@NonNull VoiceCall c) {
		if (findById(c.callId) == null) ALL_CALLS.add(c);
	}

	/**
	 * The duplicate check uses findById, which walks ALL_CALLS.
	 */
	public static synchronized void registerSimCall(@NonNull VoiceCall c) {
		if (findById(c.callId) == null) SIM_CALLS.add(c);
	}

	/**
	 * Existing calls are neither destroyed nor told about the swap. Iterators taken before the
	 * reset keep walking the old queues, and a later destroy on an old call finds nothing to
	 * remove.
	 */
	public static void resetCallLists() {
		ALL_CALLS = new ConcurrentLinkedQueue<>();
		SIM_CALLS = new ConcurrentLinkedQueue<>();
	}

	/**
	 * True when a call in ALL_CALLS has a number starting with 'C' and a state from 1 to 5.
	 */
	public static boolean hasActiveCNumberCall() {
		Iterator<VoiceCall> li = callIterator();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (isCNumber(curr.number) && curr.isInProgressState()) return true;
		}
		return false;
	}

	/**
	 * Unlike hasActiveCNumberCall, this requires state API_STATE_CONNECTED exactly.
	 */
	public static boolean hasConnectedCNumberCall() {
		Iterator<VoiceCall> li = callIterator();
		while (li.hasNext()) {
			VoiceCall curr = li.next();
			if (isCNumber(curr.number) && curr.isConnected()) return true;
		}
		return false;
	}

	/**
	 * Every static finder goes through this method, so they all see only ALL_CALLS and inherit its
	 * weakly consistent iteration.
	 */
	@NonNull
	public static synchronized Iterator<VoiceCall> callIterator() {
		return ALL_CALLS.iterator();
	}

	/**
	 * @param input the phone number string
	 * @return true if the number starts with 'C'
	 */
	public static boolean isCNumber(@NonNull String input) {
		// An empty string gives false, and only the first character is checked, case-sensitively,
		// so "c12" gives false.
		return !input.isEmpty() && input.charAt(0) == 'C';
	}

	/**
	 * True only for the first active call in ALL_CALLS when its conference flag is set and its
	 * state is in the isConnectedState set.
	 */
	public static boolean isPrimaryConference() {
		VoiceCall current = getActiveCall();
		return current != null && current.conference && current.isConnectedState();
	}

	@Keep
	public void disconnectWithCode(long contactId, boolean disconnectPeer) {
		sendDisconnect(contactId, disconnectPeer);
	}

	public boolean isSameCall(@Nullable VoiceCall c) {
		return c != null && c.callId == this.callId;
	}

	/**
	 * Only dtmfExtension is set, so contactId and secureToInvite stay null. Worked example:
	 * contact 7 with the flag true sends "***D", waits 500 ms, then sends "1#" and "7#", holding
	 * this call's monitor for about 1.5 s.
	 */
	@Keep
	public final synchronized void sendDisconnect(long contactIdToDisconnectFrom, boolean isSecureToInviteOrDisconnect) {
		pendingFeatures = new FeatureSet();
		pendingFeatures.requestCode = FeatureConstants.CODE_DISCONNECT;
		pendingFeatures.dtmfExtension = String.valueOf(contactIdToDisconnectFrom);
		lastFeatureTime = System.currentTimeMillis();
		sendCodeWithFlag(DtmfCode.DISCONNECT, pendingFeatures.dtmfExtension, isSecureToInviteOrDisconnect);
	}

	/**
	 * Since isConnectedState covers 1 to 4 and 8, the only state that passes both checks is
	 * API_STATE_CONNECTED (5), and callType must still be NONE.
	 */
	public boolean isReadyToDial() {
		return callType == CallTypeConstants.NONE && isInProgressState() && !isConnectedState();
	}

	/**
	 * Goes out in the same digit form as sendDisconnect, because TRANSFER and DISCONNECT have the
	 * same prefix value. Unlike sendDisconnect, it records the contact id and the secure flag,
	 * which finalizeNwayJoin-style readers of FeatureSet need.
	 */
	@Keep
	public final synchronized void sendTransfer(long contactIdToInvite, boolean isSecureToInviteOrDisconnect) {
		pendingFeatures = new FeatureSet();
		pendingFeatures.requestCode = FeatureConstants.CODE_TRANSFER;
		pendingFeatures.dtmfExtension = String.valueOf(contactIdToInvite);
		pendingFeatures.contactId = contactIdToInvite;
		pendingFeatures.secureToInvite = isSecureToInviteOrDisconnect;
		lastFeatureTime = System.currentTimeMillis();
		sendCodeWithFlag(DtmfCode.TRANSFER, pendingFeatures.dtmfExtension, isSecureToInviteOrDisconnect);
	}

	/**
	 * Sends SEQUENCE_ONE immediately, without the DELAY_MS lead-in that sendDtmfStar adds.
	 */
	public final void resetDtmfSequence() {
		sendCodeOne();
	}

	@MainThread
	public void setStateError() {
		this.state = StateConstants.API_STATE_ERROR;
	}

	/**
	 * onComplete, when present, is posted to the main thread and not run inline; a null onComplete
	 * simply skips that step.
	 */
	public final void completeDtmfSend(String code, Runnable onComplete) {
		if (!code.equals(DtmfCode.STAR_FOUR)) {
			dtmfPending = false;
		}
		if (onComplete != null) {
			VoiceUtils.postOnMainThread(onComplete);
		}
	}

	@MainThread
	public void setStateDisconnected() {
		this.state = StateConstants.API_STATE_ERROR;
	}

	/**
	 * Blocks for the whole code, then posts the completion after every digit has been posted, so
	 * dtmfPending is updated after the digits have been queued.
	 */
	public final void sendDtmfAsync(String code, Runnable onComplete) {
		sendInfoDtmfDigits(code);
		VoiceUtils.postOnMainThread(() -> completeDtmfSend(code, onComplete));
	}

	@MainThread
	public void setStateTerminated() {
		this.state = StateConstants.API_STATE_ERROR;
	}

	/**
	 * Routes to the onDtmfDigit hook, which is empty in this class.
	 */
	public final void sendDtmfChar(char c) {
		onDtmfDigit(String.valueOf(c));
	}

	/**
	 * The destroyed flag makes repeated calls return at once. The call is removed from both queues
	 * whichever one holds it, and the logged duration is the cached value, 0 if getDurationSeconds
	 * never ran.
	 */
	@MainThread
	public synchronized void destroy() {
		if (destroyed) return;
		destroyed = true;
		active = false;
		LogHelper.debugCategorized(TAG, LogCategory.Voice, "destroy: callId = " + callId + " Duration: " + durationSeconds);
		ALL_CALLS.remove(this);
		SIM_CALLS.remove(this);
		LogHelper.debugCategorized(TAG, LogCategory.Voice, "destroy: Final callList Count = " + ALL_CALLS.size());
		LogHelper.debugCategorized(TAG, LogCategory.Voice, "destroy: Final simCallList Count = " + SIM_CALLS.size());
	}

	/**
	 * Routes to the onSendInfo hook, which is empty in this class; all info-DTMF sending ends
	 * here.
	 */
	public final void sendInfoDtmfChar(char c) {
		onSendInfo(String.valueOf(c));
	}

	/**
	 * finish(0) runs through setEndReasonZero, so an earlier finish with a different reason keeps
	 * that reason.
	 */
	@MainThread
	public void markDisconnecting() {
		state = StateConstants.API_STATE_TERMINATED;
		setEndReasonZero();
	}

	/**
	 * Needs a prior prepareNwayJoin on this call. Each missing piece is logged and ends the method
	 * without sending anything. On success it sends a transfer, which also replaces
	 * pendingFeatures.
	 */
	@Keep
	public synchronized void finalizeNwayJoin() {
		if (pendingNwayFeatures == null) {
			LogHelper.warnCategorized(TAG, null, "nwayJoinParticipantFinalize: pendingFeatureSet = NULL");
			return;
		}
		Long contactId = pendingNwayFeatures.contactId;
		if (contactId == null) {
			LogHelper.warnCategorized(TAG, null, "nwayJoinParticipantFinalize: pendingFeatureSet.contactIdToInvite = NULL");
			return;
		}
		Boolean secureFlag = pendingNwayFeatures.secureToInvite;
		if (secureFlag == null) {
			LogHelper.warnCategorized(TAG, null, "nwayJoinParticipantFinalize: pendingFeatureSet.isSecureContactToInvite = NULL");
			return;
		}

		// prepareNwayJoin always stores CODE_TRANSFER, so this check fails only if the field was
		// written elsewhere.
		if (pendingNwayFeatures.requestCode == FeatureConstants.CODE_TRANSFER) {
			transfer(contactId, pendingNwayFeatures.secureToInvite);
		}
	}

	/**
	 * The transfer target is stored first and then tempCode is dialled. sendDialCode overwrites
	 * pendingFeatures, but not pendingNwayFeatures.
	 */
	@Keep
	public synchronized void prepareNwayJoin(@NonNull String tempCode, long contactIdToTransfer, boolean isSecureContactToTransfer) {
		pendingNwayFeatures = new FeatureSet();
		pendingNwayFeatures.requestCode = FeatureConstants.CODE_TRANSFER;
		pendingNwayFeatures.dtmfExtension = String.valueOf(contactIdToTransfer);
		pendingNwayFeatures.contactId = contactIdToTransfer;
		pendingNwayFeatures.secureToInvite = isSecureContactToTransfer;
		sendDialCode(tempCode);
	}

	/**
	 * Waits DELAY_MS and then sends SEQUENCE_ONE, blocking the caller for about 980 ms while
	 * holding the call's monitor.
	 */
	@Keep
	public synchronized void sendDtmfStar() {
		try {
			Thread.sleep(DELAY_MS);
		} catch (Exception e) {
			// ignore
		}
		sendInfoDtmfDigits(DtmfCode.SEQUENCE_ONE);
	}

	/**
	 * Worked example: extension "42" sends "***C", waits 500 ms, then sends "1#" (CODE_DIAL), "0#"
	 * and "42#". That takes about 1.8 s at 120 ms per digit.
	 */
	@Keep
	public final synchronized void sendDialCode(@NonNull String extensionToDial) {
		pendingFeatures = new FeatureSet();
		pendingFeatures.requestCode = FeatureConstants.CODE_DIAL;
		pendingFeatures.dtmfExtension = extensionToDial;
		lastFeatureTime = System.currentTimeMillis();
		sendStringCode(DtmfCode.DIAL, FeatureConstants.CODE_DIAL, "0", pendingFeatures.dtmfExtension);
	}

	/**
	 * This is decided by callType, not by state, so a call in state API_STATE_ON_HOLD (8) with
	 * callType PRIMARY is not on hold here.
	 */
	public boolean isOnHold() {
		return callType == CallTypeConstants.API_CALL_ON_HOLD;
	}

	/** Puts the whole call on hold here (the engine's call is paused). */
	public void hold() {
		// callType is set before onEnd runs, so an onEnd override already sees isOnHold() as true.
		// A later endCall then skips onEnd for this call.
		callType = CallTypeConstants.API_CALL_ON_HOLD;
		onEnd();
	}

	/** Takes the call off hold (the engine's call is resumed). */
	public void unhold() {
		// Only callType changes here; the state field keeps its value.
		callType = CallTypeConstants.PRIMARY;
		onConnected();
	}

	/**
	 * Moves the blocking send to the SIP thread, so the main thread does not sleep between digits.
	 */
	@MainThread
	public final void postDtmf(@NonNull String digit, @Nullable Runnable onDtmfSent) {
		VoiceUtils.performOnSipThread(() -> sendDtmfAsync(digit, onDtmfSent));
	}

	/**
	 * Must pair with an earlier lockAndGet on the same thread; ReentrantLock throws
	 * IllegalMonitorStateException when the caller does not hold it.
	 */
	public void unlockLock() {
		lock.unlock();
	}

	/**
	 * Does nothing once the call is destroyed or terminated; otherwise it removes the entry by the
	 * participant's extension.
	 */
	public synchronized void removeParticipant(@NonNull ConferenceParticipant participantToRemove) {
		if (destroyed || terminated) return;
		participants.remove(participantToRemove.extension);
	}

	@MainThread
	public void onDtmfDigit(String digits) {

	}

	/**
	 * Worked example: a request stamped at time t gives its code up to t+59,999 ms and 0 from
	 * t+60,000 ms on, without the FeatureSet being cleared.
	 */
	public int getRequestCode() {
		if (pendingFeatures == null || System.currentTimeMillis() - lastFeatureTime >= TIMEOUT_MS)
			return 0;
		return pendingFeatures.requestCode;
	}

	/**
	 * Each digit is posted to the main thread and followed by a DTMF_INTERVAL_MS sleep on the
	 * calling thread, so an n-digit code blocks for n×120 ms.
	 */
	@Keep
	public void sendDtmfDigits(String code) {
		for (char c : code.toCharArray()) {
			VoiceUtils.postOnMainThread(() -> sendDtmfChar(c));
			try { // wait for a while
				Thread.sleep(DTMF_INTERVAL_MS);
			} catch (Exception e) {
				// ignore
			}
		}
	}

	@MainThread
	public void onSendInfo(String digits) {

	}

	public synchronized int getParticipantCount() {
		return participants.size();
	}

	/**
	 * An interrupt ends only the current pause; the loop goes on with the next digit.
	 */
	@Keep
	public void sendInfoDtmfDigits(@NonNull String code) {
		LogHelper.debugCategorized(TAG, null, "sendInfoDtmfDigits: '" + code + "'");
		for (char c : code.toCharArray()) {
			// send the digit
			VoiceUtils.postOnMainThread(() -> sendInfoDtmfChar(c));
			try { // wait for a while
				Thread.sleep(DTMF_INTERVAL_MS);
			} catch (Exception e) {
				// ignore
			}
		}
	}

	@MainThread
	public void onDtmfSent(String code) {

	}

	public void onInfoSent(String code) {

	}

	/**
	 * Every other listed call goes through endCall, which clears its flag and runs onEnd unless it
	 * is on hold. Compare markOnlyActive, which only clears flags.
	 */
	@MainThread
	public boolean makeActive() {
		Iterator<VoiceCall> calls = callIterator();
		while (calls.hasNext()) {
			VoiceCall c = calls.next();
			if (!c.equals(this)) c.endCall();
		}
		return this.active = true;
	}

	/**
	 * Worked example: 61,500 ms elapsed gives 61, because integer division truncates. The result
	 * is also cached in durationSeconds.
	 */
	public long getDurationSeconds() {
		long elapsedMillis = SystemClock.elapsedRealtime() - startTime;
		return durationSeconds = elapsedMillis / 1000;
	}

	public void setDisplayNumber(@Nullable String displayNumber) {
		this.displayNumber = displayNumber;
	}

	public synchronized int getEndReason() {
		return endReason;
	}

	public void setNumber(@NonNull String number) {
		this.number = number;
	}

	@Nullable
	public String getDisplayNumber() {
		return displayNumber;
	}

	public void setUserData(@Nullable Object userData) {
		this.userData = userData;
	}

	@Nullable
	public String getAlias() {
		return alias;
	}

	public void setExternalId(@Nullable Object tag) {
		this.externalId = tag;
	}

	@NonNull
	public String getPeerNumber() {
		return assertedNumber;
	}

	/**
	 * Any nonzero reason leaves all pending state untouched.
	 */
	public void clearPendingState(int reason) {
		if (reason != 0) return;
		pendingOp = 0;
		pendingFeatures = null;
		pendingCount = 0;
		lastFeatureTime = 0;
		pendingNwayFeatures = null;
	}

	@NonNull
	public String getNumber() {
		return number;
	}

	/**
	 * Empty hook; unhold and startCall both call it.
	 */
	@MainThread
	public synchronized void onConnected() {

	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Runs onEnd only for a call that is not on hold, and always returns true.
	 */
	@MainThread
	public final boolean endCall() {
		this.active = false;
		if (!isOnHold()) onEnd();
		return true;
	}

	/**
	 * Clears the active flag on the other calls in ALL_CALLS without calling their onEnd, then
	 * flags this call.
	 */
	public synchronized void markOnlyActive() {
		Iterator<VoiceCall> calls = callIterator();
		while (calls.hasNext()) {
			VoiceCall c = calls.next();
			if (!c.equals(this)) c.active = false;
		}
		this.active = true;
	}

	/**
	 * An unknown extension is ignored without any signal.
	 */
	public synchronized void setParticipantFlag(@NonNull String participantExtension, boolean newFlag) {
		if (destroyed || terminated) return;
		ConferenceParticipant p = participants.get(participantExtension);
		if (p != null) p.muted = newFlag;
	}

	@Nullable
	public Object getUserData() {
		return userData;
	}

	/**
	 * Sets a participant talking
	 *
	 * @param participantExtension the participant extension
	 * @param newTalkingStatus     the participant talking status
	 * @return true if participant found and set flag, or if the call is already destroyed or terminated
	 */
	public synchronized boolean setParticipantN(@NonNull String participantExtension, boolean newTalkingStatus) {
		// After teardown it reports true without touching any entry, so false means only that a
		// live call has no participant with that extension.
		if (destroyed || terminated) return true;
		ConferenceParticipant p = participants.get(participantExtension);
		if (p != null) {
			p.talkingStatus = newTalkingStatus;
			return true;
		}
		return false;
	}

	/**
	 * putIfAbsent keeps the first participant for a repeated extension.
	 */
	public synchronized void addParticipant(@NonNull ConferenceParticipant participantToAdd) {
		if (destroyed || terminated) return;
		participants.putIfAbsent(participantToAdd.extension, participantToAdd);
	}

	/**
	 * Leaves the lock held until a matching unlockLock; the lock is reentrant, so each lockAndGet
	 * needs its own unlock.
	 */
	public Object lockAndGet() {
		lock.lock();
		return userData;
	}

	/**
	 * Returns true only when the asserted number actually changes. Null, empty or unparsable input
	 * returns false and logs it, while an unchanged number returns false silently.
	 */
	public boolean updatePai(@Nullable String updatedPai) {
		if (updatedPai == null || updatedPai.isEmpty()) {
			ConcatDebugLogger.log("updatePAI1: Invalid updatedPAI Format: ", updatedPai, TAG, LogCategory.Voice);
			return false;
		}

		// Worked example: "sip:+123@host" splits into "sip" and "+123@host", and the part before
		// '@' gives "+123". Input such as "tel:+123" with no '@' also gives "+123".
		String[] items = updatedPai.split(":");
		if (items.length >= 2) {
			String[] itemsPai = items[1].split("@");
			if (itemsPai.length >= 1) {
				if (!this.assertedNumber.equals(itemsPai[0])) {
					this.assertedNumber = itemsPai[0]; // only the asserted number changes, 'this.number' stays
					return true;
				}
			} else {
				LogHelper.debugCategorized(TAG, LogCategory.Voice, "updatePAI2: Invalid updatedPAI Format: " + updatedPai);
			}
		} else {
			LogHelper.debugCategorized(TAG, LogCategory.Voice, "updatePAI3: Invalid updatedPAI Format: " + updatedPai);
		}
		return false;
	}

	@Nullable
	public Object getExternalId() {
		return externalId;
	}

	/**
	 * Worked example: op 5, extra "0" and extension "7" send the code, wait 500 ms, then send
	 * "5#", "0#" and "7#". The call's monitor is held throughout.
	 */
	@Keep
	public final synchronized void sendStringCode(@NonNull String code, int op, @NonNull String extra, @NonNull String extension) {
		// sends '<code>', then '<op>#', '<extra>#' and '<extension>#'
		sendInfoDtmfDigits(code);
		try {
			Thread.sleep(DELAY_MS);
		} catch (Exception e) {
			// ignore
		}
		sendInfoDtmfDigits(op + "#");
		sendInfoDtmfDigits(extra + "#");
		sendInfoDtmfDigits(extension + "#");
	}

	/**
	 * Activates the call
	 */
	@MainThread
	public synchronized void activate() {
		// Because of this line, isEnded() returns true for any call that has been activated or
		// answered.
		this.ended = true;
		this.makeActive();
	}

	/**
	 * Goes through finish, so it has no effect on an already terminated call.
	 */
	public synchronized void setEndReasonZero() {
		finish(0);
	}

	public int getCallId() {
		return callId;
	}

	@Nullable
	public FeatureSet getPendingFeatures() {
		return pendingFeatures;
	}

	/** The far end's number. */
	@NonNull
	public String getRemoteNumber() {
		return number;
	}

	/** The far end's name as the call carries it. */
	@Nullable
	public String getRemoteDisplayName() {
		return alias;
	}

	/** The caller's number as the network asserts it (P-Asserted-Identity). */
	@NonNull
	public String getCallerPhone() {
		return assertedNumber;
	}

	/** Whether this is a call through the device's SIM (kept in SIM_CALLS). */
	public boolean isGSMCall() {
		// Uses equals, which the shown class does not override, in a linear scan of SIM_CALLS.
		return SIM_CALLS.contains(this);
	}

	/** Answers the call: it becomes the active one. */
	@MainThread
	public void answer() {
		// Other calls in ALL_CALLS are ended through makeActive as a side effect.
		activate();
	}

	/** Marks the moment the call is placed as its start. */
	public void onStarted() {
		// Resets the base used by getDurationSeconds; durationSeconds itself changes only at the
		// next call to that method.
		startTime = SystemClock.elapsedRealtime();
	}

	/** Whether any call is ringing here, incoming or locally alerting. */
	public static boolean isRinging() {
		// Checks both queues, because incoming calls live only in SIM_CALLS. Only INCOMING (9) and
		// LOCAL_RINGING (4) count.
		for (VoiceCall c : SIM_CALLS) {
			if (c.state == StateConstants.INCOMING || c.state == StateConstants.API_STATE_LOCAL_RINGING) return true;
		}
		for (VoiceCall c : ALL_CALLS) {
			if (c.state == StateConstants.INCOMING || c.state == StateConstants.API_STATE_LOCAL_RINGING) return true;
		}
		return false;
	}

	/** The calls in ALL_CALLS, as a list. */
	@NonNull
	public static List<VoiceCall> getCalls() {
		// A snapshot copy: later registrations or removals do not change the returned list.
		return new ArrayList<>(ALL_CALLS);
	}

	/**
	 * The flag becomes "1#" or "0#". Unlike sendStringCode, no op digit is sent, so the receiver
	 * cannot tell requests with the same prefix apart by an op code.
	 */
	@Keep
	public final synchronized void sendCodeWithFlag(@NonNull String code, @NonNull String extension, boolean flag) {
		// sends '<code>', then '<flag>#' and '<extension>#'
		sendInfoDtmfDigits(code);
		try {
			Thread.sleep(DELAY_MS);
		} catch (Exception e) {
			// ignore
		}
		sendInfoDtmfDigits(flag ? "1#" : "0#");
		sendInfoDtmfDigits(extension + "#");
	}

	/**
	 * Runs on the SIP thread through postDtmf; after it, completeDtmfSend clears dtmfPending.
	 */
	@MainThread
	public void sendFirstDtmf(@Nullable Runnable onDtmfSent) {
		postDtmf(DtmfCode.STAR_ONE, onDtmfSent);
	}

	/**
	 * The first call wins: once terminated, later reasons are ignored and endReason keeps its
	 * first value.
	 */
	public synchronized void finish(int endReason) {
		if (terminated) return;
		this.endReason = endReason;
		this.terminated = true;
	}

	/**
	 * Same shape as sendCodeWithFlag without the flag field: the code, a DELAY_MS pause, then the
	 * message followed by '#'.
	 */
	@Keep
	public final synchronized void sendSecondCode(@NonNull String code, @NonNull String message) {
		sendInfoDtmfDigits(code);
		try {
			Thread.sleep(DELAY_MS);
		} catch (Exception e) {
			// ignore
		}
		sendInfoDtmfDigits(message + "#");
	}

	@MainThread
	public void sendSecondDtmf(@Nullable Runnable onDtmfSent) {
		postDtmf(DtmfCode.STAR_TWO, onDtmfSent);
	}

	@MainThread
	public synchronized void onEnd() {
	}

	@MainThread
	public void sendThirdDtmf(@Nullable Runnable onDtmfSent) {
		postDtmf(DtmfCode.STAR_THREE, onDtmfSent);
	}

	/**
	 * Waits DELAY_MS, then sends SEQUENCE_THREE; sendCodeThreeAgain does the same.
	 */
	@Keep
	public void sendCodeThree() {
		try {
			Thread.sleep(DELAY_MS);
		} catch (Exception e) {
			// ignore
		}
		sendInfoDtmfDigits(DtmfCode.SEQUENCE_THREE);
	}

	/**
	 * Matches states 1 to 5: PENDING_OUTGOING, CONFERENCE, REMOTE_RINGING, LOCAL_RINGING and
	 * CONNECTED.
	 */
	public boolean isInProgressState() {
		return this.state == 1 || this.state == 2 || this.state == 3 || this.state == 4 || this.state == 5;
	}

	@Keep
	public void answerCall(long contactIdToInvite) {
		sendAnswer(contactIdToInvite);
	}

	/**
	 * Matches -1, IDLE (0) and TERMINATED (6); ERROR (7) and INCOMING (9) are neither idle nor in
	 * progress.
	 */
	public boolean isIdleState() {
		return this.state == INVALID_STATE || this.state == 0 || this.state == 6;
	}

	@MainThread
	public void sendFourthDtmf(@Nullable Runnable onDtmfSent) {
		// The one postDtmf code after which completeDtmfSend leaves dtmfPending unchanged.
		postDtmf(DtmfCode.STAR_FOUR, onDtmfSent);
	}

	public boolean isEnded() {
		return ended;
	}

	public boolean isConference() {
		return conference;
	}

	/**
	 * secureToInvite is always true here. It uses the same "***C" prefix as dial and hold; the
	 * "5#" op field that follows tells them apart.
	 */
	@Keep
	public final synchronized void sendAnswer(long contactIdToAnswer) {
		pendingFeatures = new FeatureSet();
		pendingFeatures.requestCode = FeatureConstants.CODE_ANSWER;
		pendingFeatures.dtmfExtension = String.valueOf(contactIdToAnswer);
		pendingFeatures.contactId = contactIdToAnswer;
		pendingFeatures.secureToInvite = true;
		lastFeatureTime = System.currentTimeMillis();
		sendStringCode(DtmfCode.ANSWER, FeatureConstants.CODE_ANSWER, "0", pendingFeatures.dtmfExtension);
	}

	/**
	 * Matches PENDING_OUTGOING, CONFERENCE, REMOTE_RINGING, LOCAL_RINGING and ON_HOLD (8).
	 */
	public boolean isConnectedState() {
		return this.state == 1 || this.state == 2 || this.state == 3 || this.state == 4 || this.state == 8;
	}

	@Keep
	public void sendCodeTwo() {
		try {
			Thread.sleep(DELAY_MS);
		} catch (Exception e) {
			// ignore
		}
		sendInfoDtmfDigits(DtmfCode.SEQUENCE_TWO);
	}

	public boolean isCNumberCall() {
		return isCNumber(this.number);
	}

	@Keep
	public void hold(long contactIdToInvite) {
		sendHoldCode(contactIdToInvite);
	}

	/**
	 * Sends "***C", waits, then sends "4#", "0#" and the contact id followed by '#'. It records
	 * the contact with secureToInvite set to true.
	 */
	@Keep
	public final synchronized void sendHoldCode(long contactIdToHold) {
		pendingFeatures = new FeatureSet();
		pendingFeatures.requestCode = FeatureConstants.CODE_HOLD;
		pendingFeatures.dtmfExtension = String.valueOf(contactIdToHold);
		pendingFeatures.contactId = contactIdToHold;
		pendingFeatures.secureToInvite = true;
		lastFeatureTime = System.currentTimeMillis();
		sendStringCode(DtmfCode.HOLD, FeatureConstants.CODE_HOLD, "0", pendingFeatures.dtmfExtension);
	}

	/**
	 * The map is keyed by extension, so the argument is looked up as an extension; it returns
	 * false after teardown.
	 */
	public synchronized boolean containsParticipant(@NonNull String participantNumber) {
		if (destroyed || terminated) return false;
		return participants.containsKey(participantNumber);
	}

	@Keep
	public void sendCodeThreeAgain() {
		try {
			Thread.sleep(DELAY_MS);
		} catch (Exception e) {
			// ignore
		}
		sendInfoDtmfDigits(DtmfCode.SEQUENCE_THREE);
	}

	public synchronized boolean containsParticipantObj(@NonNull ConferenceParticipant p) {
		if (destroyed || terminated) return false;
		return participants.containsKey(p.extension);
	}

	@Keep
	public void transfer(long contactIdToInvite, boolean isSecureContactToInvite) {
		sendTransfer(contactIdToInvite, isSecureContactToInvite);
	}

	@Keep
	public void sendCodeOne() {
		sendInfoDtmfDigits(DtmfCode.SEQUENCE_ONE);
	}

	/**
	 * Also false when requestCode is 0. For example, a request stamped at time t counts until
	 * t+59,999 ms.
	 */
	public boolean hasPendingFeatures() {
		return pendingFeatures != null && pendingFeatures.requestCode != 0 && System.currentTimeMillis() - lastFeatureTime < TIMEOUT_MS;
	}

	/**
	 * Returns VOICE_GSM_NOT_IDLE without sending anything only when the call is on hold,
	 * isFmcAvailable is true and the GSM side is not idle. Otherwise it schedules sendCodeOne and
	 * returns VOICE_SUCCESS at once, before any digit goes out.
	 */
	@MainThread
	@NonNull
	public VoiceManager.VoiceResult startCall() {
		boolean isFmcAvailable = ComponentRegistry.getInstance().getWorkQueue().isFmcAvailable();
		if (isOnHold() && isFmcAvailable && !ComponentRegistry.getInstance().getWorkQueue().isGsmIdle()) {
			return VoiceManager.VoiceResult.VOICE_GSM_NOT_IDLE;
		}

		if (isOnHold() && isFmcAvailable) {
			// Runs the onConnected hook without changing callType, so isOnHold() stays true after
			// this step.
			onConnected();

		}

		VoiceUtils.performOnSipThread(this::sendCodeOne);
		return VoiceManager.VoiceResult.VOICE_SUCCESS;
	}

	/**
	 * Only state 5 counts; isConnectedState uses a different set of states.
	 */
	public boolean isConnected() {
		return this.state == StateConstants.API_STATE_CONNECTED;
	}

	@Keep
	public void sendCodeFour() {
		try {
			Thread.sleep(DELAY_MS);
		} catch (Exception e) {
			// ignore
		}
		sendInfoDtmfDigits(DtmfCode.SEQUENCE_FOUR);
	}

	/**
	 * findByMatcher passes each call's userData as itemUserData and the caller's object as
	 * compareTo.
	 */
	public interface CallMatcher {
		boolean compare(@Nullable Object itemUserData, @Nullable Object compareTo);
	}

	/**
	 * Source-retention markers with no members; the compiler discards them.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface DirectionFlag {
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface ModeFlag {
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface ReasonFlag {
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface CallTypeFlag {
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface CallStateFlag {
	}

	public static class CallTypeConstants {
		public static final int NONE = 0;
		public static final int PRIMARY = 1;
		public static final int API_CALL_ON_HOLD = 2;
		public static final int CONFERENCE = 3;
		public static final int CONFERENCE_ON_HOLD = 4;
	}

	/**
	 * INVALID_STATE and NONE share the value -1. The predicates isIdleState, isInProgressState and
	 * isConnectedState test these numbers directly, so they must change together with these
	 * constants.
	 */
	public static class StateConstants {
		public static final int NONE = -1;
		public static final int IDLE = 0;
		public static final int API_STATE_PENDING_OUTGOING = 1;
		public static final int API_STATE_CONFERENCE = 2;
		public static final int API_STATE_REMOTE_RINGING = 3;
		public static final int API_STATE_LOCAL_RINGING = 4;
		public static final int API_STATE_CONNECTED = 5;
		public static final int API_STATE_TERMINATED = 6;
		public static final int API_STATE_ERROR = 7;
		public static final int API_STATE_ON_HOLD = 8;
		public static final int INCOMING = 9;
	}

	public static class ModeConstants {
		public static final int MODE_NONE = 0;
		public static final int MODE_NORMAL = 1;
		public static final int MODE_RINGING = 2;
		public static final int MODE_IN_CALL = 3;
		public static final int MODE_IN_COMMUNICATION = 4;
	}

	/**
	 * sendStringCode sends these values as the op field. 0 means no request, which makes
	 * hasPendingFeatures false and getRequestCode return 0.
	 */
	public static class FeatureConstants {
		public static final int NONE = 0;
		public static final int CODE_DIAL = 1;
		public static final int CODE_TRANSFER = 2;
		public static final int CODE_DISCONNECT = 3;
		public static final int CODE_HOLD = 4;
		public static final int CODE_ANSWER = 5;
	}

	public static class CallAudioMode {
		public static final int AUDIO_NONE = 1;
		public static final int AUDIO_SPEAKER = 2;
		public static final int AUDIO_EARPIECE = 3;
		public static final int AUDIO_BLUETOOTH = 4;
	}

	/**
	 * Standard SIP response status codes.
	 */
	public static class SipResponse {
		public static final int SIP_TRYING = 100;
		public static final int SIP_RINGING = 180;
		public static final int SIP_QUEUED = 181;
		public static final int SIP_EARLY = 182;
		public static final int SIP_SESSION_PROGRESS = 183;
		public static final int SIP_OK = 200;
		public static final int SIP_ACCEPTED = 202;
		public static final int SIP_MULTIPLE_CHOICES = 300;
		public static final int SIP_MOVED = 301;
		public static final int SIP_MOVED_TEMP = 302;
		public static final int SIP_USE_PROXY = 305;
		public static final int SIP_ALT_SERVICE = 380;
		public static final int SIP_BAD_REQUEST = 400;
		public static final int SIP_UNAUTHORIZED = 401;
		public static final int SIP_PAYMENT = 402;
		public static final int SIP_FORBIDDEN = 403;
		public static final int SIP_NOT_FOUND = 404;
		public static final int SIP_METHOD_NOT_ALLOWED = 405;
		public static final int SIP_NOT_ACCEPTABLE = 406;
		public static final int SIP_SERVER_ERROR = 500;
		public static final int SIP_DECLINE = 603;
	}

	/**
	 * DIAL, HOLD and ANSWER share one value, and TRANSFER and DISCONNECT share another, so the
	 * prefix alone does not identify a request.
	 */
	public static class DtmfCode {
		public static final String DIAL = "***C";
		public static final String TRANSFER = "***D";
		public static final String DISCONNECT = "***D";
		public static final String HOLD = "***C";
		public static final String ANSWER = "***C";
		public static final String SEQUENCE_ONE = "***1";
		public static final String SEQUENCE_TWO = "***2";
		public static final String SEQUENCE_THREE = "***3";
		public static final String STAR_ONE = "*1";
		public static final String STAR_TWO = "*2";
		public static final String STAR_THREE = "*3";
		public static final String STAR_FOUR = "*4";
		public static final String ALT_SEQUENCE_ONE = "***1";
		public static final String ALT_SEQUENCE_THREE = "***3";
		public static final String SEQUENCE_FOUR = "***4";
		public static final String TERMINATOR = "#";
	}

	/**
	 * contactId and secureToInvite are boxed so that null can mean "not set"; sendDialCode and
	 * sendDisconnect leave them null, and finalizeNwayJoin checks them.
	 */
	public static class FeatureSet {
		public int requestCode = 0;
		@NonNull
		public String dtmfExtension = "";
		@Nullable
		public Long contactId = null;
		@Nullable
		public Boolean secureToInvite = null;
		/**
		 * Written only through setFinalized, and reported by toString.
		 */
		public boolean finalized = false;

		public int getRequestCode() {
			return requestCode;
		}

		@NonNull
		public String getDtmfExtension() {
			return dtmfExtension;
		}

		@Nullable
		public Long getContactId() {
			return contactId;
		}

		/** Whether the contact to invite is a member; null when not known. */
		@Nullable
		public Boolean isSecure() {
			return secureToInvite;
		}

		public void setFinalized(boolean finalized) {
			this.finalized = finalized;
		}

		/**
		 * contactId and secureToInvite are left out of the text.
		 */
		@Override
		public String toString() {
			return "FeatureSet{" +
					"featureSetRequestCode=" + requestCode +
					", DTMFValidateExtension='" + dtmfExtension + '\'' +
					", dtmfsValidatedAndFinalized=" + finalized +
					'}';
		}
	}

}
