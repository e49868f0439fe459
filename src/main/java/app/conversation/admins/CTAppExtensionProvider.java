/*
 * Supplies the application context each time invoke() is called, by returning
 * CTAppExtension.getAppContext(), through the Kotlin Function0 interface.
 */
package app.conversation.admins;

import kotlin.jvm.functions.Function0;

import com.dravenex.sl2_valritor.CTAppExtension;

public final class CTAppExtensionProvider
  implements Function0
{
  public CTAppExtensionProvider()
  {
  }

  @Override
  public final Object invoke()
  {
    return CTAppExtension.getAppContext();
  }

  public CTAppExtensionProvider(int i)
  {
  }
}
