/*
 * Click listener that calls c2 on the ChangeAppThemeDialog it was built with, whichever view was
 * clicked.
 */
package dialogs;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
  public final ChangeAppThemeDialog fragment;

  public DismissClickListener(ChangeAppThemeDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.c2();
  }
}
