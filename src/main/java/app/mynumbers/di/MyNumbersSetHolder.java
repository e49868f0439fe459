/*
 * Same shape as MyNumbersHolder: a static string naming the MyNumbersViewModel class and a static
 * instance field of that type, both under Dagger's keep markers.
 */
package app.mynumbers.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class MyNumbersSetHolder {
  public static String className="com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel";

  @KeepFieldType
  public static MyNumbersViewModel instance;
}
