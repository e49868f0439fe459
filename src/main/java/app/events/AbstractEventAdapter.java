package app.events;

import app.client.EventSink;
import app.codec.ActionEvent;
import app.codec.CallResult;
import app.codec.ConferenceEvent;
import app.codec.SipAccount2;
import app.codec.VoiceCall;
import j.o0_2;

/**
 * Gives every EventSink method an empty body, so subclasses override only the events they handle.
 * Events that are not overridden are silently ignored. A method added to EventSink without a body
 * here must be implemented by every concrete subclass.
 */
public abstract class AbstractEventAdapter implements EventSink {
    @Override
    public void onCallUpdated(VoiceCall call) {
    }

    @Override
    public void onCallStarted(@o0_2 VoiceCall call) {
    }

    @Override
    public void onCallResult(@o0_2 CallResult result) {
    }

    @Override
    public void onAccountRegistered(SipAccount2 account) {
    }

    @Override
    public void onAccountFailed(SipAccount2 account) {
    }

    @Override
    public void onCallEnded(VoiceCall call) {
    }

    @Override
    public void onAccountStarted(SipAccount2 account) {
    }

    public void onReset() {
    }

    public void onFinish() {
    }

    public void onAttach(@o0_2 ConferenceEvent event) {
    }

    public void onDetach(@o0_2 ConferenceEvent event) {
    }

    @Override
    public void onCallCreated(VoiceCall call) {
    }

    @Override
    public void onAccountCreated(SipAccount2 account) {
    }

    @Override
    public void onCallChanged(@o0_2 VoiceCall call) {
    }

    @Override
    public void onAccountChanged(SipAccount2 account) {
    }

    @Override
    public void onAccountError(SipAccount2 account) {
    }

    /**
     * Takes a CallResult like onCallResult, not a VoiceCall like the other call events.
     */
    @Override
    public void onCallFailed(@o0_2 CallResult result) {
    }

    @Override
    public void onAccountIdle(SipAccount2 account) {
    }

    @Override
    public void onCallHeld(VoiceCall call) {
    }

    @Override
    public void onConferenceAdded(@o0_2 ConferenceEvent event) {
    }

    @Override
    public void onConferenceRemoved(@o0_2 ConferenceEvent event) {
    }

    @Override
    public void onCallResumed(VoiceCall call) {
    }

    @Override
    public void onConferenceChanged(@o0_2 ConferenceEvent event) {
    }

    @Override
    public void onCallDropped(@o0_2 VoiceCall call) {
    }

    @Override
    public void onAccountRemoved(SipAccount2 account) {
    }

    @Override
    public void onCallDetached(@o0_2 VoiceCall call) {
    }

    @Override
    public void onCallAnswered(VoiceCall call) {
    }

    @Override
    public void onAccountReset(SipAccount2 account) {
    }

    @Override
    public void onCallTransferred(VoiceCall call) {
    }

    @Override
    public void onAccountSwitched(SipAccount2 account) {
    }

    @Override
    public void onAccountLocked(SipAccount2 account) {
    }

    @Override
    public void onCallMerged(VoiceCall call) {
    }

    @Override
    public void onCallHangup(VoiceCall call) {
    }

    @Override
    public void onAction(@o0_2 ActionEvent event) {
    }

    @Override
    public void onAccountSaved(SipAccount2 account) {
    }

    @Override
    public void onConferenceEnded(@o0_2 ConferenceEvent event) {
    }

    @Override
    public void onCallCompleted(VoiceCall call) {
    }
}
