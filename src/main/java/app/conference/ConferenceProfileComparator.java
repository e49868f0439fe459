package app.conference;

import app.codec.ConferenceParticipant;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.b_2;

import t30.p_2;

/**
 * Adapts compareParticipantsByName to a two-argument function; both arguments must be
 * ConferenceParticipant.
 */
public final class ConferenceProfileComparator implements p_2 {
    public ConferenceProfileComparator() {
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // A non-participant argument fails here with ClassCastException before any comparison.
        return b_2.compareParticipantsByName((ConferenceParticipant) arg1, (ConferenceParticipant) arg2);
    }

    public ConferenceProfileComparator(int i) {
    }
}
