/*
 * Tests the selected flag of a CallFeature, as a raw Predicate usable in stream filters.
 */
package app.bridge;

import app.config2.CallFeature;

import java.util.function.Predicate;

public final class CallFeatureSelectedPredicate implements Predicate {

    public CallFeatureSelectedPredicate() {}

    @Override
    public final boolean test(Object feature) {
        return ((CallFeature) feature).selected;
    }

    public CallFeatureSelectedPredicate(int i) {}
}
