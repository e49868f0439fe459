/*
 * Participant change events, including a None value; allValues returns a new array of all five
 * constants in declaration order.
 */
package app.model3;

public enum ParticipantEvent {
    None,
    ParticipantAdded,
    ParticipantDeleted,
    ParticipantsUpdated,
    ParticipantLeft;

    public static ParticipantEvent[] allValues() {
        return new ParticipantEvent[]{
                None,
                ParticipantAdded,
                ParticipantDeleted,
                ParticipantsUpdated,
                ParticipantLeft
        };
    }
}
