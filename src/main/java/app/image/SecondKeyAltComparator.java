/*
 * Comparator that casts both arguments to UiHelper.SortableContact and returns
 * UiHelper.compareBySecondKeyAlt's result; the int constructor argument is ignored.
 */
package app.image;

import java.util.Comparator;

public final class SecondKeyAltComparator implements Comparator
{
  public SecondKeyAltComparator() {}

  public SecondKeyAltComparator(int i) {}

  public final int compare(Object object1, Object object2)
  {
    return UiHelper.compareBySecondKeyAlt((UiHelper.SortableContact) object1, (UiHelper.SortableContact) object2);
  }
}
