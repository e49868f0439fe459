/*
 * Casts the argument to MbnRelatedNumber and returns its label field; any other type throws
 * ClassCastException.
 */
package app.mynumbers.di;

import ellelia.MbnRelatedNumber;

public final class ItemIdGetter implements kotlin.jvm.functions.Function1 {
  public ItemIdGetter() {}

  @Override
  public final java.lang.Object invoke(java.lang.Object obj) {
    return ((MbnRelatedNumber) obj).label;
  }

  public ItemIdGetter(int i) {}
}
