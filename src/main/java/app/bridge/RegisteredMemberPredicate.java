/*
 * Accepts a Participant when MessageEventHandler.isRegisteredMember does, so that handler's
 * membership rule drives stream filters; other argument types throw ClassCastException.
 */
package app.bridge;

import app.conversation.Participant;

import java.util.function.Predicate;

public final class RegisteredMemberPredicate implements Predicate {

    public RegisteredMemberPredicate() {}

    @Override
    public final boolean test(Object participant) {
        return MessageEventHandler.isRegisteredMember((Participant) participant);
    }

    public RegisteredMemberPredicate(int i) {}
}
