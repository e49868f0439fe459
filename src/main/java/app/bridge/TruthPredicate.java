package app.bridge;

import java.util.function.Predicate;

/**
 * Passes values whose boolean value is true.
 */
public final class TruthPredicate implements
        Predicate {
    public TruthPredicate() {}

    @Override
    public final boolean test(Object arg0) {
        // Unboxing null throws NullPointerException, and a non-Boolean throws ClassCastException.
        return (Boolean) arg0;
    }

    public TruthPredicate(int i) {}
}
