/*
 * Hilt entry point installed in the activity component; the generated component implements it and
 * calls injectActivity to inject the add/update standard contact activity.
 */
package app.contact2;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.standard_contact.AddUpdateStandardContactActivity;

@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(
         topLevelClass = AddUpdateStandardContactActivity.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ActivityComponent {
   void injectActivity(AddUpdateStandardContactActivity activity);
}
