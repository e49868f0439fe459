/*
 * Hilt entry point on the activity component. ConferenceProfileBaseActivity casts its generated
 * component to this interface and calls injectActivity to fill the activity's injected members.
 */
package app.conference;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileActivity;

import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ConferenceCallProfileActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ConferenceProfileInjector {
    void injectActivity(ConferenceCallProfileActivity activity);
}
