package app.participant;

/** A conversation participant's kinds. */
public final class Participant {
    private Participant() {
    }

    /** Whether a participant is a secure member or a standard contact; stored as the ordinal. */
    public enum ParticipantType {
        Secure,
        Standard
    }
}
