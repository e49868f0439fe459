/*
 * Adapts the raw Predicate interface to GroupFilter.isIncluded, casting each tested object to
 * GroupInfo before delegating.
 */
package app.bridge;

import app.group.data.GroupInfo;

import java.util.function.Predicate;

public final class DelegatingPredicate implements Predicate {
    public DelegatingPredicate() {}

    @Override
    public final boolean test(Object group) {
        return GroupFilter.isIncluded((GroupInfo) group);
    }

    public DelegatingPredicate(int i) {}
}
