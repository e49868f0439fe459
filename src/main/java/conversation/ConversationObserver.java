package conversation;

import java.util.ArrayList;
import java.util.List;

/** Events about a member's conversations and their participants. */
public class ConversationObserver {

    /** A conversation change for the owning member, with the participants it names. */
    public static class ConversationEvent {
        private final long contactId;
        private final List<Participant> participants = new ArrayList<>();

        public ConversationEvent(long contactId) {
            this.contactId = contactId;
        }

        public long getContactId() {
            return contactId;
        }

        public List<Participant> getParticipants() {
            return participants;
        }

        /** Returns the participant with this id and secure flag, or null. */
        public Participant findParticipant(long id, boolean isSecure) {
            for (Participant participant : participants) {
                if (participant.id == id && participant.secure == isSecure) {
                    return participant;
                }
            }
            return null;
        }
    }

    /** A participant: a member id when secure, a standard contact id otherwise. */
    public static class Participant {
        public final long id;
        public final boolean secure;

        public Participant(long id, boolean secure) {
            this.id = id;
            this.secure = secure;
        }
    }
}
