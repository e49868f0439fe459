package app.image;

import java.util.Comparator;

import app.model3.ContactNumber;

/**
 * Raw comparator over UiHelper.compareByCallTypeAlt. Both arguments must be ContactNumber, or the cast throws.
 */
public final class ContactNumberSortComparator implements Comparator
{
  public ContactNumberSortComparator() {}
  // The argument is ignored.
  public ContactNumberSortComparator(int i) {}
  public final int compare(Object object1, Object object2)
  {
    return UiHelper.compareByCallTypeAlt((ContactNumber) object1, (ContactNumber) object2);
  }
}
