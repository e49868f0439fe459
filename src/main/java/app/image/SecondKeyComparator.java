/*
 * Comparator that casts both arguments to UiHelper.SortableContact and returns
 * UiHelper.compareBySecondKey's result; the int constructor argument is ignored.
 */
package app.image;

import java.util.Comparator;

public final class SecondKeyComparator implements Comparator
{
  public SecondKeyComparator() {}

  public SecondKeyComparator(int i) {}

  public final int compare(Object object1, Object object2)
  {
    return UiHelper.compareBySecondKey((UiHelper.SortableContact) object1, (UiHelper.SortableContact) object2);
  }
}
