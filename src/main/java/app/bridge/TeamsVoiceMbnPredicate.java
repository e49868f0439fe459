/*
 * Accepts a ContactNumber when ConfigUpdateHandler.isTeamsVoiceMbn returns true, as a raw
 * Predicate; other argument types throw ClassCastException.
 */
package app.bridge;

import app.model3.ContactNumber;

import java.util.function.Predicate;

public final class TeamsVoiceMbnPredicate implements Predicate {

    public TeamsVoiceMbnPredicate() {}

    @Override
    public final boolean test(Object number) {
        return ConfigUpdateHandler.isTeamsVoiceMbn((ContactNumber) number);
    }

    public TeamsVoiceMbnPredicate(int i) {}
}
