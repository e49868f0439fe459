/*
 * Counterpart of ItemSubtitleMapper that passes the MbnRelatedNumber argument to
 * FetchNewMbnsCoroutine.sortKeyPreferred instead of the inverted variant and returns its result
 * unchanged.
 */
package app.mynumbers.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel;

import ellelia.MbnRelatedNumber;

public final class ItemTitleMapper implements kotlin.jvm.functions.Function1 {
  public ItemTitleMapper() {}

  @Override
  public final java.lang.Object invoke(java.lang.Object obj) {
    return com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.FetchNewMbnsCoroutine.sortKeyPreferred((MbnRelatedNumber) obj);
  }

  public ItemTitleMapper(int i) {}
}
