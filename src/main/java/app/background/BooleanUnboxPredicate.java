/*
 * Predicate that unboxes a Boolean element; a non-Boolean element fails the cast and a null one
 * throws on unboxing.
 */
package app.background;

import java.util.function.Predicate;

public final class BooleanUnboxPredicate implements Predicate {
    public BooleanUnboxPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return ((Boolean) obj).booleanValue();
    }

    public BooleanUnboxPredicate(int i) {
    }
}
