/*
 * Kotlin Function0 that returns the application context from CTAppExtension on every invoke; the
 * int constructor ignores its argument.
 */
package app.audio2;

import com.dravenex.sl2_valritor.CTAppExtension;

public final class DiContextProvider implements kotlin.jvm.functions.Function0 {
  public DiContextProvider() {}
  @Override public final Object invoke() { return CTAppExtension.getAppContext(); }
  public DiContextProvider(int i) {}
}
