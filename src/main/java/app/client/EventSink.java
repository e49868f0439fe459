/*
 * Defines the callbacks one receiver implements to follow a voice account's registration and SIM
 * provisioning, each call's state changes, and conference activity. Nothing here says which thread
 * calls them or in what order. Only the parameters marked NonNull guarantee a non-null argument;
 * the rest carry no such promise.
 */
package app.client;

import app.codec.ActionEvent;
import app.codec.CallResult;
import app.codec.ConferenceEvent;
import app.codec.SipAccount2;
import app.codec.SipCall;

import androidx.annotation.NonNull;

/**
 * Receives account, call and conference notifications. Account callbacks take a SipAccount2. Call
 * callbacks take a SipCall, except onConferenceJoinerAnswered and onConferenceJoinerNotAnswered, which take a CallResult.
 */
public interface EventSink {
    /**
     * Registration states for an account come as separate methods: progress, ok, failed, none and
     * cleared.
     */
    void onRegistrationProgress(final SipAccount2 account);
    /**
     * SIM provisioning and SIM profile delivery each report ok, failed, completed, delivered or
     * not delivered through their own method.
     */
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
    /**
     * This is the only callback that takes an ActionEvent, and the argument is always non-null.
     */
    void onConferenceActionPerformed(@NonNull final ActionEvent actionEvent);
    /**
     * Call-state callbacks cover outgoing, incoming, early, connecting, connected, declined,
     * disconnected, transferred and rerouted; only some of them mark the SipCall non-null.
     */
    void onCallRemoteUpdated(final SipCall call);
    void onCallConnected(@NonNull final SipCall call);
    void onCallDeclined(final SipCall call);
    void onCallOutgoing(final SipCall call);
    void onCallDisconnected(final SipCall call);
    void onCallConnecting(final SipCall call);
    void onRedirectedToConference(final SipCall call);
    void onConferenceJoinerNotAnswered(@NonNull final CallResult callResult);
    void onNwayJoinParticipantFinalize(final SipCall call);
    void onCallIncoming(final SipCall call);
    /**
     * DTMF validation reports success or failure separately; only the failure callback declares
     * its SipCall non-null.
     */
    void onDtmfValidateSuccess(final SipCall call);
    void onConferenceJoinerAnswered(@NonNull final CallResult callResult);
    void onDtmfValidateFailure(@NonNull final SipCall call);
    void onCallEarly(@NonNull final SipCall call);
    void onCallRerouted(@NonNull final SipCall call);
    void onCallTransferred(final SipCall call);
    /**
     * These conference callbacks take a ConferenceEvent.
     */
    void onConferenceWelcome(@NonNull final ConferenceEvent conferenceEvent);
    void onConferenceJoin(@NonNull final ConferenceEvent conferenceEvent);
    void onConferenceLeft(@NonNull final ConferenceEvent conferenceEvent);
    void onConferenceTalking(@NonNull final ConferenceEvent conferenceEvent);
}
