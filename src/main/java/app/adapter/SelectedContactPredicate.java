/*
 * Casts each input to Conversation and returns CoreService.isUrgentUnread for it; any other input
 * type throws ClassCastException.
 */
package app.adapter;

import java.util.function.Predicate;

import app.model3.Conversation;

public final class SelectedContactPredicate implements Predicate {

	public SelectedContactPredicate() {}

	@Override
	public final boolean test(final Object $input) {
		return CoreService.isUrgentUnread((Conversation) $input);
	}

	public SelectedContactPredicate(int i) {}
}
