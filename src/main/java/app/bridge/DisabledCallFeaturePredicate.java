/*
 * Filters CallFeature objects by delegating to ConfigUpdateHandler.isDisabled, so any change to
 * that rule changes this filter too.
 */
package app.bridge;

import app.config2.CallFeature;

import java.util.function.Predicate;

public final class DisabledCallFeaturePredicate implements Predicate {

    public DisabledCallFeaturePredicate() {}

    @Override
    public final boolean test(Object feature) {
        return ConfigUpdateHandler.isDisabled((CallFeature) feature);
    }

    public DisabledCallFeaturePredicate(int i) {}
}
