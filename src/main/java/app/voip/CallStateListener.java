/*
 * Reacts to SIP call state changes reported by the Linphone core and keeps the app's own call
 * records (VoiceCall and CallSession) in step with each underlying Call. The two are linked
 * through the Call's user data. That user data is set to the record's callId when an outgoing call
 * is initialised or an incoming call arrives, and later states use it to look the record up again.
 * Most branches change a field such as state or callType and then notify VoiceManager2, so the
 * rest of the app sees the change. When a call ends or fails, an AccountUnregisterRunnable is
 * posted with a delay and may unregister the account once no calls remain for it. getJsonString
 * pulls single values out of JSON-encoded custom headers.
 */
package app.voip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import voice.VoiceManager2;

import app.audio.VoiceManager;
import app.audio.VoiceUtils;
import app.bridge.CallEventHandler;
import app.client.ComponentRegistry;
import app.client.TaskScheduler;
import app.codec.CallSession;
import app.codec.SipAccount2;
import app.codec.SipCallParticipant;
import app.codec.VoiceCall;
import app.contact3.RouteType;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.phone.DebugExtKt;
import app.phone.StringExtKt;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

public class CallStateListener
    extends CoreListenerStub
{
    /**
     * Log tag for this class. The nested runnables reach it through getTag, and onCallStateChanged
     * also prefixes it to its state and message log lines.
     */
    public static final String TAG = "e";

    /**
     * Static accessor so the nested static runnables can log under the same tag as the listener.
     */
    public static String getTag()
    {
        return TAG;
    }

    /**
     * Returns the value under key from a JSON object text, or an empty string when the text is
     * null, is not valid JSON or lacks the key. For example, ("{\"MBN\":\"123\"}", "MBN") gives
     * "123", and (null, "MBN") gives "". Callers can use the result without a null check.
     */
    public @NonNull
    String getJsonString(
            @Nullable String jsonObject,
            @NonNull String key
    ){
        String toReturn = "";
        if (jsonObject != null)
        {
            try
            {
                toReturn = new JSONObject(jsonObject).getString(key);
            }
            catch (JSONException e)
            {
                // Not valid JSON or key missing: keep the empty string
            }
        }
        return toReturn;
    }

    @UiThread
    @Override
    public void onCallStateChanged(
            @NonNull Core core,
            @NonNull Call call,
            Call.State state,
            @NonNull String message)
    {
        // Both the state and the raw message are logged before the readiness check, so changes
        // that are discarded below still show up in the log.
        LogHelper.infoCategorized(TAG, LogCategory.Voice, TAG + " Call state [" + state + "] " + DebugExtKt.threadInfo());
        LogHelper.infoCategorized(TAG, LogCategory.Voice, TAG + " Call message [" + message + "]");

        // Until VoiceManager2 reports voice ready, every state change is dropped. No record is
        // created or updated, so a Call whose early states arrive in that window is not tied to a
        // record by this listener.
        if (!VoiceManager2.isVoiceReady())
        {
            LogHelper.debugCategorized(TAG, LogCategory.Voice,"callState: Service not ready, discarding call state change to " + state.toString());
            return;
        }

        // ==============================================================================
        // Outgoing Call Created
        // ==============================================================================
        if (state == Call.State.OutgoingInit)
        {
            // ===================================================================================
            // Get TO Address for Callees home domain and check if account exists
            // ===================================================================================
            Address toAddress = call.getRemoteAddress();
            LogHelper.debugCategorized(TAG, LogCategory.Voice,"Outgoing Call TO: Domain = " + toAddress.getDomain());
            LogHelper.debugCategorized(TAG, LogCategory.Voice,"Outgoing Call TO: Display Name = " + StringExtKt.maskLeadingDigits(toAddress.getDisplayName()));
            LogHelper.debugCategorized(TAG, LogCategory.Voice,"Outgoing Call TO: User Name = " + StringExtKt.maskLeadingDigits(toAddress.getUsername()));

            // The callee's domain selects the local account whose server host matches it. With no
            // match the call gets no record and no user data here, so the later branches find
            // nothing for it.
            SipAccount2 account = SipAccount2.findByServerHost(toAddress.getDomain());

            if (account != null)
            {
                // ===================================================================================
                // Check if a call with the same remote address is already present
                // ===================================================================================
                CallSession callSession = (CallSession) VoiceCall.findByNumber(toAddress.getUsername());
                // A record found for this number is reused only when its state is 1 or 4;
                // otherwise a new one is built. For example, a found record in state 4 takes the
                // else branch and is rebound to this Call, while one in state 6 is replaced by a
                // new record.
                if ((callSession == null) || (((callSession.state != 1) &&
                        (callSession.state != 4))))
                {
                    // ===============================================================================
                    // SipCall Record Does Not Exist.  Create it.
                    // ===============================================================================
                    LogHelper.debugCategorized(TAG, LogCategory.Voice,"Call not found, creating it");

                    // The last constructor argument is 1 in this outgoing branch, and 2 in every
                    // incoming branch below.
                    callSession = new CallSession(call, account.memberId, account.getMbn(), toAddress.getUsername(), 1);

                    // Later branches cast this user data to Integer and pass it to
                    // VoiceCall.findById, so it has to be set here before those states arrive.
                    call.setUserData(callSession.callId); // call userData is sipCall.callId.

                    // markOnlyActive runs before the notification, so listeners are told after the
                    // active-record change has been made.
                    callSession.markOnlyActive();

                    VoiceManager2.getInstance().notifyCallChanged(callSession);
                }
                else
                {
                    // ===============================================================================
                    // SipCall Record Already Exists
                    // ===============================================================================
                    LogHelper.debugCategorized(TAG, LogCategory.Voice,"Call found, updating it");
                    // The existing record is rebound to the new Call object, so no second record
                    // is made for the same number.
                    callSession.setCall(call);

                    call.setUserData(callSession.callId); // call userData is sipCall.callId.
                }

                // This runs for both new and reused records. Only when the record carries user
                // data with a non-null exten is that value sent as a custom header on this call's
                // params.
                CallEventHandler.CallUserData userData = (CallEventHandler.CallUserData) callSession.getUserData();
                if (userData != null)
                {
                    if (userData.exten != null)
                    {
                        call.getParams().addCustomHeader("X-DRAVENEX-CALLEE-EXTEN", userData.exten);
                    }
                }
            }
            else
            {
                LogHelper.debugCategorized(TAG, LogCategory.Voice,"Account not found");
            }
        }

        // ==============================================================================
        // Incoming Call Ringing
        // ==============================================================================
        if (state == Call.State.IncomingReceived)
        {
            // ===================================================================================
            // Get TO Address for IMSI
            // ===================================================================================
            Address toAddress = call.getCallLog().getToAddress();
            LogHelper.debugCategorized(TAG, LogCategory.Voice,"Incoming Call TO: Domain = " + toAddress.getDomain());

            // ===================================================================================
            // Get FROM Address for MSISDN
            // ===================================================================================
            Address fromAddress = call.getRemoteAddress();
            LogHelper.debugCategorized(TAG, LogCategory.Voice,"Incoming Call FROM: Domain = " + fromAddress.getDomain());

            // =================================================================================
            // Get the Remote Params for the call, so we can get the Custom Headers.
            // ===================================================================================
            CallParams remoteParams = call.getRemoteParams();

            // The MBN comes from the JSON in this header. Through getJsonString, a missing header
            // or missing key leaves mbn as an empty string rather than null.
            String jsonObject = remoteParams.getCustomHeader("X-DRAVENEX-MBN_PROFILE");
            String mbn = getJsonString(jsonObject, "MBN");

            // ===================================================================================
            // Get the MBN CALLER PROFILE for the non-E2E scenario
            // ===================================================================================
            String xct = remoteParams.getCustomHeader("X-DRAVENEX-CALLER_PROFILE");
            SipCallParticipant participant = new SipCallParticipant();
            // The caller profile header is parsed even when it is absent. The secure flag, route
            // type, guid and mbn read below all come from this parse.
            participant.parse(xct);

            // ===================================================================================
            // Check if account exists
            // IMSI Address is Accounts GUID.
            // ===================================================================================
            SipAccount2 account = SipAccount2.findByGlobalId(toAddress.getUsername());
            // Incoming calls are matched by the To user name against the account's global id, not
            // by domain as outgoing calls are.
            if (account != null)
            {
                // Every '+' is removed, so "+15551234" becomes "15551234" before it is compared
                // with the profile guid.
                final String callerNumber = fromAddress.getUsername().replace("+", "");

                // ===============================================================================
                // MBN
                // ===============================================================================
                String displayNumber = "";
                // guidNumber defaults to the caller number. It is replaced only for a secure
                // SIM_CALLING profile whose guid differs: caller "123" with guid "456" gives
                // "456", and with guid "123" it stays "123".
                String guidNumber = callerNumber;

                if (participant.isSecure())
                {
                    if(participant.mbnRouteType == RouteType.SIM_CALLING.ordinal())
                    {
                        if (callerNumber.compareTo(participant.guid) != 0)
                        {
                            guidNumber = participant.guid;
                        }
                    }

                    // displayNumber stays empty unless the secure profile carries a non-empty mbn.
                    if (!participant.mbn.isEmpty())
                    {
                        displayNumber = participant.mbn;
                    }
                }

                // ===============================================================================
                // Send SIP DECLINE if no WIFI connect is available
                // ===============================================================================
                if (!VoiceManager2.getInstance().isWifiRequirementMet())
                {

                    // Even when the wifi requirement is not met, a record is created, tied to the
                    // Call and announced to listeners before setStateError is called on it. The
                    // rest of the app therefore learns of the call before it is ended.
                    LogHelper.infoCategorized(TAG, LogCategory.Voice, "Declining Call: WIFI Only Setting = " + VoiceManager2.getInstance().isWifiOnlyEnabled());

                    CallSession callSession = new CallSession(call, account.memberId, mbn, guidNumber, 2);

                    call.setUserData(callSession.callId);

                    // State 7 is set before the notification, so listeners see that value rather
                    // than the constructor's.
                    callSession.state = 7;

                    callSession.displayNumber = displayNumber;

                    VoiceManager2.getInstance().notifyCallChanged(callSession);
                    callSession.setStateError();
                }
                else
                {
                    // ===============================================================================
                    // Check if Primary Call is a Conference
                    // ===============================================================================
                    if (VoiceCall.isPrimaryConference())
                    {
                        // A primary conference also records the new call with state 7 and
                        // announces it, but the record is then passed to setStateDisconnected
                        // instead of setStateError.
                        LogHelper.infoCategorized(TAG, LogCategory.Voice, "Declining Call: Current Call Count " + VoiceCall.ALL_CALLS.size());

                        CallSession callSession = new CallSession(call, account.memberId, mbn, guidNumber, 2);

                        call.setUserData(callSession.callId);

                        callSession.state = 7;

                        callSession.displayNumber = displayNumber;

                        VoiceManager2.getInstance().notifyCallChanged(callSession);
                        callSession.setStateDisconnected();
                    }
                    else
                    {
                        // ===============================================================================
                        // Handle Incoming Call
                        // ===============================================================================
                        CallSession callSession = new CallSession(call, account.memberId, mbn, guidNumber, 2);

                        call.setUserData(callSession.callId);

                        // Only this accepted path marks the new record as the only active one; the
                        // two declining paths above leave other records as they are.
                        callSession.markOnlyActive();

                        // ===============================================================================
                        // Set Display Number for the Top Bar Display.
                        // ===============================================================================
                        callSession.displayNumber = displayNumber;

                        VoiceManager2.getInstance().notifyCallChanged(callSession);
                    }
                }
            }
            else
            {
                LogHelper.debugCategorized(TAG, LogCategory.Voice,"Account not found");
            }
        }

        // ==============================================================================
        // PEER UPDATED
        // ==============================================================================
        if (state == Call.State.UpdatedByRemote)
        {
            // The Integer callId stored in user data on OutgoingInit or IncomingReceived links
            // this Call back to its record.
            VoiceCall voiceCall = VoiceCall.findById((Integer) call.getUserData());
            if (voiceCall != null)
            {
                // ==========================================================================
                // Get the PAI from header and update Remote Uri Display GUI
                // ==========================================================================
                CallParams remoteCallParams = call.getRemoteParams();
                if (remoteCallParams != null)
                {
                    // A P-Asserted-Identity header in the peer's update is handed to updatePai.
                    // Only when updatePai reports a change is the record's user data flagged with
                    // remoteUpdatePending.
                    String header = remoteCallParams.getCustomHeader("P-Asserted-Identity");
                    if (header != null)
                    {
                        boolean updated = voiceCall.updatePai(header);
                        if (updated)
                        {
                            LogHelper.debugCategorized(TAG, LogCategory.Voice,"updatePAI: PAI Updated");
                            // =================================================================
                            // Flag the call's user data that a remote update is available
                            // =================================================================
                            CallEventHandler.CallUserData userData = (CallEventHandler.CallUserData) voiceCall.getUserData();
                            if (userData != null)
                            {
                                userData.remoteUpdatePending = updated;
                            }
                        }
                    }
                }
                else
                {
                    LogHelper.debugCategorized(TAG, LogCategory.Voice,"updatePAI: Call RemoteParams are null");
                }
            }

            // This notification sits outside the null check and carries the looked-up record,
            // whether it was found or not.
            VoiceManager2.getInstance().notifyCallUpdate(1, voiceCall);
        }

        // ==============================================================================
        // Call Connected
        // ==============================================================================
        if (state == Call.State.Connected)
        {
            VoiceCall voiceCall = VoiceCall.findById((Integer) call.getUserData());
            if (voiceCall != null)
            {
                // State 5 is set and the record is made the only active one before listeners are
                // told.
                voiceCall.state = 5;

                voiceCall.markOnlyActive();

                VoiceManager2.getInstance().notifyCallChanged(voiceCall);
            }
        }

        // ==============================================================================
        // Early Update Being Processed
        // ==============================================================================
        if (state == Call.State.EarlyUpdating)
        {
            VoiceCall voiceCall = VoiceCall.findById((Integer) call.getUserData());
            if (voiceCall != null)
            {
                // EarlyUpdating sets state 3 but, unlike Connected, does not change which record
                // is active.
                voiceCall.state = 3;
                VoiceManager2.getInstance().notifyCallChanged(voiceCall);
            }
        }

        // ==============================================================================
        // Call On Hold By Self
        // ==============================================================================
        if (state == Call.State.Paused)
        {
            VoiceCall voiceCall = VoiceCall.findById((Integer) call.getUserData());
            if (voiceCall != null)
            {
                // For a call where isCNumberCall is true, a local hold turns off the core's
                // microphone and sends code one, unless the work queue needs a resync. In every
                // case callType becomes 2.
                final boolean resyncRequired = ComponentRegistry.getInstance().getWorkQueue().isResyncRequired();
                if(voiceCall.isCNumberCall() && !resyncRequired) {
                    VoiceManager.fetchCore().setMicEnabled(false);
                    // sendCodeOne is handed to the SIP thread rather than run here on the UI
                    // thread.
                    VoiceUtils.performOnSipThread(voiceCall::sendCodeOne);
                }
                voiceCall.callType = 2;
                VoiceManager2.getInstance().notifyCallChanged(voiceCall);
            }
        }

        // ==============================================================================
        // Call On Hold By Remote
        // ==============================================================================
        if (state == Call.State.PausedByRemote)
        {
            VoiceCall voiceCall = VoiceCall.findById((Integer) call.getUserData());
            if (voiceCall != null)
            {
                // Remote hold only sets callType 3 and sends no notification, unlike the local
                // hold branch.
                voiceCall.callType = 3;
            }
        }

        // ==============================================================================
        // Call Streams are Running, taken off Hold
        // ==============================================================================
        if (state == Call.State.StreamsRunning)
        {
            VoiceCall voiceCall = VoiceCall.findById((Integer) call.getUserData());
            if (voiceCall != null)
            {
                // Running streams reset callType to 1, replacing the 2 or 3 set by the hold
                // branches. The negotiated audio codec's MIME type is then stored in dtmfBuffer
                // before listeners are told.
                voiceCall.callType = 1;

                // ===========================================================================
                // Save Codec String
                // ===========================================================================
                voiceCall.dtmfBuffer = call.getCurrentParams().getUsedAudioPayloadType().getMimeType();

                VoiceManager2.getInstance().notifyCallChanged(voiceCall);
            }
        }

        // ==============================================================================
        // Call Ended or Error Occurred
        // ==============================================================================
        if (state == Call.State.End || state == Call.State.Error)
        {
            // The id is kept in a local so it can still be logged when no record matches.
            Integer callId = (Integer) call.getUserData();

            VoiceCall voiceCall = VoiceCall.findById(callId);
            if (voiceCall != null)
            {
                // peerId is copied before destroy. It is then used for the account lookups below.
                long peerId = voiceCall.peerId;
                voiceCall.destroy();
                // State 6 is set after destroy, and the destroyed record is still passed to
                // listeners.
                voiceCall.state = 6;

                VoiceManager2.getInstance().notifyCallChanged(voiceCall);

                // For a call whose number is "810", an Error sets the account owning peerId to
                // register status 7 and reports the SIM state change.
                if ((state == Call.State.Error) && (voiceCall.getNumber().compareTo("810") == 0))
                {
                    SipAccount2 s = SipAccount2.findByMemberId(peerId);
                    if (s != null)
                    {
                        s.setRegisterStatus(7);
                        VoiceManager2.getInstance().accountSimStateChanged(s);
                    }
                }

                if ((state == Call.State.End) && (voiceCall.getNumber().compareTo("810") == 0))
                {
                    SipAccount2 s = SipAccount2.findByMemberId(peerId);
                    if (s != null)
                    {

                        // On End the status depends on the current one: 5 becomes 6, and any other
                        // value becomes 7. For example, 4 becomes 7.
                        if(s.getRegisterStatus() == 5)
                        {
                            s.setRegisterStatus(6);
                            VoiceManager2.getInstance().accountSimStateChanged(s);
                        }
                        else
                        {
                            s.setRegisterStatus(7);
                            VoiceManager2.getInstance().accountSimStateChanged(s);
                        }
                    }
                }

            }
            else
            {
                LogHelper.warnCategorized(TAG, LogCategory.Voice, "Ending Call: SipCall not found callId: " + callId);
            }

            TaskScheduler service = VoiceManager2.service;

            // The unregister check is posted only when VoiceManager2.service is set and a record
            // was found. It runs on the main thread 700 ms later.
            if (service != null && voiceCall != null) {
                // Unregister if Push Initiated account
                VoiceUtils.postOnMainThreadDelayed(new AccountUnregisterRunnable(voiceCall), 700L);
            } else {
                // The message records which of the two values was null; this line is logged with a
                // null category.
                LogHelper.debugCategorized(TAG, null, "error AccountUnregisterRunnable: " +
                        "sipServiceIsNull=" + (service == null) + ".sipCallIsNull" + (voiceCall == null));
            }
        }

        // ==============================================================================
        // Call Released
        // ==============================================================================
        if (state == Call.State.Released)
        {

        }

    }

    /**
     * Posted after a call ends. When SipAccount2.globalStatus is 0 and no call remains in the
     * ended record's peerId session, it unregisters the account with that member id; otherwise it
     * does nothing.
     */
    @UiThread
    public static class AccountUnregisterRunnable implements Runnable
    {
        @NonNull public final VoiceCall callRecord;

        public AccountUnregisterRunnable(@NonNull VoiceCall callRecord)
        {
            this.callRecord = callRecord;
        }

        @Override
        public void run()
        {
            long peerId = this.callRecord.peerId;

            if (SipAccount2.globalStatus == 0)
            {
                // Emptiness is checked when the runnable executes, not when it was posted. A call
                // started for the same peerId during the 700 ms delay therefore keeps the account
                // registered.
                if(VoiceCall.findAllBySession(peerId).isEmpty()) {
                    SipAccount2 account = SipAccount2.findByMemberId(peerId);
                    if (account != null) {
                        VoiceManager2.getInstance().accountUnRegister(account);
                    } else {
                        LogHelper.warnCategorized(CallStateListener.getTag(), LogCategory.Voice, "Account not found trying to unregister for Push accountId: " + peerId);
                    }
                }
            }
        }
    }

    /**
     * Logs the callId, then posts setStateDisconnected on the record through
     * VoiceUtils.postOnMainThread, so the state change is queued for the main thread rather than
     * run inline.
     */
    @Deprecated
    public static class DeclineCallBusyRunnable implements Runnable
    {
        @NonNull public final VoiceCall callRecord;

        public DeclineCallBusyRunnable(@NonNull VoiceCall callRecord)
        {
            this.callRecord = callRecord;
        }

        @Override
        public void run()
        {
            LogHelper.debugCategorized(CallStateListener.getTag(), LogCategory.Voice, "DeclineCallBusyRunnable: Declining all callId: " + this.callRecord.callId);

            VoiceUtils.postOnMainThread(() -> {
                this.callRecord.setStateDisconnected();
            });
        }
    }

    /**
     * Same pattern as DeclineCallBusyRunnable, but the posted action calls setStateTerminated.
     */
    @Deprecated
    public static class DeclineCallDoNotDisturbRunnable implements Runnable
    {
        @NonNull public final VoiceCall callRecord;

        public DeclineCallDoNotDisturbRunnable(@NonNull VoiceCall callRecord)
        {
            this.callRecord = callRecord;
        }

        @Override
        public void run()
        {
            LogHelper.debugCategorized(CallStateListener.getTag(), LogCategory.Voice, "DeclineCallDoNotDisturbRunnable: Declining call callId: " + this.callRecord.callId);

            VoiceUtils.postOnMainThread(() -> {
                this.callRecord.setStateTerminated();
            });
        }
    }

    /**
     * Same pattern again, with setStateError as the posted action.
     */
    @Deprecated
    public static class DeclineCallRunnable implements Runnable
    {
        @NonNull public final VoiceCall callRecord;

        public DeclineCallRunnable(@NonNull VoiceCall callRecord)
        {
            this.callRecord = callRecord;
        }

        @Override
        public void run()
        {
            LogHelper.debugCategorized(CallStateListener.getTag(), LogCategory.Voice, "DeclineCallRunnable: Declining call callId: " + this.callRecord.callId);

            VoiceUtils.postOnMainThread(() -> {
                this.callRecord.setStateError();
            });
        }
    }

}
