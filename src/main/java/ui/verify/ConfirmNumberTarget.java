/*
 * Dagger lazy-class-key holder for CallVerificationViewModel. The annotated string and field keep
 * the class name and type in step with the class if a code shrinker renames it.
 */
package ui.verify;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.CallVerificationViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ConfirmNumberTarget {
    public static String className = "com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.CallVerificationViewModel";

    @KeepFieldType
    public static CallVerificationViewModel injectedInstance;
}
