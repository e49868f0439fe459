/*
 * Gives each EventSink callback listed here an empty body, so a listener can extend this class and
 * override only the call, registration, SIM provisioning, conference and DTMF events it handles.
 * Any event left alone does nothing. Since the class is abstract, it is used only through
 * subclasses.
 */
package app.events;

import app.client.EventSink;
import app.codec.ActionEvent;
import app.codec.CallResult;
import app.codec.ConferenceEvent;
import app.codec.SipAccount2;
import app.codec.SipCall;
import androidx.annotation.NonNull;

/**
 * A subclass, possibly anonymous, supplies just the overrides it needs; every body here is empty,
 * so calling super from an override adds nothing.
 */
public abstract class AbstractEventAdapter implements EventSink {
    @Override
    public void onCallRemoteUpdated(SipCall call) {
    }

    @Override
    public void onCallConnected(@NonNull SipCall call) {
    }

    @Override
    public void onConferenceJoinerAnswered(@NonNull CallResult result) {
    }

    @Override
    public void onRegistrationOk(SipAccount2 account) {
    }

    @Override
    public void onRegistrationFailed(SipAccount2 account) {
    }

    @Override
    public void onCallConnecting(SipCall call) {
    }

    @Override
    public void onRegistrationProgress(SipAccount2 account) {
    }

    public void onReset() {
    }

    public void onFinish() {
    }

    public void onAttach(@NonNull ConferenceEvent event) {
    }

    public void onDetach(@NonNull ConferenceEvent event) {
    }

    /**
     * Call progress callbacks such as outgoing, connecting, early, connected, declined,
     * transferred and disconnected are spread through the class rather than grouped, and each
     * takes a SipCall.
     */
    @Override
    public void onCallOutgoing(SipCall call) {
    }

    /**
     * The SIM provisioning and profile callbacks take a SipAccount2, the same type the
     * registration callbacks receive.
     */
    @Override
    public void onSimProvisionCallOk(SipAccount2 account) {
    }

    @Override
    public void onCallEarly(@NonNull SipCall call) {
    }

    @Override
    public void onSimProvisionCallCompleted(SipAccount2 account) {
    }

    @Override
    public void onSimProvisionCallFailed(SipAccount2 account) {
    }

    /**
     * Takes a CallResult like onConferenceJoinerAnswered, not a SipCall like the call events.
     */
    @Override
    public void onConferenceJoinerNotAnswered(@NonNull CallResult result) {
    }

    @Override
    public void onRegistrationNone(SipAccount2 account) {
    }

    @Override
    public void onNwayJoinParticipantFinalize(SipCall call) {
    }

    /**
     * Join, leave, talking and welcome take a ConferenceEvent, while onConferenceActionPerformed
     * takes an ActionEvent instead.
     */
    @Override
    public void onConferenceJoin(@NonNull ConferenceEvent event) {
    }

    @Override
    public void onConferenceLeft(@NonNull ConferenceEvent event) {
    }

    @Override
    public void onDtmfValidateFailure(SipCall call) {
    }

    @Override
    public void onConferenceTalking(@NonNull ConferenceEvent event) {
    }

    @Override
    public void onCallRerouted(@NonNull SipCall call) {
    }

    @Override
    public void onSimProfileNotDelivered(SipAccount2 account) {
    }

    @Override
    public void onDtmfValidateSuccess(@NonNull SipCall call) {
    }

    @Override
    public void onCallDeclined(SipCall call) {
    }

    @Override
    public void onRegistrationCleared(SipAccount2 account) {
    }

    @Override
    public void onCallTransferred(SipCall call) {
    }

    @Override
    public void onSimProvisionDelivered(SipAccount2 account) {
    }

    @Override
    public void onSimProfileDelivered(SipAccount2 account) {
    }

    @Override
    public void onCallIncoming(SipCall call) {
    }

    @Override
    public void onCallDisconnected(SipCall call) {
    }

    @Override
    public void onConferenceActionPerformed(@NonNull ActionEvent event) {
    }

    @Override
    public void onSimProvisionNotDelivered(SipAccount2 account) {
    }

    @Override
    public void onConferenceWelcome(@NonNull ConferenceEvent event) {
    }

    @Override
    public void onRedirectedToConference(SipCall call) {
    }
}
