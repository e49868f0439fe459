package app.client;

import app.codec.ActionEvent;
import app.codec.CallResult;
import app.codec.ConferenceEvent;
import app.codec.SipAccount2;
import app.codec.SipCall;

import j.o0_2;

/**
 * Receives account, call and conference notifications. Account callbacks take a SipAccount2. Call
 * callbacks take a SipCall, except onConferenceJoinerAnswered and onConferenceJoinerNotAnswered, which take a CallResult.
 */
public interface EventSink {
    void onRegistrationProgress(final SipAccount2 account);
    void onSimProvisionCallOk(final SipAccount2 account);
    void onSimProvisionCallFailed(final SipAccount2 account);
    void onSimProvisionCallCompleted(final SipAccount2 account);
    void onRegistrationFailed(final SipAccount2 account);
    void onSimProfileDelivered(final SipAccount2 account);
    void onRegistrationOk(final SipAccount2 account);
    void onSimProfileNotDelivered(final SipAccount2 account);
    void onRegistrationNone(final SipAccount2 account);
    void onSimProvisionDelivered(final SipAccount2 account);
    void onRegistrationCleared(final SipAccount2 account);
    void onSimProvisionNotDelivered(final SipAccount2 account);
    void onConferenceActionPerformed(@o0_2 final ActionEvent actionEvent);
    void onCallRemoteUpdated(final SipCall call);
    void onCallConnected(@o0_2 final SipCall call);
    void onCallDeclined(final SipCall call);
    void onCallOutgoing(final SipCall call);
    void onCallDisconnected(final SipCall call);
    void onCallConnecting(final SipCall call);
    void onRedirectedToConference(final SipCall call);
    void onConferenceJoinerNotAnswered(@o0_2 final CallResult callResult);
    void onNwayJoinParticipantFinalize(final SipCall call);
    void onCallIncoming(final SipCall call);
    void onDtmfValidateSuccess(final SipCall call);
    void onConferenceJoinerAnswered(@o0_2 final CallResult callResult);
    void onDtmfValidateFailure(@o0_2 final SipCall call);
    void onCallEarly(@o0_2 final SipCall call);
    void onCallRerouted(@o0_2 final SipCall call);
    void onCallTransferred(final SipCall call);
    /**
     * These conference callbacks take a ConferenceEvent.
     */
    void onConferenceWelcome(@o0_2 final ConferenceEvent conferenceEvent);
    void onConferenceJoin(@o0_2 final ConferenceEvent conferenceEvent);
    void onConferenceLeft(@o0_2 final ConferenceEvent conferenceEvent);
    void onConferenceTalking(@o0_2 final ConferenceEvent conferenceEvent);
}
