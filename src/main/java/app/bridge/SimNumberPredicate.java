/*
 * Accepts an MbnRelatedNumber when CallEventHandler.isSimNumber returns true; passing any other
 * object type throws ClassCastException.
 */
package app.bridge;

import java.util.function.Predicate;

import ellelia.MbnRelatedNumber;

public final class SimNumberPredicate implements Predicate {

    public SimNumberPredicate() {}

    @Override
    public final boolean test(Object number) {
        return CallEventHandler.isSimNumber((MbnRelatedNumber) number);
    }

    public SimNumberPredicate(int i) {}
}
