/*
 * Receives linphone chat messages whose UTF-8 text is a JSON object, reads their "type" field, and
 * turns reroute, SIM provisioning, DTMF validation, conference action, conference joiner and
 * conference bridge messages into changes on VoiceCall and SipAccount2 objects and notifications
 * through VoiceManager2. onMessageReceived runs on the main thread and hands each message to
 * dispatchMessage, which parses it into a SipMessage on the voice worker and then calls
 * processSipMessage. Conference bridge events are posted back to the main thread. There
 * processConferenceEvent finds the call by its linphone call id, applies participant and mute
 * changes, and notifies conference listeners. Every JSON read goes through getJsonString, which
 * yields an empty string instead of null or an exception, so absent fields show up as empty
 * strings or as the defaults the message classes set.
 */
package oc;

import app.client.ComponentRegistry;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.server.ConcatDebugLogger;

import voice.VoiceManager2;

import app.audio.MessageLogger;
import app.audio.VoiceManager;
import app.audio.VoiceUtils;

import app.bridge.CallEventHandler;

import app.codec.ActionEvent;
import app.codec.CallResult;
import app.codec.ConferenceEvent;
import app.codec.ConferenceParticipant;
import app.codec.ParamExtensionsKt;
import app.codec.ParticipantExtensionsKt;
import app.codec.SipAccount2;
import app.codec.SipCallParticipant;
import app.codec.VoiceCall;

import app.model3.LogCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.Call;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

import app.data2.ConversationService;

import app.log.LogHelper;

import app.contact3.RouteType;

/**
 * Handles SIP chat messages that carry call and conference events.
 */
public class SipMessageObserver extends CoreListenerStub {

    /**
     * Marker annotation with source-only retention, so it cannot be read through reflection at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceMarker {}

    /**
     * Source-only marker annotation, like ServiceMarker.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListenerMarker {}

    /**
     * Call Message class used for managing overall state of call messages
     */
    public static class SipMessage {
        /**
         * Stays empty when the JSON has no "type" key, because getJsonField returns "" rather than
         * null; parse then takes its unknown-type branch.
         */
        public String messageType = "";

        /**
         * parse fills only the sub-message that matches messageType and leaves the others null;
         * processSipMessage reads only the one its own switch on the same type selects.
         */
        public SimProvisionMessage simProvision = null;
        public DtmfValidateMessage dtmfValidate = null;
        public ConferenceJoinerMessage conferenceJoiner = null;
        /**
         * Marked nullable because processSipMessage null-checks it before building an action
         * event.
         */
        @Nullable
        public ConferenceActionMessage conferenceAction = null;

        /**
         * -1 means the field was absent or empty; handleReroute acts only on 1 and 3, so the
         * default leaves a Route message without effect.
         */
        public int reRouted = -1;
        /**
         * -1 when absent; handleReroute accepts only 1 as the server marking the route secure, and
         * otherwise falls back to the callee route type.
         */
        public int isSecure = -1;

        /**
         * Reads the type and then builds at most one typed sub-message from the same raw text, and
         * each sub-message parses the JSON again on its own. A numeric field holding non-digits
         * makes Integer.parseInt throw NumberFormatException out of this method.
         */
        public void parse(String message) {
            messageType = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_TYPE);

            LogCategory logCategory = LogCategory.Voice;
            MessageLogger.log(new StringBuilder("SIP Message type = "), messageType, SipMessageListener, logCategory);

            // Uses the same type constants as processSipMessage. Conference bridge types need no
            // sub-message here, because processConferenceEvent re-reads the original text.
            switch (messageType) {
                case MESSAGE_ROUTE:
                    String reroutedField = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_REROUTED);
                    if (reroutedField != null && !reroutedField.isEmpty()) {
                        // Example: {"type":"Route","reRouted":"3"} gives reRouted 3; a missing or
                        // empty value leaves -1.
                        reRouted = Integer.parseInt(reroutedField);
                    }
                    // The same local variable is reused to read the isSecure field.
                    reroutedField = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_SECURE);
                    if (reroutedField != null && !reroutedField.isEmpty()) {
                        isSecure = Integer.parseInt(reroutedField);
                    }
                    break;
                case MESSAGE_SIM_PROVISIONING:
                    simProvision = new SimProvisionMessage(message);
                    break;
                case MESSAGE_DTMF_VALIDATE:
                case MESSAGE_NWAY_DTMF_VALIDATE:
                case MESSAGE_DTMF_CONFERENCE_VALIDATE:
                    dtmfValidate = new DtmfValidateMessage(message);
                    break;
                case MESSAGE_CONFERENCE_ADD_MEMBER:
                case MESSAGE_CONFERENCE_KICK_PARTICIPANT:
                    conferenceAction = new ConferenceActionMessage(message);
                    break;
                case MESSAGE_CONFERENCE_JOINER:
                    conferenceJoiner = new ConferenceJoinerMessage(message);
                    break;
                case MESSAGE_CONFBRIDGE_WELCOME:
                case MESSAGE_CONFBRIDGE_JOIN:
                case MESSAGE_CONFBRIDGE_LEAVE:
                case MESSAGE_CONFBRIDGE_TALKING:
                case MESSAGE_CONFBRIDGE_MUTE:
                case MESSAGE_CONFBRIDGE_UNMUTE:
                    break;
                default:
                    MessageLogger.log(new StringBuilder("Unknown Message type = "), messageType, SipMessageListener, logCategory);
                    break;
            }
        }
    }

    /**
     * Data class for SIP SIM provisioning message
     */
    public static class SimProvisionMessage {
        public String messageType;
        /**
         * Stays 0 unless a non-empty status is parsed; isSuccessful compares it with zero.
         */
        public int status;
        public String reason;
        public String simNumber;
        public String simAccount;
        public String simToken;
        public int simCode;
        /**
         * Filled in the constructor from the nested caller JSON, so it is non-null after
         * construction.
         */
        public SipCallParticipant caller = null;

        /**
         * Sets every field to its default before reading, so a missing key still leaves a usable
         * value. It then reads status, reason, the profile string and the caller object from the
         * JSON text.
         */
        public SimProvisionMessage(String message) {
            messageType = MESSAGE_SIM_PROVISIONING;
            status = 0;
            reason = "";
            simNumber = "";
            simAccount = "";
            simToken = "";
            simCode = 0;

            String statusField = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_STATUS);
            if (statusField != null && !statusField.isEmpty()) {
                // Example: status "1" makes isSuccessful true, while an absent or "0" status keeps
                // 0 and fails.
                status = Integer.parseInt(statusField);
                LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "Call Message SIM Provisioning: status=" + status);
            }
            reason = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_REASON);
            MessageLogger.log(new StringBuilder("Call Message SIM Provisioning: reason="), reason, SipMessageListener, LogCategory.Voice);

            String callProfile = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_CALL_PROFILE);
            // Must run after the defaults are set, because parseSimProfile overwrites the four SIM
            // fields only when the profile has exactly four parts.
            parseSimProfile(callProfile);
            LogHelper.debugFormatted(SipMessageListener, LogCategory.Voice,"Call Message SIM Provisioning: Call Profile=" + callProfile);

            // The caller object arrives as nested JSON text and is handed to
            // SipCallParticipant.parse; an absent field passes an empty string.
            caller = new SipCallParticipant();
            String callerField = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_CALLER);
            caller.parse(callerField);
            LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "Call Message SIM Provisioning: Caller=" + caller.describe(true));
        }

        /**
         * Splits on the two-character separator "--". Example: "555--acct--tok--42" gives
         * simNumber "555", simAccount "acct", simToken "tok" and simCode 42. Any other part count
         * leaves all four fields at their defaults. String.split drops trailing empty parts, so
         * "a--b--c--" yields three parts and is ignored. A non-numeric fourth part throws
         * NumberFormatException.
         */
        public final void parseSimProfile(String commaSeparatedProfile) {
            if (commaSeparatedProfile != null && !commaSeparatedProfile.isEmpty()) {
                String[] items = commaSeparatedProfile.split("--");
                if (items.length == 4) {
                    simNumber = items[0];
                    simAccount = items[1];
                    simToken = items[2];
                    simCode = Integer.parseInt(items[3]);
                }
            }
        }

        /**
         * Any nonzero status counts as success, so both 1 and -1 pass, while a missing status
         * stays 0 and fails.
         */
        public boolean isSuccessful() {
            return status != 0;
        }
    }

    /**
     * Data class for DTMF validate message
     */
    public static class DtmfValidateMessage {
        public String messageType;
        public int status;
        public String reason;
        public String channelId;
        public String method;
        public String dtmf;
        /**
         * True only when the isConference field parses to exactly 1.
         */
        public boolean isConference;
        public String conferenceExtension;
        /**
         * The value validateDtmf searches calls by first; which field it comes from depends on
         * isConference.
         */
        public String participantExtension;
        public String participantName;
        public SipCallParticipant participant = null;

        /**
         * Reads the payload once per field. The participant JSON is parsed in both branches below,
         * but the value that becomes participantExtension differs.
         */
        public DtmfValidateMessage(String message) {
            messageType = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_TYPE);
            status = 0;
            reason = "";
            channelId = "";
            method = "";
            dtmf = "";
            isConference = false;
            conferenceExtension = "";
            participantExtension = "";
            participantName = "";

            String statusField = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_STATUS);
            if (statusField != null && !statusField.isEmpty()) {
                status = Integer.parseInt(statusField);
                LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "Call Message DTMF Validate: status=" + status);
            }
            reason = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_REASON);
            MessageLogger.log(new StringBuilder("Conference Joiner: reason="), reason, SipMessageListener, LogCategory.Voice);
            channelId = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_CHANNEL_ID);
            method = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_METHOD);
            String isConferenceField = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_IS_CONFERENCE);
            // The short-circuit order keeps parseInt away from an empty string. "1" sets true, "0"
            // or "2" leave false, and non-digits throw.
            if (isConferenceField != null && !isConferenceField.isEmpty() && Integer.parseInt(isConferenceField) == 1) {
                isConference = true;
            }
            dtmf = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_DTMF);
            conferenceExtension = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_CONFERENCE_EXTENSION);

            participant = new SipCallParticipant();
            // For conference validations the call is looked up by the conference extension, so
            // participantExtension copies it and participantName stays empty.
            if (isConference) {
                participantExtension = conferenceExtension;
                String callerField = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_PARTICIPANT);
                participant.parse(callerField);
            } else {
                String callerField = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_PARTICIPANT);
                participant.parse(callerField);
                // For one-to-one validations the participant's guid becomes the lookup extension
                // and its exten becomes participantName.
                participantExtension = participant.guid;
                participantName = participant.exten;
            }
        }

        /**
         * Same rule as SimProvisionMessage: any nonzero status is success. validateDtmf also
         * requires the DTMF string to match before it reports success.
         */
        public boolean isSuccessful() {
            return status != 0;
        }
    }

    /**
     * Data class for all Conference Joiner messages
     */
    public static class ConferenceJoinerMessage {
        public String messageType;
        public int status;
        public String reason;
        public String extension;
        public SipCallParticipant caller = null;
        public SipCallParticipant callee = null;

        /**
         * Defaults are set before parsing. Caller and callee are then always created and filled
         * from nested JSON, so they are non-null after construction even when the keys are absent.
         */
        public ConferenceJoinerMessage(String message) {
            messageType = MESSAGE_CONFERENCE_JOINER;
            status = 0;
            reason = "";
            extension = "";
            caller = null;
            callee = null;

            String statusField = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_STATUS);
            if (statusField != null && !statusField.isEmpty()) {
                // toConferenceJoinerCall maps only a status of exactly 1 to ANSWERED, so here the
                // raw value matters, not just whether it is nonzero.
                status = Integer.parseInt(statusField);
                LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "Conference Joiner: status=" + status);
            }
            reason = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_REASON);
            MessageLogger.log(new StringBuilder("Conference Joiner: reason="), reason, SipMessageListener, LogCategory.Voice);
            // This "extension" value becomes the extension of the CallResult built from the
            // message.
            extension = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_EXTENSION);
            LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice,"Conference Joiner: extension=" + extension);

            caller = new SipCallParticipant();
            String callerField = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_CALLER);
            caller.parse(callerField);
            LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice,"Conference Joiner: Caller=" + caller.describe(true));

            callee = new SipCallParticipant();
            String calleeField = SipMessageObserver.getJsonField(message, MESSAGE_FIELD_CALLEE);
            callee.parse(calleeField);
            LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice,"Conference Joiner: Callee=" + callee.describe(true));
        }
    }

    /**
     * Data class for all Conference Action method request messages, that respond
     * with "SUCCESS", "FAILURE".
     */
    public static class ConferenceActionMessage {
        public String messageType;
        public int status;
        public String reason;
        public String conferenceExtension;
        public String dtmf;
        public String method;
        public SipCallParticipant participant = null;

        /**
         * Unlike the other message classes, the type is copied from the JSON instead of being set
         * to a constant, because one class serves both add-member and kick-participant;
         * toConferenceAction later compares it case-insensitively.
         */
        public ConferenceActionMessage(@NonNull String message) {
            this.messageType = getJsonField(message, MESSAGE_FIELD_TYPE);
            LogCategory logCategory = LogCategory.Voice;
            MessageLogger.log(new StringBuilder("CallMessageConferenceActionPerformed: type="), messageType, SipMessageListener, logCategory);
            this.method = getJsonField(message, MESSAGE_FIELD_METHOD);
            MessageLogger.log(new StringBuilder("CallMessageConferenceActionPerformed: method="), method, SipMessageListener, logCategory);
            this.dtmf = getJsonField(message, MESSAGE_FIELD_DTMF);
            MessageLogger.log(new StringBuilder("CallMessageConferenceActionPerformed: dtmf="), dtmf, SipMessageListener, logCategory);
            this.status = 0;
            this.reason = "";
            this.conferenceExtension = "";

            String statusField = getJsonField(message, MESSAGE_FIELD_STATUS);
            if (statusField != null && !statusField.isEmpty()) {
                status = Integer.parseInt(statusField);
                LogHelper.debugCategorized(SipMessageListener, logCategory, "CallMessageConferenceActionPerformed: status=" + status);
            }
            this.reason = getJsonField(message, MESSAGE_FIELD_REASON);
            MessageLogger.log(new StringBuilder("CallMessageConferenceActionPerformed: reason="), reason, SipMessageListener, logCategory);
            this.conferenceExtension = getJsonField(message, MESSAGE_FIELD_CONFERENCE_EXTENSION);
            LogHelper.debugCategorized(SipMessageListener, logCategory, "CallMessageConferenceActionPerformed: extension=" + conferenceExtension);

            // Always created, so toConferenceAction can hand a non-null participant to ActionEvent
            // even when the key is absent.
            this.participant = new SipCallParticipant();
            String participantField = getJsonField(message, MESSAGE_FIELD_PARTICIPANT);
            this.participant.parse(participantField);
            LogHelper.debugCategorized(SipMessageListener, logCategory, "CallMessageConferenceActionPerformed: Participant=" + participant.describe(true));
        }

        /**
         * Requires both status 1 and reason "SUCCESS" in any letter case. Example: status 1 with
         * "success" gives true, while status 1 with "FAILURE" or status 2 with "SUCCESS" gives
         * false.
         */
        public boolean isSuccess() {
            return this.status == 1 && "SUCCESS".equalsIgnoreCase(this.reason);
        }
    }

    /**
     * Parses and processes the provided SIP message on the voice worker.
     *
     * @param message message from the server
     */
    public final void dispatchMessage(@NonNull ChatMessage message) {
        // processCallRunnable moves parsing and handling off the calling thread. The ChatMessage
        // is captured and its text is read only when the worker runs the Runnable.
        VoiceManager2.getInstance().processCallRunnable(new Runnable() {
            @Override
            @WorkerThread
            public void run() {
                SipMessage callMessage = new SipMessage();
                // Parsing comes first, so processSipMessage sees the sub-message that was built
                // for the same type.
                callMessage.parse(message.getUtf8Text());
                processSipMessage(callMessage, message);
            }
        });
    }

    /**
     * Processes an individual SIP message, dispatching on the `messageType` field.
     *
     * @param callMessage call message
     * @param originalMessage the original SIP ChatMessage that was sent by the server
     */
    private void processSipMessage(@NonNull SipMessage callMessage, @NonNull ChatMessage originalMessage) {
        // Each case reads only the sub-message that SipMessage.parse built for that type; the
        // conference action is still null-checked before use.
        switch (callMessage.messageType) {
            case MESSAGE_ROUTE:
                handleReroute(callMessage, originalMessage);
                break;
            case MESSAGE_SIM_PROVISIONING:
                handleSimProvision(callMessage.simProvision);
                break;
            case MESSAGE_DTMF_VALIDATE:
            case MESSAGE_NWAY_DTMF_VALIDATE:
            case MESSAGE_DTMF_CONFERENCE_VALIDATE:
                validateDtmf(callMessage.dtmfValidate);
                break;
            case MESSAGE_CONFERENCE_ADD_MEMBER:
            case MESSAGE_CONFERENCE_KICK_PARTICIPANT:
                if (callMessage.conferenceAction != null) {
                    ActionEvent action = toConferenceAction(callMessage.conferenceAction);
                    VoiceManager2.getInstance().conferenceActionPerformed(action);
                } else {
                    LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "Conference Action Performed: callMessageConferenceActionPerformed=NULL!");
                }
                break;
            case MESSAGE_CONFERENCE_JOINER:
                // A status of 1 becomes ANSWERED and anything else NOT_ANSWERED. toSummary may
                // return null, and then only the extension is logged and no listener is told.
                CallResult call = toConferenceJoinerCall(callMessage.conferenceJoiner);
                VoiceCall joinerCall = ParamExtensionsKt.toSummary(call);
                if (joinerCall != null) {
                    // onJoinerEvent runs before the joiner listeners are notified with the result
                    // state.
                    onJoinerEvent(joinerCall, call);
                    VoiceManager2.getInstance().notifyConferenceJoinerListeners(call.state, call);
                } else {
                    LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "Conference Joiner SipCall is null extension = " + call.extension);
                }
                break;
            case MESSAGE_CONFBRIDGE_WELCOME:
            case MESSAGE_CONFBRIDGE_JOIN:
            case MESSAGE_CONFBRIDGE_LEAVE:
            case MESSAGE_CONFBRIDGE_TALKING:
            case MESSAGE_CONFBRIDGE_MUTE:
            case MESSAGE_CONFBRIDGE_UNMUTE:
                // Bridge events go to the main thread, which matches the MainThread annotations on
                // processConferenceEvent, findCallByMessage and applyParticipantChanges. The
                // parsed SipMessage and the original ChatMessage travel with the Runnable.
                VoiceUtils.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        processConferenceEvent(callMessage, originalMessage);
                    }
                });
                break;
            default:
                MessageLogger.log(new StringBuilder("Unknown Message type = "), callMessage.messageType, SipMessageListener, LogCategory.Voice);
                break;
        }
    }

    /**
     * Parses the provided message and takes action for various call or conference events.
     *
     * @param message the incoming SIP message
     */
    @Override
    @MainThread
    public void onMessageReceived(@NonNull Core lc, @NonNull ChatRoom room, @NonNull ChatMessage message) {
        LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "onMessageReceived");

        // Messages that arrive before VoiceManager2 reports ready are dropped, not queued, so a
        // server event sent at that time has no effect.
        if (!VoiceManager2.isVoiceReady()) {
            LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "onMessageReceived: Service not ready, discarding message");
            return;
        }

        // Checked before the message is captured for the worker, even though the parameter is
        // annotated NonNull.
        if (message == null) {
            return;
        }

        dispatchMessage(message);
    }

    /**
     * Reroutes an existing SipCall to a different destination
     * chosen by the server
     *
     * @param call call to reroute
     * @param exten extension to re-route to
     */
    public final void routeCallToPrimary(@NonNull VoiceCall call, @Nullable String exten) {
        // User data may be absent. The external id, the rerouted flag and the notification are
        // applied either way.
        CallEventHandler.CallUserData userData1 = (CallEventHandler.CallUserData) call.getUserData();
        if (userData1 != null) {
            userData1.isSecure = true;
        }
        call.setExternalId(exten);
        // Setting rerouted stops handleReroute from routing the same call to primary a second
        // time, because that branch requires !call.rerouted.
        call.rerouted = true;
        VoiceManager2.getInstance().notifyCallRerouted(call);
    }

    /**
     * Reroutes an existing SipCall to a different destination
     * chosen by the server
     *
     * @param conversationId call to re-route
     * @param exten extension to re-route to
     */
    public final void routeCallToSecondary(@NonNull VoiceCall conversationId, @Nullable String exten) {
        // Unlike routeCallToPrimary, this leaves call.rerouted untouched and reports a transfer
        // instead of a reroute.
        CallEventHandler.CallUserData userData = (CallEventHandler.CallUserData) conversationId.getUserData();
        if (userData != null) {
            userData.isSecure = true;
        }
        conversationId.setExternalId(exten);
        VoiceManager2.getInstance().notifyCallTransferred(conversationId);
    }

    /**
     * @param joiner     the parsed Conference Joiner message
     * @return the call result corresponding to the provided Conference Joiner message
     */
    @NonNull
    public final CallResult toConferenceJoinerCall(@NonNull ConferenceJoinerMessage joiner) {
        // Only status 1 gives ANSWERED; 0, a missing status and any other value give NOT_ANSWERED.
        // The callee participant, not the caller, goes into the result.
        CallResult.CallResultState state;
        if (joiner.status == 1) {
            state = CallResult.CallResultState.ANSWERED;
        } else {
            state = CallResult.CallResultState.NOT_ANSWERED;
        }

        return new CallResult(state, joiner.extension, joiner.callee);
    }

    /**
     * Processes the provided conference event for the specified call.
     *
     * @param callMessage the parsed, incoming SIP message data
     * @param message the original parsed, incoming SIP message data
     */
    @MainThread
    public final void processConferenceEvent(@NonNull SipMessage callMessage, @NonNull ChatMessage message) {
        // The event is parsed before the call lookup, so its extension can appear in the log when
        // no call matches.
        ConferenceEvent conferenceEvent = parseConferenceEvent(callMessage.messageType, message.getUtf8Text());
        // The call is matched by linphone call id, not by extension.
        VoiceCall call = findCallByMessage(message);

        if (call == null) {
            MessageLogger.log(new StringBuilder("SipCall is null: extension = ").append(conferenceEvent.extension).append(" callMessage.type "),
                    callMessage.messageType, SipMessageListener, LogCategory.Voice);
            return;
        }

        // A call that is not yet a conference call is switched over: its number becomes the
        // conference extension and its user data is reset to describe the conference.
        if (!call.isCNumberCall()) {
            LogCategory category = LogCategory.Voice;
            LogHelper.debugCategorized(SipMessageListener, category,
                    "Redirecting: One-to-One:" + call.number + " => Conference: " + conferenceEvent.extension);

            CallEventHandler.CallUserData call_user = (CallEventHandler.CallUserData) call.getUserData();
            if (call_user != null) {
                call.number = conferenceEvent.extension;
                call_user = (CallEventHandler.CallUserData) call.getUserData();
                // Reads the conference id from the number once its C prefix is stripped. An
                // extension that is not numeric after stripping throws NumberFormatException.
                call_user.conferenceId = Long.parseLong(VoiceCall.stripCPrefix(call.number));
                call_user.memberId = -1;
                call_user.standardContactId = -1;
                call_user.phoneNumber = null;
                // isLinked may return null; null and false both leave the call not secure.
                Boolean onNet = ConversationService.getInstance().isLinked(call.peerId, call_user.conferenceId);
                call_user.isSecure = (onNet != null && onNet == true);
                call.setUserData(call_user);

                // The Join check and the force-mute send further down both look for pendingOp 3.
                call.pendingOp = 3;
                VoiceManager2.getInstance().produce_sipCallFeatureSetStateListeners(call);

                //remember if this call is forced mute or not
                if (MESSAGE_CONFBRIDGE_JOIN.equals(callMessage.messageType)) {
                    // When the work queue reports paused as Join arrives, the flag is kept so that
                    // a later Welcome message reapplies the mute.
                    if (ComponentRegistry.getInstance().getWorkQueue().isPaused()) {
                        call.forceMuteOnJoin = true;
                        LogHelper.debugCategorized(SipMessageListener, category, "Redirecting: One-to-One: REMEMBER Force Mute[Join]. Before NWay redirect call was muted.");
                    }
                }
                if (MESSAGE_CONFBRIDGE_WELCOME.equals(callMessage.messageType)) {
                    // Mirror of the Join case: a flag set on Welcome is applied when a later Join
                    // arrives.
                    if (ComponentRegistry.getInstance().getWorkQueue().isPaused()) {
                        call.forceMuteOnWelcome = true;
                        LogHelper.debugCategorized(SipMessageListener, category, "Redirecting: One-to-One: REMEMBER Force Mute[Welcome]. Before NWay redirect call was muted.");
                    }
                }

                //if force mute, override this
                if (ComponentRegistry.getInstance().getWorkQueue().isPaused()) {
                    // While paused, the local account's participant in this same event is marked
                    // muted before listeners see it. The account is found by peerId, and its
                    // global id is matched against participant extensions.
                    SipAccount2 account = SipAccount2.findByMemberId(call.peerId);
                    if (account != null) {
                        ConferenceParticipant participant = ParticipantExtensionsKt.findByExtension(conferenceEvent, account.getGlobalId());
                        if (participant != null) {
                            participant.muted = true;
                            LogHelper.debugCategorized(SipMessageListener, category, "Redirecting: One-to-One: Override Mute for current participant to TRUE");
                        }
                    }
                }
            } else {
                LogHelper.warnCategorized(SipMessageListener, category, "SipCall UserData is null");
            }
        }

        // Apply the force mute remembered before the NWay redirect
        boolean forceMute = (call.forceMuteOnWelcome && MESSAGE_CONFBRIDGE_JOIN.equals(callMessage.messageType))
                || (call.forceMuteOnJoin && MESSAGE_CONFBRIDGE_WELCOME.equals(callMessage.messageType));

        // forceMute is true only for the event type opposite to the one that set the flag.
        // Example: a Welcome while paused sets forceMuteOnWelcome, and the next Join then computes
        // forceMute true and marks the local participant muted.
        if (forceMute) {
            SipAccount2 account = SipAccount2.findByMemberId(call.peerId);
            if (account != null) {
                ConferenceParticipant participant = ParticipantExtensionsKt.findByExtension(conferenceEvent, account.getGlobalId());
                if (participant != null) {
                    participant.muted = true;
                    LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "Redirecting: One-to-One: Override Mute for current participant to TRUE");
                }
            }
        }

        // Participant changes are applied before the conference listeners run, so they see the
        // updated participant list.
        applyParticipantChanges(call, conferenceEvent);

        VoiceManager2.getInstance().produce_conferenceListeners(conferenceEvent.kind, conferenceEvent);

        // A Join on a call with pendingOp 3 and exactly two participants moves pendingOp to 4 and
        // notifies again; with any other count it stays 3.
        if (MESSAGE_CONFBRIDGE_JOIN.equals(callMessage.messageType) && call.pendingOp == 3) {
            if (call.getParticipantCount() == 2) {
                call.pendingOp = 4;
                VoiceManager2.getInstance().produce_sipCallFeatureSetStateListeners(call);
            }
        }

        // The force mute is sent from the voice worker, which also clears both flags, so it goes
        // out once. It runs only while pendingOp is still 3, so a Join that just moved it to 4
        // skips the send and leaves the flags set.
        if (forceMute && call.pendingOp == 3) {
            VoiceManager2.getInstance().processCallRunnable(() -> {
                LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "Redirecting: One-to-One: Send force mute to server as NWay participant");
                call.sendCodeOne();
                call.forceMuteOnJoin = false;
                call.forceMuteOnWelcome = false;
            });
        }
    }

    /**
     * Processes the result of a DTMF validation and updates the pending feature state of the call.
     *
     * @param dtmfMessage the validated DTMF message to process
     */
    public final void validateDtmf(@NonNull DtmfValidateMessage dtmfMessage) {
        // The first lookup uses participantExtension, which holds the conference extension or the
        // participant guid depending on isConference.
        VoiceCall call = VoiceCall.findByNumber(dtmfMessage.participantExtension);
        if (call == null) {
            // Only a one-to-one validation with a secure participant gets a second lookup by mbn;
            // conference validations stop at the first miss.
            if (!dtmfMessage.isConference && dtmfMessage.participant.isSecure()) {
                call = VoiceCall.findByNumber(dtmfMessage.participant.mbn);
                if (call == null) {
                    LogHelper.errorCategorized(SipMessageListener, LogCategory.Voice, "DTMF Validation 1: Call not Found extension: " + dtmfMessage.participantExtension);
                    return;
                }
            } else {
                LogHelper.errorCategorized(SipMessageListener, LogCategory.Voice, "DTMF Validation 2: Call not Found extension: " + dtmfMessage.participantExtension);
                return;
            }
        }

        // Without pending features there is nothing to compare against, so pendingOp is not
        // changed and no listener is notified.
        VoiceCall.FeatureSet dtmfCodes = call.pendingFeatures;
        if (dtmfCodes == null) {
            LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "DTMF Validation: featureSet is NULL");
            return;
        }

        // Validation succeeds only when the status is set and the DTMF matches the feature set
        if (!dtmfMessage.isSuccessful() || !dtmfMessage.dtmf.equals(dtmfCodes.dtmfExtension)) {
            String logMsg = "DTMF Validation: Failure method: " + dtmfMessage.method;
            logMsg = logMsg + " channel_id: " + dtmfMessage.channelId;
            logMsg = logMsg + " conferenceExtension: " + dtmfMessage.conferenceExtension;
            LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, logMsg);

            // A failure sets pendingOp 2 and a success sets 1, and listeners are notified in both
            // cases. The message's dtmf is never null, because getJsonField returns "" for a
            // missing key.
            call.pendingOp = 2;
            VoiceManager2.getInstance().produce_sipCallFeatureSetStateListeners(call);
            return;
        }

        String logMsg = "DTMF Validation: Success method: " + dtmfMessage.method;
        logMsg += " channel_id: " + dtmfMessage.channelId;
        logMsg += " conferenceExtension: " + dtmfMessage.conferenceExtension;
        LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, logMsg);

        call.pendingOp = 1;
        VoiceManager2.getInstance().produce_sipCallFeatureSetStateListeners(call);
    }

    /**
     * Performs re-route and forward-to logic, such that the supplied call is redirected.
     *
     * @param message the SIP message data
     */
    public final void handleReroute(@NonNull SipMessage message, @NonNull ChatMessage originalMessage) {
        // Only reRouted 1 and 3 do anything; the default -1 and any other value ignore the
        // message. Caller and callee are re-read from the original text, not from the SipMessage.
        if (message.reRouted == 1 || message.reRouted == 3) {
            SipCallParticipant caller = new SipCallParticipant();
            // The caller is parsed only for 3; for 1 it stays an unparsed participant and is not
            // used for the lookup.
            if (message.reRouted == 3) {
                caller.parse(getJsonString(originalMessage.getUtf8Text(), MESSAGE_FIELD_CALLER));
                LogHelper.infoCategorized(SipMessageListener, LogCategory.Voice, "Blind Transfer Call Rerouted. Caller=" + caller.describe(true));
            }

            String jsonCallee = getJsonString(originalMessage.getUtf8Text(), MESSAGE_FIELD_CALLEE);
            SipCallParticipant callee = new SipCallParticipant();
            callee.parse(jsonCallee);
            LogHelper.infoCategorized(SipMessageListener, LogCategory.Voice, "Call Rerouted. Callee=" + callee.describe(true));

            // A callee without a guid stops here, since the guid becomes the new external id in
            // both routing branches.
            if (callee.guid == null || callee.guid.isEmpty()) {
                return;
            }

            VoiceCall call = null;
            // For 1 the call is found by the callee's mbn; for 3 by the caller's mbn, then by the
            // caller's guid.
            if (message.reRouted == 1) {
                call = VoiceCall.findByNumber(callee.mbn);
            } else if (message.reRouted == 3) {
                call = VoiceCall.findByNumber(caller.mbn);
                if (call == null) {
                    call = VoiceCall.findByNumber(caller.guid);
                }
            }

            if (call != null) {
                // Routes to primary only when the call has user data, is neither rerouted nor
                // secure yet, and the callee is secure with either the server's isSecure of 1 or a
                // SIM_CALLING route type; routeCallToPrimary then marks the call secure and
                // rerouted.
                if (call.getUserData() != null && message.reRouted == 1 && !call.rerouted &&
                        !((CallEventHandler.CallUserData) call.getUserData()).isSecure &&
                        (message.isSecure == 1 || callee.mbnRouteType == RouteType.SIM_CALLING.ordinal()) && callee.isSecure()) {

                    routeCallToPrimary(call, callee.guid);

                } else if (call.getUserData() != null && message.reRouted == 3 &&
                        ((CallEventHandler.CallUserData)call.getUserData()).isSecure &&
                        (message.isSecure == 1 || callee.mbnRouteType == RouteType.SIM_CALLING.ordinal()) && callee.isSecure()) {

                    // The transfer branch needs the call to be secure already. The number becomes
                    // the callee's mbn when it is present, else its guid. Example: an empty mbn
                    // and guid "g1" set both the number and the external id to "g1".
                    if (!callee.mbn.isEmpty()) {
                        call.setNumber(callee.mbn);
                    } else {
                        call.setNumber(callee.guid);
                    }
                    routeCallToSecondary(call, callee.guid);
                }
            } else {
                LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "ReRouted CALL NOT FOUND");
            }
        }
    }

    /**
     * Updates the registration status of the SIM provisioning account, based on the incoming SIM provision message.
     *
     * @param message the SIM provisioning message
     */
    public final void handleSimProvision(@NonNull SimProvisionMessage message) {
        // Looks up the call by a fixed number; without a matching call, no account state changes.
        VoiceCall call = VoiceCall.findByNumber("810");
        if (call == null) {
            LogHelper.errorCategorized(SipMessageListener, LogCategory.Voice, "SIM Provision: Call not Found");
            return;
        }

        // The account comes from the call's peerId, so the status change lands on the account that
        // owns that call.
        SipAccount2 account = SipAccount2.findByMemberId(call.peerId);
        if (account == null) {
            LogHelper.errorCategorized(SipMessageListener, LogCategory.Voice, "SIM Provision: Account not found");
            return;
        }

        // Any nonzero status selects register status 5 and zero selects 7; accountSimStateChanged
        // is notified in both cases.
        if (message.isSuccessful()) {
            LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "SIM Provision Message Successful");
            account.setRegisterStatus(5);
        } else {
            LogHelper.debugCategorized(SipMessageListener, LogCategory.Voice, "SIM Provision Message Failure");
            account.setRegisterStatus(7);
        }

        VoiceManager2.getInstance().accountSimStateChanged(account);
    }

    /**
     * Parses the provided SIP message JSON and converts into a conference event.
     *
     * @param messageType the message type; some options include ConfbridgeJoin,
     *                    ConfbridgeMute, etc.
     * @param utf8Text the message to parse
     * @return a parsed conference event
     */
    @NonNull
    public final ConferenceEvent parseConferenceEvent(@NonNull String messageType, @Nullable String utf8Text) {
        // The bridge object is read back as JSON text and parsed again for its name, which becomes
        // the conference extension. A missing bridge gives an empty extension.
        String bridge = getJsonString(utf8Text, MESSAGE_BRIDGE);
        LogCategory category = LogCategory.Voice;
        ConcatDebugLogger.log("parseConferenceEvent: bridge=", bridge, SipMessageListener, category);

        String channels = getJsonString(utf8Text, MESSAGE_CHANNELS);
        String conferenceExtension = getJsonString(bridge, MESSAGE_PARTICIPANT_NAME);
        ConcatDebugLogger.log("parseConferenceEvent: conferenceExtension=", conferenceExtension, SipMessageListener, category);

        // The type is passed down because mute and unmute events supply the muted state when a
        // channel omits it.
        List<ConferenceParticipant> participants = parseParticipants(messageType, channels);
        String list = participants.stream().map(participant -> participant.toLogString(true)).collect(Collectors.joining(",", "[", "]"));
        MessageLogger.log(new StringBuilder("parseConferenceEvent: participants="), list, SipMessageListener, category);

        ConferenceEvent.Type eventType = ConferenceEvent.Type.NONE;
        // An unknown type keeps NONE, which applyParticipantChanges ignores; the event is still
        // returned and sent to listeners.
        switch (messageType) {
            case MESSAGE_CONFBRIDGE_JOIN:
                eventType = ConferenceEvent.Type.JOIN;
                break;
            case MESSAGE_CONFBRIDGE_MUTE:
                eventType = ConferenceEvent.Type.MUTE;
                break;
            case MESSAGE_CONFBRIDGE_UNMUTE:
                eventType = ConferenceEvent.Type.UNMUTE;
                break;
            case MESSAGE_CONFBRIDGE_WELCOME:
                eventType = ConferenceEvent.Type.WELCOME;
                break;
            case MESSAGE_CONFBRIDGE_LEAVE:
                eventType = ConferenceEvent.Type.LEAVE;
                break;
            case MESSAGE_CONFBRIDGE_TALKING:
                eventType = ConferenceEvent.Type.TALKING;
                break;
            default:
                LogHelper.debugCategorized(SipMessageListener, category, "Unknown Conference Event type=");
                break;
        }

        return new ConferenceEvent(eventType, conferenceExtension, participants);
    }

    /**
     * @param message the `Conference-Add-Member`, `Conference-Kick-Participant`,
     *                or other action message
     * @return a parsed conference action event
     */
    @NonNull
    public final ActionEvent toConferenceAction(@NonNull ConferenceActionMessage message) {
        // The type is matched case-insensitively, and any other type stays NONE. The success flag
        // comes from isSuccess, so status 1 alone is not enough.
        ActionEvent.Type action = ActionEvent.Type.NONE;
        if (MESSAGE_CONFERENCE_ADD_MEMBER.equalsIgnoreCase(message.messageType)) {
            action = ActionEvent.Type.ADD_MEMBER;
        } else if (MESSAGE_CONFERENCE_KICK_PARTICIPANT.equalsIgnoreCase(message.messageType)) {
            action = ActionEvent.Type.DISCONNECT_PARTICIPANT;
        }

        return new ActionEvent(action, message.conferenceExtension, message.participant, message.isSuccess());
    }

    /**
     * Updates the participants of the specified call in accordance with the provided conference
     * event.
     *
     * @param call the call to modify
     * @param conferenceEvent the conference event to apply
     */
    @MainThread
    public final void applyParticipantChanges(@NonNull VoiceCall call, @NonNull ConferenceEvent conferenceEvent) {
        // WELCOME and JOIN add each listed participant and LEAVE removes them.
        switch (conferenceEvent.kind) {
            case WELCOME:
            case JOIN:
                for (ConferenceParticipant participant : conferenceEvent.participants) {
                    call.addParticipant(participant);
                    // After each add or mute change, refreshAdminState checks whether the
                    // participant belongs to a local account.
                    refreshAdminState(participant);
                }
                break;
            case LEAVE:
                for (ConferenceParticipant participant : conferenceEvent.participants) {
                    call.removeParticipant(participant);
                }
                break;
            case MUTE:
            case UNMUTE:
                for (ConferenceParticipant participant : conferenceEvent.participants) {
                    // The event kind overrides any muted value parsed from the channel, so a MUTE
                    // event marks every listed participant muted.
                    participant.muted = conferenceEvent.kind == ConferenceEvent.Type.MUTE;
                    call.setParticipantFlag(participant.extension, participant.muted);
                    refreshAdminState(participant);
                }
                break;
            case TALKING:
                for (ConferenceParticipant participant : conferenceEvent.participants) {
                    // setParticipantN reports whether a known participant was updated. A miss with
                    // talking off is dropped, while a miss with talking on adds the participant
                    // and sets the status again.
                    boolean updated = call.setParticipantN(participant.extension, participant.talkingStatus);
                    // Participant not known yet: add it and apply the talking status again
                    if (!updated && participant.talkingStatus) {
                        call.addParticipant(participant);
                        call.setParticipantN(participant.extension, participant.talkingStatus);
                        LogHelper.debugCategorized(SipMessageListener, null,"processConferenceEvent: couldn't find participant for Talking=TRUE. Added it and updated status.");
                    }
                }
                break;
            case NONE:
            default:
                break;
        }
    }

    @MainThread
    @Nullable
    public final VoiceCall findCallByMessage(@NonNull ChatMessage message) {
        // Returns null when no linphone Core is active or no linphone call has the message's call
        // id.
        Core core = VoiceManager.getCoreIfActive();
        if (core == null) {
            return null;
        }

        Call call = core.getCallByCallid(message.getCallId());
        if (call == null) { return null; }
        // The linphone Call's user data holds the VoiceCall id as an Integer.
        return VoiceCall.findById((Integer) call.getUserData());
    }

    /**
     * Delegates to muteOnJoin with the same arguments.
     */
    public final void onParticipantJoined(VoiceCall call, ConferenceParticipant participant) {
        muteOnJoin(call, participant);
    }

    public final void onJoinerEvent(@NonNull VoiceCall call, @NonNull CallResult result) { }

    /**
     * Sends a mute event when the participant of one of our accounts joined unmuted.
     *
     * @param call the call
     * @param me the conference connecting participant
     */
    @WorkerThread
    public final void muteOnJoin(@NonNull VoiceCall call, @NonNull ConferenceParticipant me) {
        // A participant counts as local when its extension matches an account's global id; only an
        // unmuted local participant triggers sendCodeOne.
        SipAccount2 account = SipAccount2.findByGlobalId(me.extension);
        if (account != null) {
            if (!me.muted) {
                LogHelper.debugCategorized(SipMessageListener, null, "Send Mute event on joining for this account");
                call.sendCodeOne();
            }
        }
    }

    /**
     * Parses all Conference participants out of the message JSON payload.
     *
     * @param messageType the message type
     * @param channelsJson the raw JSON payload
     * @return a list of processed participants
     */
    @NonNull
    public final List<ConferenceParticipant> parseParticipants(@NonNull String messageType, @Nullable String channelsJson) {
        // Returns what was collected before the first failure. An empty or unparseable channels
        // string gives an empty list, and a channel without caller or admin ends the loop while
        // keeping earlier participants.
        ArrayList<ConferenceParticipant> participants = new ArrayList<>();

        try {
            JSONArray jsonChannels = new JSONArray(channelsJson);
            for (int i = 0; i < jsonChannels.length(); i++) {
                JSONObject participantObject = jsonChannels.getJSONObject(i);

                // The caller is nested JSON read back as text and parsed again for name and
                // number; a missing name or number becomes an empty string.
                String caller = participantObject.getString(MESSAGE_PARTICIPANT_CALLER);
                String callerName = getJsonString(caller, MESSAGE_CALLER_NAME);
                String callerNumber = getJsonString(caller, MESSAGE_CALLER_NUMBER);

                boolean talkingStatus = false;
                try {
                    // Only the exact lowercase value "on" counts as talking; "off", any other
                    // value or a missing key give false.
                    talkingStatus = participantObject.getString(MESSAGE_TALKING_STATUS).equals(MESSAGE_VALUE_TALKING_ON);
                } catch (JSONException ignored) { }

                // admin is required: a missing or non-boolean value throws, and the outer catch
                // ends the loop.
                boolean admin = participantObject.getBoolean(MESSAGE_ADMIN);
                boolean muted = false;
                try {
                    muted = participantObject.getBoolean(MESSAGE_MUTED);
                } catch (JSONException ex) {
                    // Without an explicit value, mute and unmute events define the muted state
                    muted = messageType.equals(MESSAGE_CONFBRIDGE_MUTE) || messageType.equals(MESSAGE_CONFBRIDGE_UNMUTE);
                    // Worked values: ConfbridgeMute gives true, ConfbridgeUnmute gives false, and
                    // every other type gives false.
                    if (muted) {
                        muted = messageType.equals(MESSAGE_CONFBRIDGE_MUTE);
                    }
                }

                ConferenceParticipant participant = new ConferenceParticipant(callerName, callerNumber, muted, talkingStatus, admin, false, null, null, false, false);
                participants.add(participant);
            }
        } catch (Exception ex) {
            LogHelper.logErrorWithException(SipMessageListener, LogCategory.Voice, "Unable to parse Voice Conference Channels JSON: ", ex);
        }

        return participants;
    }

    /**
     * @param json a JSON object string
     * @param flag which property to be read from the JSON string
     * @return the JSON property corresponding to flag, or an empty string
     */
    public static String getJsonField(String json, String flag) {
        // Never returns null: a null string, invalid JSON or a missing key all give an empty
        // string.
        return getJsonString(json, flag);
    }

    /**
     * @param json the JSON object, assumed to be valid
     * @param field the field to be read from
     * @return the string representation stored at `field` within the provided `json` string.
     * If JSON read fails, an empty string is returned.
     */
    @NonNull
    private static String getJsonString(@Nullable String json, String field) {
        if (json == null) {
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // Callers rely on this returning non-string values as text, such as a numeric status
            // or a nested caller object, which they then parse again.
            return jsonObject.getString(field);
        } catch (JSONException ignored) {
            return "";
        }
    }

    /**
     * Applies the muted state of the specified participant when it belongs to one of our accounts.
     *
     * @param me the participant information for this user
     */
    @MainThread
    public final void refreshAdminState(@NonNull ConferenceParticipant me) {
        // Only participants that match a local account by global id change the work queue; the
        // participant's muted flag is passed to setSpeakerphone.
        SipAccount2 account = SipAccount2.findByGlobalId(me.extension);
        if (account != null) {
            ComponentRegistry.getInstance().getWorkQueue().setSpeakerphone(me.muted);
        }
    }

    /**
     * Log tag passed to each log call in this class and in its nested message classes.
     */
    public static final String SipMessageListener = "SipMessageListener";

    // Call Message fields
    public static final String MESSAGE_FIELD_TYPE = "type";
    /**
     * Read as text and turned into an int by SipMessage.parse.
     */
    public static final String MESSAGE_FIELD_REROUTED = "reRouted";
    public static final String MESSAGE_FIELD_SECURE = "isSecure";
    /**
     * Key of the nested caller object read by SIM provisioning, conference joiner and
     * blind-transfer reroute handling.
     */
    public static final String MESSAGE_FIELD_CALLER = "caller";
    public static final String MESSAGE_FIELD_CALLEE = "callee";
    public static final String MESSAGE_FIELD_STATUS = "status";
    public static final String MESSAGE_FIELD_REASON = "reason";

    // SIM Provisioning fields
    public static final String MESSAGE_FIELD_CALL_PROFILE = "simCallProfile";
    /**
     * Read by ConferenceJoinerMessage as the extension of the resulting CallResult.
     */
    public static final String MESSAGE_FIELD_EXTENSION = "extension";

    // DTMF-Validate fields
    public static final String MESSAGE_FIELD_IS_CONFERENCE = "isConference";
    /**
     * channel_id and method appear only in DTMF validation log lines.
     */
    public static final String MESSAGE_FIELD_CHANNEL_ID = "channel_id";
    public static final String MESSAGE_FIELD_METHOD = "method";
    /**
     * Read by both DTMF validation and conference action messages.
     */
    public static final String MESSAGE_FIELD_CONFERENCE_EXTENSION = "conferenceExtension";
    /**
     * The DTMF value validateDtmf compares with the call's pending DTMF extension.
     */
    public static final String MESSAGE_FIELD_DTMF = "dtmf";
    public static final String MESSAGE_FIELD_PARTICIPANT = "participant";

    // Conference fields
    public static final String MESSAGE_BRIDGE = "bridge";
    /**
     * Holds a JSON array of channel objects, one per conference participant.
     */
    public static final String MESSAGE_CHANNELS = "channels";

    // Bridge fields
    public static final String MESSAGE_PARTICIPANT_NAME = "name";

    // Participant fields
    public static final String MESSAGE_PARTICIPANT_CALLER = "caller";

    // Caller fields
    public static final String MESSAGE_CALLER_NAME = "name";
    /**
     * Key of the caller number inside each channel's caller object, read next to the name key.
     */
    public static final String MESSAGE_CALLER_NUMBER = "number";

    /**
     * Its value is compared with MESSAGE_VALUE_TALKING_ON in parseParticipants.
     */
    public static final String MESSAGE_TALKING_STATUS = "talking_status";

    /**
     * Required boolean in each channel, while muted is optional and has a fallback based on the
     * message type.
     */
    public static final String MESSAGE_ADMIN = "admin";
    public static final String MESSAGE_MUTED = "muted";
    public static final String MESSAGE_PARTICIPANT_EXTENSION = "extension";
    public static final String MESSAGE_PARTICIPANT_IS_ADMIN = "isAdmin";
    public static final String MESSAGE_PARTICIPANTS = "participants";

    /**
     * Reroute of a call.
     */
    public static final String MESSAGE_ROUTE = "Route";

    /**
     * Status information about SIM provisioning.
     */
    public static final String MESSAGE_SIM_PROVISIONING = "SIMProvisioning";

    /**
     * DTMF validation responses.
     */
    public static final String MESSAGE_DTMF_VALIDATE = "DTMF-Validate";

    /**
     * Handled exactly like DTMF-Validate by parse and processSipMessage.
     */
    public static final String MESSAGE_NWAY_DTMF_VALIDATE = "NWay-DTMF-Validate";

    // Conference bridge events
    public static final String MESSAGE_CONFBRIDGE_WELCOME = "ConfbridgeWelcome";

    /**
     * Join and welcome also drive the remembered force-mute handling in processConferenceEvent.
     */
    public static final String MESSAGE_CONFBRIDGE_JOIN = "ConfbridgeJoin";

    public static final String MESSAGE_CONFBRIDGE_LEAVE = "ConfbridgeLeave";

    public static final String MESSAGE_CONFBRIDGE_TALKING = "ConfbridgeTalking";

    /** Values for "talking_status" */
    public static final String MESSAGE_VALUE_TALKING_ON = "on";
    public static final String MESSAGE_VALUE_TALKING_OFF = "off";

    /**
     * Besides choosing the event kind, these two types set the muted fallback in
     * parseParticipants.
     */
    public static final String MESSAGE_CONFBRIDGE_MUTE = "ConfbridgeMute";
    public static final String MESSAGE_CONFBRIDGE_UNMUTE = "ConfbridgeUnmute";

    /**
     * Conference Joiner response, telling whether the joiner answered.
     */
    public static final String MESSAGE_CONFERENCE_JOINER = "ConferenceJoiner";

    // Conference action and validation messages
    public static final String MESSAGE_DTMF_CONFERENCE_VALIDATE = "Conference-DTMF-Validate";

    /**
     * Matched case-insensitively in toConferenceAction but exactly in the parse and dispatch
     * switches.
     */
    public static final String MESSAGE_CONFERENCE_ADD_MEMBER = "Conference-Add-Member";

    /**
     * Maps to DISCONNECT_PARTICIPANT in toConferenceAction and shares ConferenceActionMessage with
     * add-member.
     */
    public static final String MESSAGE_CONFERENCE_KICK_PARTICIPANT = "Conference-Kick-Participant";
}
