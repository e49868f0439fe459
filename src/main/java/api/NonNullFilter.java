/*
 * Raw Predicate true for non-null MessageItem inputs; other non-null types throw
 * ClassCastException.
 */
package api;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullFilter implements Predicate {
    @Override
    public final boolean test(Object object) {
        return Objects.nonNull((MessageItem) object);
    }
}
