package app.contact2;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.standard_contact.AddUpdateStandardContactActivity;

import d10.a_2;

@dagger.hilt.InstallIn(a_2.class)
@dagger.hilt.codegen.OriginatingElement(
         topLevelClass = AddUpdateStandardContactActivity.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ActivityComponent {
   /**
    * InjectedActivityBase casts its component to this interface, so a mismatch throws
    * ClassCastException.
    */
   void injectActivity(AddUpdateStandardContactActivity activity);
}
