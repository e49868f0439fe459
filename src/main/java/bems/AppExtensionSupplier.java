/*
 * Kotlin no-argument function whose invoke returns CTAppExtension.getAppContext(); both
 * constructors do nothing, and the int argument is ignored.
 */
package bems;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class AppExtensionSupplier implements Function0
{
  public AppExtensionSupplier()
  {
  }

  @Override public final Object invoke()
  {
    return CTAppExtension.getAppContext();
  }

  public AppExtensionSupplier(int i)
  {
  }
}
