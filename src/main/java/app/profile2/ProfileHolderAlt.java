/*
 * Holds the fully qualified name of MyProfileViewModel as a string, along with a static field of
 * that view model's type.
 */
package app.profile2;

import dagger.internal.DaggerGenerated;
import dagger.internal.KeepFieldType;
import dagger.internal.IdentifierNameString;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileViewModel;

@IdentifierNameString
@DaggerGenerated
public final class ProfileHolderAlt {
    /**
     * Same text as ProfileHolder.profileClassName; if the view model class moves, both must change
     * together.
     */
    public static String profileClassNameAlt = "com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileViewModel";

    @KeepFieldType
    public static MyProfileViewModel profileInstanceAlt;
}
