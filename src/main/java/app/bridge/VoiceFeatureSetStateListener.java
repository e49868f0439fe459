/*
 * Handles voice-call callbacks for conference, N-way redirect and transfer operations that are
 * confirmed by DTMF validation. Each call carries a pending FeatureSet whose request code selects
 * the operation: 1 N-way redirect, 2 conference join, 3 conference disconnect, 4 blind transfer
 * and 5 attended transfer, as the log labels name them. On validation success the matching
 * finalize method is queued on the TaskScheduler from VoiceManager2. That method sends its code on
 * the call, marks the set finalized and posts an event. On failure the operation is retried on the
 * same scheduler until the call's retry counter passes its limit, and then the call state is
 * cleared and a failure event is posted.
 */
package app.bridge;

import androidx.annotation.NonNull;

import app.client.TaskScheduler;
import app.codec.ActionEvent;
import app.codec.CallResult;
import app.codec.ParamExtensionsKt;
import app.codec.SipCall;
import app.codec.VoiceCall;
import app.events.AbstractEventAdapter;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.util2.Pair2;
import voice.ExceptionLogger;
import voice.VoiceManager2;

public class VoiceFeatureSetStateListener extends AbstractEventAdapter {

    public static final String TAG = "VoiceFeatureSetStateListenerImpl";

    public VoiceFeatureSetStateListener() {}

    public VoiceFeatureSetStateListener(int i) {}

    @Override
    public void onRedirectedToConference(@NonNull SipCall voiceCall) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onConferenceRedirect");
        // Only logs and rebroadcasts the call; no call state is changed here.
        EventBus.post("EVENT_CALL_REDIRECTED_TO_CONFERENCE", this, voiceCall);
    }

    @Override
    public void onConferenceJoinerAnswered(@NonNull CallResult callResult) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice,  "onConferenceJoinerAnswered");
        // The result is converted to a VoiceCall; when none is found the pending state is left as
        // it is and only a log line is written.
        VoiceCall voiceCall = ParamExtensionsKt.toSummary(callResult);
        if (voiceCall != null) {
            resetCallState(voiceCall);
        } else {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "onConferenceJoinerAnswered: sipCall is NULL - not found");
        }
    }

    @Override
    public void onConferenceJoinerNotAnswered(@NonNull CallResult callResult) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onConferenceJoinerNotAnswered");
        VoiceCall voiceCall = ParamExtensionsKt.toSummary(callResult);
        if (voiceCall != null) {
            // Handled like the answered case, so both outcomes clear the call's pending state.
            resetCallState(voiceCall);
        } else {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "onConferenceJoinerNotAnswered: sipCall is NULL - not found");
        }
    }

    @Override
    public void onDtmfValidateSuccess(@NonNull SipCall voiceCall) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateSuccess");
        // Nothing happens without a pending feature set or a scheduler service; both checks return
        // before any work is queued.
        VoiceCall.FeatureSet sipCallFeatureSet = voiceCall.getPendingFeatures();
        if (sipCallFeatureSet == null) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateSuccess: featureSet is NULL");
            return;
        }
        TaskScheduler service = VoiceManager2.getService();
        if (service == null) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateSuccess: sipService is NULL");
            return;
        }
        // Each finalize runs later on the scheduler rather than on the callback thread. Code 0
        // only logs, and any code outside 0 to 5 matches no case and is ignored without a log
        // line.
        switch (sipCallFeatureSet.getRequestCode()) {
            case 1:
                LogHelper.debugCategorized(TAG, LogCategory.Voice,  "onDTMFValidateSuccess: NWAY_REDIRECT_CONFERENCE");
                service.schedule(() -> finalizeNWayRedirect(voiceCall, sipCallFeatureSet));
                break;
            case 2:
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateSuccess: CONFERENCE_JOIN_CONTACT_ID");
                service.schedule(() -> finalizeConferenceJoin(voiceCall, sipCallFeatureSet));
                break;
            case 3:
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateSuccess: CONFERENCE_DISCONNECT");
                service.schedule(() -> finalizeConferenceDisconnect(voiceCall, sipCallFeatureSet));
                break;
            case 4:
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateSuccess: BLIND_TRANSFER");
                service.schedule(() -> finalizeBlindTransfer(voiceCall, sipCallFeatureSet));
                break;
            case 5:
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateSuccess: ATTENDED_TRANSFER");
                // Attended transfer goes to finalizeJallaRix, which also sets dtmfPending on the
                // call.
                service.schedule(() -> finalizeJallaRix(voiceCall, sipCallFeatureSet));
                break;
            case 0:
                LogHelper.debugCategorized(
                        TAG, LogCategory.Voice,
                        "onDTMFValidateSuccess: Unknown Case[" + sipCallFeatureSet.getRequestCode() + "]"
                );
                break;
        }
    }

    @Override
    public void onDtmfValidateFailure(@NonNull SipCall voiceCall) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateFailure");
        VoiceCall.FeatureSet sipCallFeatureSet = voiceCall.getPendingFeatures();
        // A missing feature set counts as code 0, so it can still reach the reset branch below,
        // but it posts no failure event there.
        int featureSetRequestCode = sipCallFeatureSet == null ? 0 : sipCallFeatureSet.getRequestCode();
        // The counter is incremented on every failure, disconnect failures included, before the
        // comparison; the limit trips when the new value exceeds 4, for example when it goes from
        // 4 to 5.
        boolean hasExceededRetryLimit = ++voiceCall.pendingCount > 4;
        // A failed disconnect validation is never retried: code 3 takes this branch on its first
        // failure, whatever the counter holds.
        if (hasExceededRetryLimit || featureSetRequestCode == 3) {
            LogHelper.warnCategorized(
                    TAG, LogCategory.Voice,
                    "onDTMFValidateFailure: Exceeded DTMF Validate Error Max Count OR Disconnect Validation is Failed."
                            + " featureSetRequestCode=" + featureSetRequestCode
            );
            // The pending state is cleared first, then the event for the failed code is posted
            // with the call id; code 0 posts nothing.
            resetCallState(voiceCall);
            switch (featureSetRequestCode) {
                case 1:
                    EventBus.post("EVENT_CONFERENCE_DTMF_NWAY_REDIRECT_VALIDATION_FAILED", this, voiceCall.getCallId());
                    break;
                case 2:
                    EventBus.post("EVENT_CONFERENCE_DTMF_JOIN_VALIDATION_FAILED", this, voiceCall.getCallId());
                    break;
                case 3:
                    EventBus.post("EVENT_CONFERENCE_DTMF_DISCONNECT_VALIDATION_FAILED", this, voiceCall.getCallId());
                    break;
                case 4:
                    EventBus.post("EVENT_BLIND_TRANSFER_DTMF_VALIDATION_FAILED", this, voiceCall.getCallId());
                    break;
                case 5:
                    EventBus.post("EVENT_ATTENDED_TRANSFER_DTMF_VALIDATION_FAILED", this, voiceCall.getCallId());
                    break;
            }
        } else {
            // Below the limit, a retry needs both the feature set and the scheduler, and if either
            // is missing the handler ends without resetting the call.
            if (sipCallFeatureSet == null) {
                LogHelper.warnCategorized(TAG, null, "onDTMFValidateFailure: featureSet is NULL");
                return;
            }
            TaskScheduler sipService = VoiceManager2.getService();
            if (sipService == null) {
                LogHelper.warnCategorized(TAG, null, "onDTMFValidateFailure: sipService is NULL");
                return;
            }
            switch (featureSetRequestCode) {
                case 1:
                    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateFailure: NWAY_REDIRECT_CONFERENCE");
                    // The N-way retry is queued only while the call still has pendingNwayFeatures;
                    // the retry itself reads the contact id and secure flag from the pending
                    // feature set.
                    if (voiceCall.pendingNwayFeatures != null) {
                        sipService.schedule(() -> retryNWayRedirect(sipCallFeatureSet, voiceCall));
                    } else {
                        LogHelper.warnCategorized(
                                TAG, null, "Error retrying NWAY_REDIRECT_CONFERENCE, because pendingFeatureSet is NULL"
                        );
                    }
                    break;
                case 2:
                    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateFailure: CONFERENCE_JOIN_CONTACT_ID");
                    sipService.schedule(() -> retryConferenceJoin(sipCallFeatureSet, voiceCall));
                    break;
                case 4:
                    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateFailure: BLIND_TRANSFER");
                    sipService.schedule(() -> retryBlindTransfer(sipCallFeatureSet, voiceCall));
                    break;
                case 5:
                    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onDTMFValidateFailure: ATTENDED_TRANSFER");
                    sipService.schedule(() -> retryJallaRix(sipCallFeatureSet, voiceCall));
                    break;
                // Code 0 only logs, and code 3 never reaches this switch because it always takes
                // the reset branch above.
                case 0:
                    LogHelper.debugCategorized(
                            TAG, LogCategory.Voice,
                            "onDTMFValidateFailure: Unknown Case[" + sipCallFeatureSet.getRequestCode() + "]"
                    );
            }
        }
    }

    @Override
    public void onNwayJoinParticipantFinalize(@NonNull SipCall voiceCall) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onNWayJoinParticipantFinalize");
        VoiceCall.FeatureSet sipCallFeatureSet = voiceCall.getPendingFeatures();
        if (sipCallFeatureSet == null) {
            LogHelper.warnCategorized(TAG, null, "onNWayJoinParticipantFinalize: featureSet is NULL");
            return;
        }
        // A request code of 0 returns without any log line, unlike the null case above.
        if (sipCallFeatureSet.getRequestCode() == 0) {
            return;
        }
        TaskScheduler sipService = VoiceManager2.getService();
        if (sipService != null) {
            // muteAndFinalizeNWayJoin sleeps for seconds, so it runs on the scheduler instead of
            // blocking this callback.
            sipService.schedule(() -> muteAndFinalizeNWayJoin(voiceCall));
        } else {
            LogHelper.warnCategorized(TAG, null, "onNWayJoinParticipantFinalize: sipService is NULL");
        }
    }

    /**
     * No handling: the callback is accepted and ignored.
     */
    @Override
    public void onConferenceActionPerformed(@NonNull ActionEvent actionEvent) {

    }

    /**
     * Every finalize follows one order: send the code on the call, mark the feature set finalized,
     * then post an event whose Pair2 holds the request code and call id so that receivers can tell
     * the operations apart.
     */
    public final void finalizeNWayRedirect(VoiceCall sipCall, VoiceCall.FeatureSet featureSet) {
        sipCall.sendDtmfStar();
        featureSet.setFinalized(true);
        EventBus.post("EVENT_CONFERENCE_DTMF_VALIDATED_AND_FINALIZED", this, new Pair2<>(1, sipCall.getCallId()));
    }

    public final void finalizeConferenceJoin(VoiceCall sipCall, VoiceCall.FeatureSet featureSet) {
        sipCall.sendCodeThreeAgain();
        featureSet.setFinalized(true);
        EventBus.post("EVENT_CONFERENCE_DTMF_VALIDATED_AND_FINALIZED", this, new Pair2<>(2, sipCall.getCallId()));
    }

    public final void finalizeConferenceDisconnect(VoiceCall sipCall, VoiceCall.FeatureSet featureSet) {
        sipCall.sendCodeFour();
        featureSet.setFinalized(true);
        EventBus.post("EVENT_CONFERENCE_DTMF_VALIDATED_AND_FINALIZED", this, new Pair2<>(3, sipCall.getCallId()));
        // Disconnect is the only finalize that also clears the call's pending state, and it does
        // so after posting its event.
        resetCallState(sipCall);
    }

    public final void finalizeBlindTransfer(VoiceCall sipCall, VoiceCall.FeatureSet featureSet) {
        sipCall.sendCodeTwo();
        featureSet.setFinalized(true);
        EventBus.post("EVENT_BLIND_TRANSFER_DTMF_VALIDATED_AND_FINALIZED", this, new Pair2<>(4, sipCall.getCallId()));
    }

    public final void finalizeJallaRix(VoiceCall sipCall, VoiceCall.FeatureSet featureSet) {
        sipCall.sendCodeThree();
        featureSet.setFinalized(true);
        // Sets dtmfPending on the call after finalizing, which no other finalize does.
        sipCall.dtmfPending = true;
        EventBus.post("EVENT_ATTENDED_TRANSFER_DTMF_VALIDATED_AND_FINALIZED", this, new Pair2<>(5, sipCall.getCallId()));
    }

    /**
     * Retries reissue the request with the contact id stored in the feature set. Join and N-way
     * redirect also need the secure flag and give up with a warning if either value is null.
     */
    public static void retryConferenceJoin(VoiceCall.FeatureSet sipCallFeatureSet, VoiceCall sipCall) {
        Long contactIdToInvite = sipCallFeatureSet.getContactId();
        Boolean isSecure = sipCallFeatureSet.isSecure();
        if (contactIdToInvite == null || isSecure == null) {
            LogHelper.warnCategorized(TAG, null, "Error retrying CONFERENCE_JOIN_CONTACT_ID, because contactIdToInvite or isSecure is NULL");
            return;
        }
        sipCall.transfer(contactIdToInvite, isSecure);
    }

    public static void retryNWayRedirect(VoiceCall.FeatureSet sipCallFeatureSet, VoiceCall sipCall) {
        Long contactIdToInvite = sipCallFeatureSet.getContactId();
        Boolean isSecure = sipCallFeatureSet.isSecure();
        if (contactIdToInvite == null || isSecure == null) {
            LogHelper.warnCategorized(TAG, null, "Error retrying NWAY_REDIRECT_CONFERENCE, because contactIdToInvite or isSecure is NULL");
            return;
        }
        // The N-way retry also passes the set's DTMF extension.
        sipCall.prepareNwayJoin(sipCallFeatureSet.getDtmfExtension(), contactIdToInvite, isSecure);
    }

    public static void retryBlindTransfer(VoiceCall.FeatureSet sipCallFeatureSet, VoiceCall sipCall) {
        Long contactIdToInvite = sipCallFeatureSet.getContactId();
        if (contactIdToInvite == null) {
            LogHelper.warnCategorized(TAG, null, "Error retrying BLIND_TRANSFER, because contactIdToInvite is NULL");
            return;
        }
        // The blind transfer retry calls hold with the contact id and needs no secure flag.
        sipCall.hold(contactIdToInvite);
    }

    public static void retryJallaRix(VoiceCall.FeatureSet sipCallFeatureSet, VoiceCall sipCall) {
        Long contactIdToInvite = sipCallFeatureSet.getContactId();
        if (contactIdToInvite == null) {
            LogHelper.warnCategorized(TAG, null, "Error retrying ATTENDED_TRANSFER, because contactIdToInvite is NULL");
            return;
        }
        // The attended transfer retry calls answerCall with the contact id.
        sipCall.answerCall(contactIdToInvite);
    }

    public static void muteAndFinalizeNWayJoin(VoiceCall sipCallWithNewPacketTime) {
        // If a local or server mute is pending, the code is sent once and both flags are cleared
        // so it is not sent again, followed by a 500 ms pause.
        if (sipCallWithNewPacketTime.pendingMute || sipCallWithNewPacketTime.pendingServerMute) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "Redirecting: One-to-One: Send force mute to server as NWay initiator");
            sipCallWithNewPacketTime.sendCodeOne();
            sipCallWithNewPacketTime.pendingMute = false;
            sipCallWithNewPacketTime.pendingServerMute = false;
            try { Thread.sleep(500); } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("onNWayJoinParticipantFinalize: exception on pause after mute and before join finalize: "), TAG, null);
            }
        }
        // A fixed 3000 ms pause always comes before finalizeNwayJoin, so the join finishes about
        // 3.0 s after scheduling without a mute or 3.5 s with one, on the scheduler's thread. An
        // interrupted sleep is only logged and the finalize still runs.
        try { Thread.sleep(3000); } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("onNWayJoinParticipantFinalize: exception on pause before performing Join Finalize: "), TAG, null);
        }
        sipCallWithNewPacketTime.finalizeNwayJoin();
    }

    /**
     * Clearing with 0 is the single reset used by the joiner callbacks, the disconnect finalize
     * and the validation failures that hit the limit or come from a disconnect.
     */
    public final void resetCallState(@NonNull VoiceCall sipCall) {
        sipCall.clearPendingState(0);
    }
}
