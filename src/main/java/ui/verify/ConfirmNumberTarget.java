package ui.verify;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.d_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Keeps the d_2 type and this class-name string resolvable for Dagger's lazy class key lookup.
 */
@DaggerGenerated
@IdentifierNameString
public final class ConfirmNumberTarget {
    public static String className = "com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.d";

    @KeepFieldType
    public static d_2 injectedInstance;
}
