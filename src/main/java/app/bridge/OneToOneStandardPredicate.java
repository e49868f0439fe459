/*
 * Accepts a MessageItem only when MessageEventHandler.isOneToOneStandard does; arguments of any
 * other type throw ClassCastException.
 */
package app.bridge;

import api.MessageItem;

import java.util.function.Predicate;

public final class OneToOneStandardPredicate implements Predicate {

    public OneToOneStandardPredicate() {}

    @Override
    public final boolean test(Object item) {
        return MessageEventHandler.isOneToOneStandard((MessageItem) item);
    }

    public OneToOneStandardPredicate(int i) {}
}
