/*
 * Dagger lazy-class-key holder for SMSVerificationViewModel. The annotated string and field let a
 * code shrinker keep the class name and type consistent with the map key.
 */
package ui.verify;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.SMSVerificationViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class CallVerificationTarget {
    public static String className = "com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.SMSVerificationViewModel";

    @KeepFieldType
    public static SMSVerificationViewModel instance;
}
