/*
 * Accepts any non-null argument; a non-null argument that is not an android.util.Pair makes the
 * cast throw ClassCastException.
 */
package app.contacts8;

import android.util.Pair;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullPairPredicate
  implements Predicate {

  public NonNullPairPredicate() {}

  @Override
  public final boolean test(Object obj)
  {
    return Objects.nonNull((Pair)obj);
  }

  public NonNullPairPredicate(int unused) {}
}
