/*
 * Declares the member-injection method that the activity component provides for
 * CallViaSimActivity. The interface is installed in ActivityComponent and tied to that activity
 * through @OriginatingElement.
 */
package app.hilt.aggregated;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling.CallViaSimActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects CallViaSimActivity's members; the activity component implements it.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = CallViaSimActivity.class)
public interface CallViaSimActivityInjector {
  void inject(CallViaSimActivity callViaSimActivity);
}
