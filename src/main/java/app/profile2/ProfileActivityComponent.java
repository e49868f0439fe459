/*
 * Declares the entry point, installed in Hilt's activity component, that carries the injection
 * method for MyProfileActivity.
 */
package app.profile2;

import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileActivity;

@GeneratedEntryPoint
@OriginatingElement(topLevelClass = MyProfileActivity.class)
@InstallIn(ActivityComponent.class)
public interface ProfileActivityComponent{
    /**
     * HiltProfileActivity casts its generated component to this interface before using it.
     */
    void injectProfileActivity(MyProfileActivity activity);
}
