package app.voip;

import oc.SipMessageObserver;

/**
 * The engine listener that reads the SIP messages of calls and conferences (conference events,
 * actions, joiners, DTMF validation): SipMessageObserver, registered with the core by VoiceManager2.
 */
public class ConferenceMessageListener extends SipMessageObserver {
    /** The id this listener was made with. */
    public final int id;

    public ConferenceMessageListener(int id) {
        this.id = id;
    }
}
