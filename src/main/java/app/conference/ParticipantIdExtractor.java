/*
 * Kotlin one-argument function that casts its argument to ConferenceParticipant and returns that
 * participant's copy(). Any other type throws ClassCastException.
 */
package app.conference;

import app.codec.ConferenceParticipant;

import kotlin.jvm.functions.Function1;

public final class ParticipantIdExtractor implements Function1 {
    public ParticipantIdExtractor() {
    }

    @Override
    public final Object invoke(Object arg1) {
        return ((ConferenceParticipant) arg1).copy();
    }

    public ParticipantIdExtractor(int i) {
    }
}
