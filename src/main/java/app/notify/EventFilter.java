/*
 * Predicate that accepts a MemberAccount only when SyncManager.hasCachedLists returns true for it.
 */
package app.notify;

import app.model.MemberAccount;

import java.util.function.Predicate;

public final class EventFilter implements Predicate {
   @Override
   public final boolean test(Object item) {
      return SyncManager.hasCachedLists((MemberAccount)item);
   }
}
