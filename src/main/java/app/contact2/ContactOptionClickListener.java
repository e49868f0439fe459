/*
 * Stateless click listener; onClick does nothing but pass its view to a static method of the
 * activity.
 */
package app.contact2;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.standard_contact.AddUpdateStandardContactActivity;

/**
 * Forwards a click to the add/update contact activity.
 */
public final class ContactOptionClickListener implements View.OnClickListener {
   public ContactOptionClickListener() {
   }

   /**
    * The int parameter has no effect on the listener.
    */
   public ContactOptionClickListener(int i) {
   }

   @Override
   public final void onClick(View view) {
      AddUpdateStandardContactActivity.noOpClickJ(view);
   }

}
