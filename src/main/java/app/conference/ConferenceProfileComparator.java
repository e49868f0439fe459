/*
 * Adapts ConferenceCallProfileViewModel.compareParticipantsByName to a Kotlin two-argument
 * function. Both arguments are cast to ConferenceParticipant, so any other type throws
 * ClassCastException.
 */
package app.conference;

import app.codec.ConferenceParticipant;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileViewModel;

import kotlin.jvm.functions.Function2;

public final class ConferenceProfileComparator implements Function2 {
    public ConferenceProfileComparator() {
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        return ConferenceCallProfileViewModel.compareParticipantsByName((ConferenceParticipant) arg1, (ConferenceParticipant) arg2);
    }

    /**
     * The int parameter is ignored and yields the same stateless object.
     */
    public ConferenceProfileComparator(int i) {
    }
}
