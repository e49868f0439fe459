/*
 * Predicate true for a non-null ContactSource; null yields false, and a non-null object of another
 * type throws ClassCastException.
 */
package app.image;

import app.contacts6.ContactSource;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullPredicate implements Predicate {

    public NonNullPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return Objects.nonNull((ContactSource) obj);
    }

    public NonNullPredicate(int i) {
    }
}
