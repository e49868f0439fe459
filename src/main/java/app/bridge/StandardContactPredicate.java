/*
 * Accepts a Participant when MessageEventHandler.isStandardContact returns true, as a raw
 * Predicate; non-Participant arguments throw ClassCastException.
 */
package app.bridge;

import app.conversation.Participant;

import java.util.function.Predicate;

public final class StandardContactPredicate implements Predicate {

    public StandardContactPredicate() {}

    @Override
    public final boolean test(Object participant) {
        return MessageEventHandler.isStandardContact((Participant) participant);
    }

    public StandardContactPredicate(int i) {}
}
