/*
 * Comparator that casts both arguments to UiHelper.SortableContact and returns
 * UiHelper.compareByFirstKey's result; the int constructor argument is ignored.
 */
package app.image;

import java.util.Comparator;

public final class FirstKeyComparator implements Comparator
{
  public FirstKeyComparator() {}

  public FirstKeyComparator(int i) {}

  public final int compare(Object object1, Object object2)
  {
    return UiHelper.compareByFirstKey((UiHelper.SortableContact) object1, (UiHelper.SortableContact) object2);
  }
}
