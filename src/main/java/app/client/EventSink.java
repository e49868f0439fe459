package app.client;

import app.codec.ActionEvent;
import app.codec.CallResult;
import app.codec.ConferenceEvent;
import app.codec.SipAccount2;
import app.codec.VoiceCall;

import j.o0_2;

/**
 * Receives account, call and conference notifications. Account callbacks take a SipAccount2. Call
 * callbacks take a VoiceCall, except onCallFailed and onCallResult, which take a CallResult.
 */
public interface EventSink {
    void onAccountChanged(final SipAccount2 account);
    void onAccountCreated(final SipAccount2 account);
    void onAccountDisabled(final SipAccount2 account);
    void onAccountEnabled(final SipAccount2 account);
    void onAccountError(final SipAccount2 account);
    void onAccountLocked(final SipAccount2 account);
    void onAccountRegistered(final SipAccount2 account);
    void onAccountRemoved(final SipAccount2 account);
    void onAccountReset(final SipAccount2 account);
    void onAccountStateChanged(final SipAccount2 account);
    void onAccountUnregistered(final SipAccount2 account);
    void onAccountUpdated(final SipAccount2 account);
    void onActionEvent(@o0_2 final ActionEvent actionEvent);
    void onCallAnsweredRemotely(final VoiceCall call);
    void onCallConnected(@o0_2 final VoiceCall call);
    void onCallDeclined(final VoiceCall call);
    void onCallDialing(final VoiceCall call);
    void onCallDisconnected(final VoiceCall call);
    void onCallEnded(final VoiceCall call);
    void onCallEvent(final VoiceCall call);
    void onCallFailed(@o0_2 final CallResult callResult);
    void onCallHeld(final VoiceCall call);
    void onCallIncoming(final VoiceCall call);
    void onCallMuted(final VoiceCall call);
    void onCallResult(@o0_2 final CallResult callResult);
    void onCallResumed(@o0_2 final VoiceCall call);
    void onCallRinging(@o0_2 final VoiceCall call);
    void onCallTerminated(@o0_2 final VoiceCall call);
    void onCallTransferred(final VoiceCall call);
    /**
     * All conference callbacks take a ConferenceEvent.
     */
    void onConferenceEvent(@o0_2 final ConferenceEvent conferenceEvent);
    void onConferenceJoined(@o0_2 final ConferenceEvent conferenceEvent);
    void onConferenceLeft(@o0_2 final ConferenceEvent conferenceEvent);
    void onConferenceUpdated(@o0_2 final ConferenceEvent conferenceEvent);
}
