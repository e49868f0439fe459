/*
 * Function that casts each argument to CallLogEntry and returns its getRowId() value; other types
 * throw ClassCastException.
 */
package app.ui.fragment;

import app.model3.CallLogEntry;

public final class ItemNameExtractor implements java.util.function.Function {
  public ItemNameExtractor() {}

  @Override
  public final java.lang.Object apply(java.lang.Object obj) {
    return ((CallLogEntry) obj).getRowId();
  }

  public ItemNameExtractor(int i) {}
}
