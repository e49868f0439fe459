/*
 * Predicate that passes non-null BackgroundItem elements, used to drop the files itemForMember
 * rejected; the int constructor argument is ignored.
 */
package app.background;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullItemPredicate implements Predicate {
    public NonNullItemPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return Objects.nonNull((BackgroundItem) obj);
    }

    public NonNullItemPredicate(int i) {
    }
}
