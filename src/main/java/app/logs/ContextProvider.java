/*
 * Kotlin Function0 that returns the application context from CTAppExtension on every invoke; the
 * int constructor ignores its argument.
 */
package app.logs;

import com.dravenex.sl2_valritor.CTAppExtension;

public final class ContextProvider implements kotlin.jvm.functions.Function0 {
  public ContextProvider() {}
  @Override public final Object invoke() { return CTAppExtension.getAppContext(); }
  public ContextProvider(int i) {}
}
