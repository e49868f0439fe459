/*
 * Predicate that keeps only conversations the list fragment judges one-to-one; test casts its
 * argument to Conversation, so any other type throws.
 */
package app.contacts.ui;

import java.util.function.Predicate;

import app.model3.Conversation;

public final class FilterPredicate implements Predicate {
    public FilterPredicate() {}

    @Override
    public final boolean test(Object obj) {
        return ConversationListFragment.isOneToOne((Conversation) obj);
    }

    public FilterPredicate(int i) {}
}
