package app.bridge;

import app.conversation.Participant;

import java.util.function.Predicate;

/**
 * Predicate that matches participants who have not been removed
 */
public final class NetworkEnabledPredicate implements Predicate {

    public NetworkEnabledPredicate() {}

    @Override
    public final boolean test(Object participant) {
        return ConversationEventListener.isNotRemoved((Participant) participant);
    }

    /**
     * The int argument is ignored and stored nowhere; both constructors build identical instances.
     */
    public NetworkEnabledPredicate(int i) {}
}
