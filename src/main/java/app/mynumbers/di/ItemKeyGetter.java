/*
 * Same mapping as ItemIdGetter: returns the label of the MbnRelatedNumber argument, and a null
 * argument throws NullPointerException on the field read.
 */
package app.mynumbers.di;

import ellelia.MbnRelatedNumber;

public final class ItemKeyGetter implements kotlin.jvm.functions.Function1 {
  public ItemKeyGetter() {}

  @Override
  public final java.lang.Object invoke(java.lang.Object obj) {
    return ((MbnRelatedNumber) obj).label;
  }

  public ItemKeyGetter(int i) {}
}
