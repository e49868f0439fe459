/*
 * Lets a GroupMemberAdapter act as a Predicate: each object is cast to Group2 and checked by
 * matches against the adapter's query as read at test time.
 */
package app.adapter;

import app.model3.Group2;

import java.util.function.Predicate;

public final class ItemMatchPredicate implements Predicate {
   public final GroupMemberAdapter adapter;

   public ItemMatchPredicate(GroupMemberAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final boolean test(Object o) {
      GroupMemberAdapter adapter = this.adapter;
      return adapter.matches((Group2) o, adapter.query);
   }
}
