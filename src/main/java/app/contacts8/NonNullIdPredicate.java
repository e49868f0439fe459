/*
 * Predicate that is true for any non-null input cast to Long; a null passes the cast and yields
 * false, while any other type throws ClassCastException.
 */
package app.contacts8;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullIdPredicate implements Predicate {
    public NonNullIdPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return Objects.nonNull((Long) obj);
    }

    public NonNullIdPredicate(int i) {
    }
}
