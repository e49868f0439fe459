package app.mynumbers.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel;

import f20.e_2;
import f20.j_2;
import f20.m_2;

@e_2
@j_2
public final class MyNumbersHolder {
  public static String className="com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel";

  /**
   * Static and shared, and it stays null until some code assigns it.
   */
  @m_2
  public static MyNumbersViewModel instance;
}
