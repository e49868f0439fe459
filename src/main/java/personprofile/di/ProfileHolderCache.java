/*
 * Static slot for a PersonProfileViewModel, which starts null, plus a string holding that class's
 * fully qualified name, matching the import above.
 */
package personprofile.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.KeepFieldType;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class ProfileHolderCache {
    @KeepFieldType
    public static PersonProfileViewModel instance;
    public static String profileClassName = "com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileViewModel";
}
