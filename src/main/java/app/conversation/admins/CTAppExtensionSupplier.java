package app.conversation.admins;

import app.function.Supplier2;

import com.dravenex.sl2_valritor.CTAppExtension;

public final class CTAppExtensionSupplier
  implements Supplier2
{
  public CTAppExtensionSupplier()
  {
  }

  @Override
  public final Object invoke()
  {
    // Looks up the app context on every call; nothing is cached.
    return CTAppExtension.getAppContext();
  }

  /**
   * The int argument is ignored.
   */
  public CTAppExtensionSupplier(int i)
  {
  }
}
