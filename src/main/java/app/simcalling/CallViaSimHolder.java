package app.simcalling;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling.CallViaSimViewModel;

/**
 * Lazy class key of CallViaSimViewModel for Hilt's view model maps: its class name, and a typed field that keeps
 * the class.
 */
@DaggerGenerated
@IdentifierNameString
public final class CallViaSimHolder {
    public static String className = "com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling.CallViaSimViewModel";

    @KeepFieldType
    public static CallViaSimViewModel keptType;
}
