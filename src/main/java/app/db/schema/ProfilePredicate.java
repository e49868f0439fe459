/*
 * Predicate that casts each object to ContactColumns and passes it when isNotAvatarData is true.
 */
package app.db.schema;

import java.util.function.Predicate;

public final class ProfilePredicate implements Predicate {
  @Override
  public final boolean test(Object obj) {
    return DatabaseTable.ContactColumns.isNotAvatarData((DatabaseTable.ContactColumns) obj);
  }
}
