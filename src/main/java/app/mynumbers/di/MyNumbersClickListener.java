/*
 * Click listener that forwards every clicked view to the static MyNumbersActivity.onNoOpClick; the
 * int constructor behaves like the no-argument one.
 */
package app.mynumbers.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersActivity;

public final class MyNumbersClickListener implements android.view.View.OnClickListener {
  public MyNumbersClickListener() {}

  @Override
  public final void onClick(android.view.View view) {
    MyNumbersActivity.onNoOpClick(view);
  }

  public MyNumbersClickListener(int i) {}
}
