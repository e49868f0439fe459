package app.mynumbers.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel;

import f20.e_2;
import f20.j_2;
import f20.m_2;

@e_2
@j_2
public final class MyNumbersSetHolder {
  public static String className="com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel";

  /**
   * Like MyNumbersHolder.instance, it is static and null until assigned.
   */
  @m_2
  public static MyNumbersViewModel instance;
}
