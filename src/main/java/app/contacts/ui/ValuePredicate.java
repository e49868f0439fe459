/*
 * IntPredicate that tests each int with the static ConversationListFragment.isResultOk check.
 */
package app.contacts.ui;

import java.util.function.IntPredicate;

public final class ValuePredicate implements IntPredicate {
    public ValuePredicate() {
    }

    @Override
    public final boolean test(int value) {
        return ConversationListFragment.isResultOk(value);
    }
}
