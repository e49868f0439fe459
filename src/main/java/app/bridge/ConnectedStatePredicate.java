/*
 * Casts each raw argument to Participant and returns its isInitiator() result; arguments of other
 * types throw ClassCastException.
 */
package app.bridge;

import app.conversation.Participant;

import java.util.function.Predicate;

/**
 * Predicate that matches participants that are initiators
 */
public final class ConnectedStatePredicate implements Predicate {

    public ConnectedStatePredicate() {}

    @Override
    public final boolean test(Object participant) {
        return ((Participant) participant).isInitiator();
    }

    public ConnectedStatePredicate(int i) {}
}
