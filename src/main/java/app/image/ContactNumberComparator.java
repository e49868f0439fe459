package app.image;

import java.util.Comparator;

import app.model3.ContactNumber;

/**
 * Raw comparator over UiHelper.compareByCallType. Both arguments must be ContactNumber, or the cast throws.
 */
public final class ContactNumberComparator implements Comparator
{
  public ContactNumberComparator() {}
  // The argument is ignored.
  public ContactNumberComparator(int i) {}
  public final int compare(Object object1, Object object2)
  {
    return UiHelper.compareByCallType((ContactNumber) object1, (ContactNumber) object2);
  }
}
