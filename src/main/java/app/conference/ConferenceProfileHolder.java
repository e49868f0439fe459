/*
 * Holds the fully qualified name of ConferenceCallProfileViewModel as a string, beside a static
 * field of that view model type marked KeepFieldType so the type stays referenced.
 */
package app.conference;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ConferenceProfileHolder {
    // Class name used as the lazy map key for the view model.
    public static String profileClassName = "com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileViewModel";

    /**
     * Never assigned in this class; only its declared type matters.
     */
    @KeepFieldType
    public static ConferenceCallProfileViewModel profileInstance;
}
