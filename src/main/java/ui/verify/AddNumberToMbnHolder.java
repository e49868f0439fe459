package ui.verify;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnViewModel;

/**
 * Lazy class key of AddNumberToMbnViewModel for Hilt's view model maps: its class name, and a typed field that keeps
 * the class.
 */
@DaggerGenerated
@IdentifierNameString
public final class AddNumberToMbnHolder {
    public static String className = "com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnViewModel";

    @KeepFieldType
    public static AddNumberToMbnViewModel keptType;
}
