/*
 * Predicate that casts each object to ContactInfoColumns and passes it when isNotAvatarOrLogo
 * returns true.
 */
package app.db.schema;

import java.util.function.Predicate;

public final class TypePredicate implements Predicate {
  @Override
  public final boolean test(Object obj) {
    return DatabaseTable.ContactInfoColumns.isNotAvatarOrLogo((DatabaseTable.ContactInfoColumns) obj);
  }
}
