/*
 * Forwards each click to ActiveCallActivity.doNothing with the clicked view.
 */
package app.wiring;

import android.view.View;

public final class CallClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    ActiveCallActivity.doNothing(view);
  }
}
