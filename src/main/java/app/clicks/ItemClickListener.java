/*
 * Forwards a tap to SelectSimNumberOfDeviceBottomDialog.onPhoneNumberSelectedAsBound with the
 * MbnRelatedNumber captured at construction; the clicked View is ignored, so one instance serves
 * one number.
 */
package app.clicks;

import android.view.View;

import ellelia.MbnRelatedNumber;

public final class ItemClickListener implements View.OnClickListener {
   public final SelectSimNumberOfDeviceBottomDialog target;
   public final MbnRelatedNumber item;

   public ItemClickListener(SelectSimNumberOfDeviceBottomDialog target, MbnRelatedNumber item) {
      this.target = target;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      this.target.onPhoneNumberSelectedAsBound(this.item);
   }
}
