/*
 * ToIntFunction that casts its argument to MemberAccount and returns BadgeCounter.badgeCountFor
 * for it; the int constructor argument is ignored.
 */
package app.image;

import app.model.MemberAccount;

import java.util.function.ToIntFunction;

public final class IntKeyFunction implements ToIntFunction
{
  public IntKeyFunction() {}

  public IntKeyFunction(int i) {}

  public final int applyAsInt(Object object)
  {
    return BadgeCounter.badgeCountFor((MemberAccount) object);
  }
}
