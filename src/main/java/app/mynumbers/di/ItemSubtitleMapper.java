/*
 * Kotlin function that casts its argument to MbnRelatedNumber and returns whatever
 * FetchNewMbnsCoroutine.sortKeyInvertedPreferred computes for it, so result type and ordering
 * rules come from that method.
 */
package app.mynumbers.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel;

import ellelia.MbnRelatedNumber;

public final class ItemSubtitleMapper implements kotlin.jvm.functions.Function1 {
  public ItemSubtitleMapper() {}

  @Override
  public final java.lang.Object invoke(java.lang.Object obj) {
    return com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.FetchNewMbnsCoroutine.sortKeyInvertedPreferred((MbnRelatedNumber) obj);
  }

  public ItemSubtitleMapper(int i) {}
}
