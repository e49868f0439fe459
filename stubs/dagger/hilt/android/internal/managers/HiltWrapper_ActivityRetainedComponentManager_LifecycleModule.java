// Stand-in for Hilt's generated HiltWrapper_ActivityRetainedComponentManager_LifecycleModule: the Hilt module installed in the ActivityRetainedComponent that binds the ActivityRetainedLifecycle to RetainedLifecycleImpl.
package dagger.hilt.android.internal.managers;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;

@Module
@InstallIn(ActivityRetainedComponent.class)
public abstract class HiltWrapper_ActivityRetainedComponentManager_LifecycleModule {
  private HiltWrapper_ActivityRetainedComponentManager_LifecycleModule() {
  }
}
