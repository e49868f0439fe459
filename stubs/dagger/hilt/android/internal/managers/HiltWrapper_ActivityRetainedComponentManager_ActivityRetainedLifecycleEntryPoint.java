// Stand-in for Hilt's generated HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint: installs ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint in the ActivityRetainedComponent.
package dagger.hilt.android.internal.managers;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;

@EntryPoint
@InstallIn(ActivityRetainedComponent.class)
public interface HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
    extends ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint {
}
