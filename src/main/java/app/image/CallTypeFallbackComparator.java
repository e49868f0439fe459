/*
 * Comparator over ContactNumber objects that casts both arguments and returns
 * UiHelper.compareByCallTypeFallback's result; the int constructor argument is ignored.
 */
package app.image;

import app.model3.ContactNumber;

import java.util.Comparator;

public final class CallTypeFallbackComparator implements Comparator
{
  public CallTypeFallbackComparator() {}

  public CallTypeFallbackComparator(int i) {}

  public final int compare(Object object1, Object object2)
  {
    return UiHelper.compareByCallTypeFallback((ContactNumber) object1, (ContactNumber) object2);
  }
}
