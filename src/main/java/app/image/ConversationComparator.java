package app.image;

import java.util.Comparator;


/**
 * Raw comparator over UiHelper.compareBySecondKey. Both arguments must be UiHelper.SortableContact, or the cast throws.
 */
public final class ConversationComparator implements Comparator
{
  public ConversationComparator() {}
  // The argument is ignored.
  public ConversationComparator(int i) {}
  public final int compare(Object object1, Object object2)
  {
    return UiHelper.compareBySecondKey((UiHelper.SortableContact) object1, (UiHelper.SortableContact) object2);
  }
}
