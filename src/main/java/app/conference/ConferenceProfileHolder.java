package app.conference;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileViewModel;

import f20.e_2;
import f20.j_2;
import f20.m_2;

/**
 * Static holder only. Its fields match those of ConferenceProfileRegistry.
 */
@e_2
@j_2
public final class ConferenceProfileHolder {
    // Class name used as the lazy map key for the view model.
    public static String profileClassName = "com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileViewModel";

    @m_2
    public static ConferenceCallProfileViewModel profileInstance;
}
