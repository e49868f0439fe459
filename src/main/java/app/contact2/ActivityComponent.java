package app.contact2;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.standard_contact.AddUpdateStandardContactActivity;

import d10.a_2;

@e_2(a_2.class)
@q10.a_2(
         topLevelClass = AddUpdateStandardContactActivity.class
)
@s10.e_2
public interface ActivityComponent {
   /**
    * InjectedActivityBase casts its component to this interface, so a mismatch throws
    * ClassCastException.
    */
   void injectActivity(AddUpdateStandardContactActivity activity);
}
