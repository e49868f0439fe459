package app.image;

import java.util.Comparator;


/**
 * Raw comparator over UiHelper.compareByFirstKeyAlt. Both arguments must be UiHelper.SortableContact, or the cast throws.
 */
public final class FirstNameSortComparator implements Comparator
{
  public FirstNameSortComparator() {}
  // The argument is ignored.
  public FirstNameSortComparator(int i) {}
  public final int compare(Object object1, Object object2)
  {
    return UiHelper.compareByFirstKeyAlt((UiHelper.SortableContact) object1, (UiHelper.SortableContact) object2);
  }
}
