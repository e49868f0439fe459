/*
 * Tests an MbnRelatedNumber with CallEventHandler.isSecureContact, so filters over related numbers
 * share that handler's rule; other types throw ClassCastException.
 */
package app.bridge;

import java.util.function.Predicate;

import ellelia.MbnRelatedNumber;

public final class SecureContactPredicate implements Predicate {

    public SecureContactPredicate() {}

    @Override
    public final boolean test(Object number) {
        return CallEventHandler.isSecureContact((MbnRelatedNumber) number);
    }

    public SecureContactPredicate(int i) {}
}
