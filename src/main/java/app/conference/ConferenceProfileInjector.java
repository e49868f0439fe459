package app.conference;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileActivity;

import d10.a_2;

@dagger.hilt.InstallIn(a_2.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ConferenceCallProfileActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ConferenceProfileInjector {
    /**
     * The activity must be a ConferenceCallProfileActivity. The caller casts it before this call.
     */
    void injectActivity(ConferenceCallProfileActivity activity);
}
