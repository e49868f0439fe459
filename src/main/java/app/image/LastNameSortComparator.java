package app.image;

import java.util.Comparator;


/**
 * Raw comparator over UiHelper.compareBySecondKeyAlt. Both arguments must be UiHelper.SortableContact, or the cast throws.
 */
public final class LastNameSortComparator implements Comparator
{
  public LastNameSortComparator() {}
  // The argument is ignored.
  public LastNameSortComparator(int i) {}
  public final int compare(Object object1, Object object2)
  {
    return UiHelper.compareBySecondKeyAlt((UiHelper.SortableContact) object1, (UiHelper.SortableContact) object2);
  }
}
