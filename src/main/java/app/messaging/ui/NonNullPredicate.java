/*
 * Keeps only non-null ConversationChannel values when used as a raw Predicate.
 */
package app.messaging.ui;

import java.util.Objects;
import java.util.function.Predicate;

import app.conversation.ConversationChannel;

public final class NonNullPredicate implements Predicate {
    public NonNullPredicate() {
    }

    @Override
    public final boolean test(Object input) {
        // Casting null succeeds, so null yields false; a non-null value of another type throws
        // ClassCastException.
        return Objects.nonNull((ConversationChannel) input);
    }

    public NonNullPredicate(int i) {
    }
}
