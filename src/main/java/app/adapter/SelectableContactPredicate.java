/*
 * Accepts a conversation exactly when ConversationAdapter.hasUnread returns true for it.
 */
package app.adapter;

import app.model3.Conversation;

import java.util.function.Predicate;

public final class SelectableContactPredicate implements Predicate<Conversation> {
   @Override
   public boolean test(Conversation conversation) {
      return ConversationAdapter.hasUnread(conversation);
   }
}
