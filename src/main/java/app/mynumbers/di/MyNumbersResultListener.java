/*
 * Fragment result listener that passes each result's request key and bundle unchanged to the
 * static MyNumbersActivity.forwardFragmentResult.
 */
package app.mynumbers.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersActivity;

public final class MyNumbersResultListener implements androidx.fragment.app.FragmentResultListener {
  public MyNumbersResultListener() {}

  @Override
  public final void onFragmentResult(java.lang.String str, android.os.Bundle bundle) {
    MyNumbersActivity.forwardFragmentResult(str, bundle);
  }

  public MyNumbersResultListener(int i) {}
}
