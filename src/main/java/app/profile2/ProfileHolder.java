/*
 * Holds the fully qualified class name of MyProfileViewModel as a string, along with a static
 * field of that view model's type.
 */
package app.profile2;

import dagger.internal.DaggerGenerated;
import dagger.internal.KeepFieldType;
import dagger.internal.IdentifierNameString;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileViewModel;

@IdentifierNameString
@DaggerGenerated
public final class ProfileHolder {
    /**
     * Must match the view model's fully qualified name exactly, since it is a plain string and is
     * not checked against the class.
     */
    public static String profileClassName = "com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileViewModel";

    @KeepFieldType
    public static MyProfileViewModel profileInstance;
}
