/*
 * Dagger-marked holder with two static fields: className stores the view model's fully qualified
 * class name as text, and instance is a MyNumbersViewModel reference kept by type.
 */
package app.mynumbers.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class MyNumbersHolder {
  public static String className="com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel";

  @KeepFieldType
  public static MyNumbersViewModel instance;
}
