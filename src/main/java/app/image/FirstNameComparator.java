package app.image;

import java.util.Comparator;


/**
 * Raw comparator over UiHelper.compareByFirstKey. Both arguments must be UiHelper.SortableContact, or the cast throws.
 */
public final class FirstNameComparator implements Comparator
{
  public FirstNameComparator() {}
  // The argument is ignored.
  public FirstNameComparator(int i) {}
  public final int compare(Object object1, Object object2)
  {
    return UiHelper.compareByFirstKey((UiHelper.SortableContact) object1, (UiHelper.SortableContact) object2);
  }
}
