/*
 * Dagger-generated holder with a static field typed as the view model and a string naming that
 * class.
 */
package app.contact2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ContactBookHolder {
   @KeepFieldType
   public static AddContactViewModel instance;

   public static String className = "app.contact2.AddContactViewModel";

}
