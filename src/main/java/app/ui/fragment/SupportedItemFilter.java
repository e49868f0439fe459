/*
 * Predicate that accepts a CallLogEntry only when RecentCallsFragment.isNewMissedCall returns true
 * for it; other types throw ClassCastException.
 */
package app.ui.fragment;

import app.model3.CallLogEntry;

public final class SupportedItemFilter implements java.util.function.Predicate {
  public SupportedItemFilter() {}

  @Override
  public final boolean test(java.lang.Object obj) {
    return RecentCallsFragment.isNewMissedCall((CallLogEntry) obj);
  }

  public SupportedItemFilter(int i) {}
}
