/*
 * Keeps MessageItems for which MessageEventHandler.isNotDeleted returns true, acting as a raw
 * Predicate in message stream filters.
 */
package app.bridge;

import api.MessageItem;

import java.util.function.Predicate;

public final class NotDeletedMessagePredicate implements Predicate {

    public NotDeletedMessagePredicate() {}

    @Override
    public final boolean test(Object item) {
        return MessageEventHandler.isNotDeleted((MessageItem) item);
    }

    public NotDeletedMessagePredicate(int i) {}
}
