/*
 * Declares the member-injection method for PersonProfileActivity on the activity component;
 * InjectableActivity casts its generated component to this type.
 */
package personprofile.di;

import dagger.hilt.codegen.OriginatingElement;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileActivity;

import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ActivityComponent;

/**
 * Entry point bound to PersonProfileActivity and installed through ActivityComponent.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = PersonProfileActivity.class
)
@GeneratedEntryPoint
public interface ProfileActivityComponent {
    /**
     * Takes the concrete activity type, so callers holding a base-class reference must cast first.
     */
    void inject(PersonProfileActivity activity);
}
