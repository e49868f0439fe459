/*
 * Forwards any tap to SelectSimNumberOfDeviceBottomDialog.onButtonClicked; it carries no item, and
 * the clicked View is ignored.
 */
package app.clicks;

import android.view.View;

public final class SimpleClickListener implements View.OnClickListener {
   public final SelectSimNumberOfDeviceBottomDialog target;

   public SimpleClickListener(SelectSimNumberOfDeviceBottomDialog target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      this.target.onButtonClicked();
   }
}
