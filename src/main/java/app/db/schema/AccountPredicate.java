/*
 * Predicate that casts each object to MemberContactColumns and passes it when isNotAvatarData
 * returns true.
 */
package app.db.schema;

import java.util.function.Predicate;

public final class AccountPredicate implements Predicate {
  @Override
  public final boolean test(Object obj) {
    return DatabaseTable.MemberContactColumns.isNotAvatarData((DatabaseTable.MemberContactColumns) obj);
  }
}
